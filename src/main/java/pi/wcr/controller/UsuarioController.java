/*
 * Manages login and logout through a sesion cookie. A successful Login call supplies the session
 * value written into the cookie, which ModelosController later reads back to identify the user.
 * Logout ends that server session and tells the browser to drop the cookie.
 */
package pi.wcr.controller;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletResponse;

import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pi.wcr.model.Usuario;
import pi.wcr.service.UsuarioService;

//Controlador siempre existe con esta linea
@Controller
public class UsuarioController {
    @Autowired
    private UsuarioService usuario_service;

    //GET  = Muestra un formulario de login
    @GetMapping("/usuario/login")
    public String login_get() {
        return "usuario_login";
    }

    //POST = Procesa el formulario de login
    @PostMapping("/usuario/login")
    public String login_post(
        @RequestParam String email,
        @RequestParam String pass,

        HttpServletResponse response,
        Model model
    ) {
        // The cookie is built with its final attributes: path / sends it to every route, HttpOnly
        // hides it from page scripts, and SameSite=Lax keeps it off cross-site subrequests.
        Cookie cookie_sesion = new Cookie("sesion", "");
        cookie_sesion.setPath("/");
        cookie_sesion.setHttpOnly(true);
        cookie_sesion.setAttribute("SameSite", "Lax");
        
        try {
            Usuario u = usuario_service.Login(email, pass);
            cookie_sesion.setValue(u.getSesion());
            response.addCookie(cookie_sesion);
            return "redirect:/modelos";
        } catch (SQLException e) {
            System.out.println("UsuarioController.login_post() error: " + e.getMessage());
            model.addAttribute("error", "Usuario o contraseña incorrectos");
            return "usuario_login";
        }
    }

    //GET  = Cierra la sesion del usuario de la cookie
    @GetMapping("/usuario/logout")
    public String logout(@CookieValue(value = "sesion", required = false) String sesion, HttpServletResponse response) throws SQLException {
        Usuario u = usuario_service.PorSesion(sesion);
        // Server-side logout runs only when the cookie maps to a user; the cookie is cleared
        // either way.
        if(u != null) usuario_service.Logout(u);

        Cookie cookie_sesion = new Cookie("sesion", "");
        cookie_sesion.setPath("/");
        cookie_sesion.setHttpOnly(true);
        // Max-Age 0, with the same name and path as at login, makes the browser delete the stored
        // cookie.
        cookie_sesion.setMaxAge(0);
        response.addCookie(cookie_sesion);
        return "redirect:/usuario/login";
    }
}
