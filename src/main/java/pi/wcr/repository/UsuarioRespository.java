/*
 * Contract for logging users in and out and finding a user by session token.
 */
package pi.wcr.repository;

import java.sql.SQLException;

import pi.wcr.model.Usuario;

public interface UsuarioRespository {

    Usuario Login(String email, String pass) throws SQLException;
    Usuario Logout(Usuario u) throws SQLException;

    Usuario PorSesion(String sesion) throws SQLException;
    
}
