/*
 * Serves brand listing and brand detail pages, each with a JSON twin that runs the same service
 * lookups. Listing requests pass optional country and name filters to MarcaService. Detail routes
 * resolve a brand by the name in the path, then ask ModeloService for its models. HTML handlers
 * fill the Spring Model and return a template name, while JSON handlers return the objects in a
 * ResponseEntity for serialization. The two services arrive through the constructor and are the
 * only state.
 */
package pi.wcr.controller;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

import pi.wcr.model.Marca;
import pi.wcr.model.Modelo;
import pi.wcr.service.MarcaService;
import pi.wcr.service.ModeloService;

@Controller
public class MarcasController {

    private final MarcaService marcaService;
    private final ModeloService modeloService;

    public MarcasController(MarcaService marcaService, ModeloService modeloService) {
        this.marcaService = marcaService;
        this.modeloService = modeloService;
    }

    @GetMapping("/marcas")
    public String mostrarMarcas(
            @RequestParam(value = "marca", required = false) String marca,
            @RequestParam(value = "pais", required = false) String pais,
            Model model) {

        // Absent query parameters arrive as null; note that this filter record takes the country
        // first, then the name.
        List<Marca> marcas = marcaService.obtenerTodas(new MarcaService.FiltrosBusqueda(pais, marca));
        // Country and name options are derived from the already filtered list rather than fetched
        // by a separate query.
        List<String> paises = marcaService.obtenerPaises(marcas);
        List<String> nombres = marcaService.obtenerNombres(marcas);
        model.addAttribute("marcas", marcas);
        model.addAttribute("paises", paises);
        model.addAttribute("nombres", nombres);
        return "marcas_tabla";
    }

    @GetMapping("/marcas/json")
    public ResponseEntity<?> obtenerMarcasJson(@RequestParam(value = "marca", required = false) String marca,
            @RequestParam(value = "pais", required = false) String pais) {
        return ResponseEntity.ok(marcaService.obtenerTodas(new MarcaService.FiltrosBusqueda(pais, marca)));
    }

    @GetMapping("/marca/{nombre}")
    public String detalleMarca(@PathVariable String nombre, Model model) {
        Marca marca = marcaService.obtenerPorNombre(nombre);
        if(marca == null) return "redirect:/marcas";
        List<Modelo> modelos = modeloService.obtenerPorMarca(marca);

        model.addAttribute("marca", marca);
        model.addAttribute("modelos", modelos);
        return "marca_detalle";
    }

    @GetMapping("/marca/{nombre}/json")
    public ResponseEntity<?> detalleMarcaJson(@PathVariable String nombre) {
        Marca marca = marcaService.obtenerPorNombre(nombre);
        if(marca == null) return ResponseEntity.notFound().build();
        List<Modelo> modelos = modeloService.obtenerPorMarca(marca);
        // Unlike the HTML route, the models are attached to the brand itself, so the serialized
        // body carries them in one object.
        marca.setModelos(modelos);
        return ResponseEntity.ok(marca);
    }

}
