/*
 * Plain holder for a user's profile and current session token, built by UsuarioRepositoryImpl from
 * a usuarios row and updated as sessions are opened and closed.
 */
package pi.wcr.model;

public class Usuario {

    /**
     * Session token: a random UUID string set at login, null after logout; PorSesion finds the
     * user by it.
     */
    private String sesion;
    private String email;
    private String nombre;
    /**
     * Birth date kept as text exactly as read; no parsing is done.
     */
    private String f_nacimiento;
    private String direccion;
    private int cp;
    private String provincia;

    public Usuario(){}

    /**
     * Argument order matches the column order ParseUsuarioResultSet passes in.
     */
    public Usuario(String sesion, String email, String nombre, String f_nacimiento, String direccion, int cp, String provincia) {
        this.sesion = sesion;
        this.email = email;
        this.nombre = nombre;
        this.f_nacimiento = f_nacimiento;
        this.direccion = direccion;
        this.cp = cp;
        this.provincia = provincia;
    }

    public String getSesion(){
        return sesion;
    }

    public String getNombre(){
        return nombre;
    }

    public String getEmail(){
        return email;
    }

    public String getF_nacimiento(){
        return f_nacimiento;
    }

    public String getDireccion(){
        return direccion;
    }

    public int getCp(){
        return cp;
    }

    public String getProvincia(){
        return provincia;
    }

    public void setSesion(String s){
        this.sesion = s;
    }

    public void setNombre(String s){
        this.nombre = s;
    }

    public void setEmail(String s){
        this.email = s;
    }

    public void setF_nacimiento(String s){
        this.f_nacimiento = s;
    }

    public void setDireccion(String s){
        this.direccion = s;
    }

    public void setCp(int i){
        this.cp = i;
    }

    public void setProvincia(String s){
        this.provincia = s;
    }
    
}
