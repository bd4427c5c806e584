/*
 * Car model bean filled either from JSON through Jackson, where the brand comes through
 * MarcaDeserializer, or field by field by ModeloRepositoryImpl. Many getters build display text
 * from Propulsion and Potencia, and several of them need propulsion or potencia set beforehand.
 */
package pi.wcr.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;

import pi.wcr.service.PropulsionService;

public class Modelo {
    /**
     * The brand name in the JSON is swapped for the catalogue Marca; an unknown name fails the
     * whole parse.
     */
    @JsonDeserialize(using = MarcaDeserializer.class)
    private Marca marca;
    @JsonProperty("NOMBRE")
    private String nombre;
    private Propulsion propulsion;
    private Potencia potencia;
    @JsonProperty("ANO")
    private int ano;
    private long id;
    private String pais;
    private int nPuertas;
    /**
     * Only the five-argument constructor creates this list; after the no-arg constructor it stays
     * null until setImgs, so pushImg must come after setImgs.
     */
    private ArrayList<Img> imagenes;
    private String desc;
    private float consumo; // l/100km o kWh/100km
    private float autonomia; // km

    public Modelo(){}

    public Modelo(Marca marca, String nombre, Propulsion propulsion, Potencia potencia, int ano) {
        this.marca = marca;
        this.nombre = nombre;
        this.propulsion = propulsion;
        this.potencia = potencia;
        this.ano = ano;
        this.imagenes = new ArrayList<>();
    }

    public void setPropulsion(Propulsion p){
        this.propulsion = p;
    }

    public void setPropulsionPorID(int id){
        this.propulsion = PropulsionService.porID(id);
        System.out.println("setPropulsionPorID: ID:"  + id + " obtenido: " + propulsion.getNombre());
    }

    public Propulsion getPropulsion(){
        return this.propulsion;
    }

    /**
     * Needs propulsion set; getDescPropulsion is the only propulsion getter here that checks for
     * null.
     */
    public int getIDPropulsion(){
        return this.propulsion.getId();
    }

    public String getNombrePropulsion(){
        return this.propulsion.getNombre();
    }

    public String getDescPropulsion(){
        if(propulsion == null)
            return "Desconocido";
        // Propulsion falls back to its name, and then to "- Desconocido -", when the description
        // is null.
        return propulsion.getDescripcion();
    }

    public void setId(long id){
        this.id = id;
    }

    public void setImgs(ArrayList<Img> imgs){
        this.imagenes = imgs;
    }

    public void pushImg(Img img){
        this.imagenes.add(img);
    }

    public ArrayList<Img> getImagenes(){
        return this.imagenes;
    }

    public void setDesc(String desc){
        this.desc = desc;
    }

    public String getDesc(){
        return this.desc;
    }

    public long getId() {
        return id;
    }

    /**
     * The first call with no country set copies the brand's country into the field, so later brand
     * changes don't alter it.
     */
    public String getPais(){
        if(pais == null)
            pais = getMarca().getPais();
        return pais;
    }

    public void setPais(String pais){
        this.pais = pais;
    }

    /**
     * A missing brand yields a new placeholder Marca on each call; it is not stored, so marca
     * stays null.
     */
    public Marca getMarca() {
        if(marca == null)
            return new Marca(0, "Desconocida", "Desconocido", 0, "");

        return marca;
    }

    public void setMarca(Marca m) {
        this.marca = m;
    }

    public void setNombre(String n){
        this.nombre = n;
    }

    public String getNombre(){
        return this.nombre;
    }

    /**
     * Example: brand name "X" and nombre "Y" give "X Y"; with no brand, only nombre.
     */
    public String getNombreCompleto() {
        if (marca == null) 
            return nombre;
            
        return marca.getNombre() + " " + nombre;
    }

    public void setAno(int ano){
        this.ano = ano;
    }

    public int getAno() {
        return ano;
    }

    public Potencia getPotencia() {
        return potencia;
    }

    public int getPotenciaCV() {
        return potencia.getCv();
    }

    public String getPotenciaStr(){
        return this.potencia.toString();
    }
    
    /**
     * Example: 90 CV is stored as 66195 W, and getPotenciaCV gives 90 again.
     */
    public void setPotenciaCV(int potenciaCV){
        this.potencia = new Potencia(potenciaCV);
    }

    public void setNPuertas(int nPuertas){
        this.nPuertas = nPuertas;
    }

    public int getNPuertas(){
        return this.nPuertas;
    }

    public void setPotencia(Potencia p){
        this.potencia = p;
    }

    public void setConsumo(float c){
        this.consumo = c;
    }

    public float getConsumo(){
        return this.consumo;
    }

    public String getConsumoUnidadesStr(){
        return this.propulsion.getStrUnidadesConsumo();
    }

    public String getConsumoStr(){

        // Zero is taken to mean no data, so a real zero consumption reads the same.
        if(consumo == 0f)
            return "- no indicado -";

        System.out.println("Consumo: " + consumo + ", propulsion: " + propulsion.getId() + propulsion.getStrUnidadesConsumo());
        // The unit text starts with a space, so 5.5 with a GASOLINA propulsion gives "5.5
        // l/100km" with two spaces.
        return consumo + " " + propulsion.getStrUnidadesConsumo();
    }

    public void setAutonomia(float a){
        this.autonomia = a;
    }

    public float getAutonomia(){
        return this.autonomia;
    }

    public String getAutonomiaStr(){

        if(autonomia == 0f)
            return "";

        // Example: 450 gives "450.0 km"; 0 gives an empty string.
        return autonomia + " km";
    }
}
