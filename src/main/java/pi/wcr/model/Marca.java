/*
 * Brand record whose five scalar fields are fixed by the constructor, while its list of models
 * starts null and is attached afterwards through setModelos.
 */
package pi.wcr.model;

import java.util.List;

public class Marca {
    private long id;
    private String nombre;
    private String pais;
    private int anoFundacion;
    private String logo;
    /**
     * The constructor never sets this, so getModelos returns null until setModelos is called and
     * callers must handle that.
     */
    private List<Modelo> modelos;

    public Marca(long id, String nombre, String pais, int anoFundacion, String logo) {
        this.id = id;
        this.nombre = nombre;
        this.pais = pais;
        this.anoFundacion = anoFundacion;
        this.logo = logo;
    }

    public long getID() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getPais() {
        return pais;
    }

    public int getAnoFundacion() {
        return anoFundacion;
    }

    public String getLogo() {
        return logo;
    }

    public List<Modelo> getModelos() {
        return modelos;
    }

    public void setModelos(List<Modelo> modelos) {
        this.modelos = modelos;
    }
}
