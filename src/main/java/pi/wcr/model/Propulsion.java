/*
 * Propulsion type mapped from the JSON keys ID, NOMBRE and DESCRIPCION, whose id selects the
 * consumption unit that Modelo shows.
 */
package pi.wcr.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import pi.wcr.service.PropulsionService;

public class Propulsion {
    @JsonProperty("ID")
    private int id;
    @JsonProperty("NOMBRE")
    private String nombre;
    @JsonProperty("DESCRIPCION")
    private String descripcion;

    public Propulsion() {
    }

    public Propulsion(int _id, String _nombre) {
        this.id = _id;
        this.nombre = _nombre;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    //getters y setters

    public String getNombre() {
        if (nombre == null)
            return "- Desconocido -";

        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * The cases are PropulsionService constants, which must be compile-time constants for the
     * switch; every returned unit begins with a space, and any other id, including 0 from the
     * no-arg constructor, yields the unknown-units text.
     */
    public String getStrUnidadesConsumo() {
        switch(this.id){
            case PropulsionService.GASOLINA:
            case PropulsionService.DIESEL:
            case PropulsionService.HIBRIDO:
            case PropulsionService.HIDROGENO:
                return " l/100km";
            case PropulsionService.ELECTRICO:
                return " kWh/100km";
            default:
                return "- unidades desconocidas -";
        }
    }

    public String getDescripcion(){
        // Falls back to the name, which itself falls back to "- Desconocido -", so this never
        // returns null.
        if(descripcion == null)
            return getNombre();

        return descripcion;
    }

    public void setDescripcion(String desc){
        this.descripcion = desc;
    }
}
