/*
 * Thin pass-through to the user repository for logging in, logging out and finding a user by
 * session string. Each call returns the repository's Usuario and lets its SQLException propagate.
 */
package pi.wcr.service;

import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pi.wcr.model.Usuario;
import pi.wcr.repository.UsuarioRespository;

@Service
public class UsuarioService {
    @Autowired private UsuarioRespository usuarioRepository;

    public UsuarioService(UsuarioRespository _usuarioRepository) {
        this.usuarioRepository = _usuarioRepository;
    }

    /**
     * Email and password are passed to the repository exactly as given, with no checks here.
     */
    public Usuario Login(String email, String pass) throws SQLException {
        return usuarioRepository.Login(email, pass);
    }

    public Usuario Logout(Usuario u) throws SQLException {
        return usuarioRepository.Logout(u);
    }

    public Usuario PorSesion(String sesion) throws SQLException {
        return usuarioRepository.PorSesion(sesion);
    }
}
