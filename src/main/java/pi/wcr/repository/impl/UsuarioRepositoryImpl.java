/*
 * JDBC login and session store over one Connection taken at construction. Login checks email and
 * MD5-hashed password, then writes a fresh random UUID as the session token, which PorSesion later
 * resolves back to the user and Logout clears.
 */
package pi.wcr.repository.impl;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.stereotype.Repository;

import pi.wcr.model.Usuario;
import pi.wcr.repository.UsuarioRespository;

@Repository
public class UsuarioRepositoryImpl implements UsuarioRespository {

    private final Connection conn;
    /**
     * MessageDigest keeps state between calls; Login is synchronized and is the only method that
     * uses it.
     */
    private final MessageDigest md5;

    /**
     * Reads only the first row; an empty result is reported as a SQLException rather than null.
     */
    private Usuario ParseUsuarioResultSet(final ResultSet rs) throws SQLException{
        if(rs.next()){
            return new Usuario(rs.getString("SESION"), rs.getString("EMAIL"), rs.getString("NOMBRE"),
                               rs.getString("F_NACIMIENTO"), rs.getString("DIRECCION"), rs.getInt("CP"), rs.getString("PROVINCIA"));
        }
        throw new SQLException("No se ha encontrado el usuario.");
    }

    /**
     * Matches the row by email, not session, then stores the same token on the object and returns
     * it.
     */
    private Usuario UpdateSesion(Usuario u, String sesion) throws SQLException{
        System.out.println("Sesion a actualizar, email: " + u.getEmail());
        String sql = "UPDATE usuarios SET sesion = ? WHERE email = ?";
        try(PreparedStatement pstmt = conn.prepareStatement(sql)){
            pstmt.setString(1, sesion);
            pstmt.setString(2, u.getEmail());
            pstmt.executeUpdate();
        }
        u.setSesion(sesion);
        System.out.println("Sesion actualizada");
        return u;
    }


    public UsuarioRepositoryImpl(DataSource dataSource) throws SQLException, NoSuchAlgorithmException {
        this.conn = dataSource.getConnection();
        this.md5 = MessageDigest.getInstance("MD5");
    }

    @Override
    public synchronized Usuario Login(final String email, final String pass) throws SQLException{
        String sql = "SELECT * FROM usuarios WHERE email = ? AND pass = ? LIMIT 1";

        final Usuario u;
        try(PreparedStatement pstmt = conn.prepareStatement(sql)){
            pstmt.setString(1, email);

            // MD5 PASSWORD

            final var md5_pass = String.format("%1$032x", new BigInteger(1, md5.digest(pass.getBytes())));

            // The digest of pass.getBytes(), in the platform default charset, is printed as 32
            // lowercase hex digits, zero-padded so leading zero bytes survive; stored passwords
            // must use the same form.
            pstmt.setString(2, md5_pass);
            final var rs = pstmt.executeQuery();
            // A wrong email or password throws here, so no session is written.
            u = ParseUsuarioResultSet(rs);
        }
        // Update sesion en BD 
        return UpdateSesion(u, UUID.randomUUID().toString());
    }

    @Override
    public Usuario Logout(Usuario u) throws SQLException{
        // Clears by token, so any row holding that token is logged out; a null token matches no
        // row, since SQL NULL never compares equal.
        String sql = "UPDATE usuarios SET sesion = NULL WHERE sesion = ?";
        try(PreparedStatement pstmt = conn.prepareStatement(sql)){
            pstmt.setString(1, u.getSesion());
            pstmt.executeUpdate();
        }
        u.setSesion(null);
        return u;
    }

    @Override
    public Usuario PorSesion(String cookie_sesion){

        if(cookie_sesion == null || cookie_sesion.isEmpty())
            return null;
        
        String sql = "SELECT * FROM usuarios WHERE sesion = ? LIMIT 1";
        try(PreparedStatement pstmt = conn.prepareStatement(sql)){
            pstmt.setString(1, cookie_sesion);
            final var rs = pstmt.executeQuery();
            return ParseUsuarioResultSet(rs);
        }catch(SQLException e){
            // Both a missing user and any database error come back as null.
            System.err.println("Usuario no encontrado");
            return null;
        }
    }
    
}
