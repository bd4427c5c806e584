/*
 * Handles browsing, viewing, creating, editing and deleting car models, with JSON variants for
 * lists and single models. Read routes build a ModeloService.FiltrosBusqueda from optional brand,
 * propulsion and country parameters, or look a model up by its numeric path id. Writes follow a
 * GET form and POST submit pair. The create and edit GETs fill the form with brand and country
 * lists from MarcaService and PaisService. Each POST resolves the user from the sesion cookie
 * through UsuarioService and redirects to the login page when none is found, before the service
 * saves or deletes anything. The four field-injected services are the only state.
 */
package pi.wcr.controller;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pi.wcr.model.Marca;
import pi.wcr.model.Modelo;
import pi.wcr.model.Usuario;
import pi.wcr.service.MarcaService;
import pi.wcr.service.ModeloService;
import pi.wcr.service.PaisService;
import pi.wcr.service.UsuarioService;

@Controller
public class ModelosController {

    @Autowired
    private ModeloService modelo_service;

    @Autowired
    private PaisService pais_service;

    @Autowired
    private UsuarioService usuario_service;

    @Autowired
    private MarcaService marca_service;

    @GetMapping("/modelos")
    public String mostrarmodelos(@RequestParam(value = "marca", required = false) String marca,
            @RequestParam(value = "propulsion", required = false) String propulsion,
            @RequestParam(value = "pais", required = false) String pais,
            Model model) {
        // Constructor order is brand, propulsion, country; any omitted parameter arrives as null.
        ModeloService.FiltrosBusqueda parametrosBusqueda = new ModeloService.FiltrosBusqueda(marca, propulsion, pais);
        List<Modelo> modelos = modelo_service.getTodos(parametrosBusqueda);
        model.addAttribute("modelos", modelos);
        // Option lists are computed from the filtered result list rather than fetched separately.
        List<String> paises = modelo_service.obtenerPaises(modelos);
        List<String> marcas = modelo_service.obtenerMarcas(modelos);
        List<String> propulsiones = modelo_service.obtenerPropulsiones(modelos);

        model.addAttribute("marcas", marcas);
        model.addAttribute("paises", paises);
        model.addAttribute("propulsiones", propulsiones);
        return "modelos_tabla";
    }

    @GetMapping("/modelos/json")
    public ResponseEntity<?> obtenerModelosJson(@RequestParam(value = "marca", required = false) String marca,
            @RequestParam(value = "propulsion", required = false) String propulsion,
            @RequestParam(value = "pais", required = false) String pais) {

        ModeloService.FiltrosBusqueda parametrosBusqueda = new ModeloService.FiltrosBusqueda(marca, propulsion, pais);
        // Same filtering as the HTML list, but the matching models are serialized directly.
        return ResponseEntity.ok(modelo_service.getTodos(parametrosBusqueda));
    }

    @GetMapping("/modelos/{id}")
    public String mostrarModeloPorId(@PathVariable int id, @CookieValue(value = "sesion", required = false) String cookie_sesion, Model model) throws SQLException {
        // The cookie is optional here: anonymous visitors still see the model, and the usuario
        // attribute is set only when the session resolves to a user.
        Usuario u = usuario_service.PorSesion(cookie_sesion);
        if(u != null) model.addAttribute("usuario", u);
        model.addAttribute("modelo", modelo_service.obtenerPorID_Modelo(id));
        return "modelo_detalle";
    }

    @GetMapping("/modelos/{id}/json")
    public ResponseEntity<?> obtenerModeloPorIdJson(@PathVariable int id) throws SQLException {
        // Returns whatever obtenerPorID_Modelo yields for the id with status 200; a SQLException
        // propagates out of the method to Spring.
        return ResponseEntity.ok(modelo_service.obtenerPorID_Modelo(id));
    }

    @GetMapping("/modelos/{id}/editar")
    public String editarModeloPorId(@PathVariable int id, @CookieValue("sesion") String cookie_sesion, Model model) {
        try {
            model.addAttribute("usuario", usuario_service.PorSesion(cookie_sesion));
            // SinFiltros passes unfiltered criteria to the brand lookup, unlike the listing pages,
            // which use user-supplied filters.
            model.addAttribute("marcas", marca_service.obtenerTodas(MarcaService.FiltrosBusqueda.SinFiltros));
            model.addAttribute("paises", pais_service.obtenerTodos());
            model.addAttribute("modelo", modelo_service.obtenerPorID_Modelo(id));
        } catch (SQLException e) {
            e.printStackTrace();
            // A database failure while loading the form sends the user back to the list instead of
            // rendering a partial page.
            return "redirect:/modelos";
        }
        return "modelo_detalle_editar";
    }
    
