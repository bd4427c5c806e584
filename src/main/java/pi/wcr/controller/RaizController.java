package pi.wcr.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

//Controlador siempre existe con esta linea
@Controller
public class RaizController {
    @GetMapping("/")
    public String raiz() {
        return "redirect:/usuario/login";
    }
}