    @PostMapping("/modelos/{id}/editar")
    public String post_EditarModeloPorId(@PathVariable int id,
                                        @RequestParam("nombre") String nombreModelo,
                                        @RequestParam("propulsion") int idPropulsion,
                                        @RequestParam("potencia") int cv,
                                        @RequestParam(value = "consumo", required = false, defaultValue = "0") float consumo,
                                        @RequestParam(value = "autonomia", required = false, defaultValue = "0") float autonomia,
                                        @RequestParam("ano") int ano,
                                        @RequestParam("descripcion") String descripcion,
                                        @CookieValue(value = "sesion", required = false) String cookie_sesion, Model model) {
        try {
            System.out.println("POST /modelos/{id}/editar" + id + " " + nombreModelo + " " + idPropulsion + " " + cv + " " + consumo + " " + autonomia + " " + ano + " " + descripcion);
            
            // The session is checked inside the try, so a failing lookup lands in the catch and
            // redirects to the list rather than to login.
            Usuario u = usuario_service.PorSesion(cookie_sesion);
            if(u == null) {
                return "redirect:/usuario/login";
            }

            // Cargar el modelo existente
            Modelo modeloExistente = modelo_service.obtenerPorID_Modelo(id);
            // An unknown id leaves nothing to update, so the user goes back to the list.
            if(modeloExistente == null) {
                return "redirect:/modelos";
            }

            // Actualizar el modelo con los nuevos datos
            modeloExistente.setNombre(nombreModelo);
            // Fields are overwritten on the loaded object, so anything the form does not send,
            // such as the brand, keeps its stored value.
            modeloExistente.setPropulsionPorID(idPropulsion);
            modeloExistente.setPotenciaCV(cv);
            modeloExistente.setConsumo(consumo);
            modeloExistente.setAutonomia(autonomia);
            modeloExistente.setAno(ano);
            modeloExistente.setDesc(descripcion);

            // Guardar los cambios
            modelo_service.actualizar(modeloExistente);

            // On success the browser goes to the updated model's detail page; the catch below
            // handles any Exception, not only SQLException.
            return "redirect:/modelos/" + id;
        } catch (Exception e) {
            e.printStackTrace();
            return "redirect:/modelos";
        }
    }

    @GetMapping("/modelos/{id}/borrar")
    public String BorrarModeloPorID(@PathVariable int id, @CookieValue("sesion") String cookie_sesion, Model model) {
        try {
            model.addAttribute("usuario", usuario_service.PorSesion(cookie_sesion));
            model.addAttribute("modelo", modelo_service.obtenerPorID_Modelo(id));
        } catch (SQLException e) {
            e.printStackTrace();
            return "redirect:/modelos";
        }
        return "modelo_detalle_borrar";
    }

    @PostMapping("/modelos/{id}/borrar/confirmado")
    public String BorrarConfirmadoModeloPorID(@PathVariable int id, @CookieValue("sesion") String cookie_sesion) {
        try {
            Usuario u = usuario_service.PorSesion(cookie_sesion);
            Modelo modelo = modelo_service.obtenerPorID_Modelo(id);
            // The model is fetched before the user check, but eliminar runs only after a user was
            // found.
            if(u == null) return "redirect:/usuario/login";
            modelo_service.eliminar(modelo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Success and a caught SQLException both end at the model list.
        return "redirect:/modelos";
    }

    @GetMapping("/modelos/crear")
    public String Crear(Model model, @CookieValue("sesion") String cookie_sesion) {
        try {
            Usuario u = usuario_service.PorSesion(cookie_sesion);
            // Anonymous visitors are redirected before the brand and country lists the form needs
            // are loaded.
            if(u == null) return "redirect:/usuario/login";
            model.addAttribute("usuario", u);
            model.addAttribute("marcas", marca_service.obtenerTodas(MarcaService.FiltrosBusqueda.SinFiltros));
            model.addAttribute("paises", pais_service.obtenerTodos());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "modelo_crear";
    }

    @PostMapping("/modelos/crear")
    public String post_Crear(@RequestParam("marca") String nombreMarca,
                        @RequestParam("nombre") String nombreModelo,
                        @RequestParam("propulsion") int idPropulsion,
                        @RequestParam("potencia") int cv,
                        @RequestParam(value = "consumo", required = false, defaultValue = "0") float consumo,
                        @RequestParam(value = "autonomia", required = false, defaultValue = "0") float autonomia,
                        @RequestParam("ano") int ano,
                        @RequestParam("descripcion") String descripcion,
                        @CookieValue(value = "sesion", required = false) String cookie_sesion, Model model) {
        try {
            Usuario u = usuario_service.PorSesion(cookie_sesion);
            if(u == null) return "redirect:/usuario/login";
            
            // The brand is resolved by the submitted name; an unknown name creates nothing and
            // returns to the list.
            Marca marca = marca_service.obtenerPorNombre(nombreMarca);
            if(marca == null) return "redirect:/modelos";

            // A fresh Modelo receives the brand plus every form field before crear stores it.
            Modelo m = new Modelo();
            m.setMarca(marca);
            m.setNombre(nombreModelo);
            m.setPropulsionPorID(idPropulsion);
            m.setPotenciaCV(cv);
            m.setConsumo(consumo);
            m.setAutonomia(autonomia);
            m.setAno(ano);
            m.setDesc(descripcion);
            modelo_service.crear(m);

            return "redirect:/modelos";
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "redirect:/modelos";
    }
}
