/*
 * Integration tests start the whole Spring Boot application with MockMvc against a SQLite file in
 * a fresh temporary directory. They check the JSON endpoints, the HTML pages, login and logout,
 * and the session-guarded create, edit and delete routes. Requests go through mvc, while jdbc
 * reads the database directly to confirm what was or was not written. All methods share one
 * application context and so one database, so the expected counts and names rely on the rows
 * present at startup. The tests that write either delete their row again or assert that nothing
 * changed.
 */
package pi.wcr;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.cookie;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import jakarta.servlet.http.Cookie;

@SpringBootTest
@AutoConfigureMockMvc
class WcrApplicationTests {

    /**
     * Runs before the context is built and points the datasource at a wcr.db path inside a newly
     * created directory, so each run starts without any earlier database file.
     */
    @DynamicPropertySource
    static void baseDeDatosTemporal(DynamicPropertyRegistry registry) throws IOException {
        var db = Files.createTempDirectory("wcr").resolve("wcr.db");
        registry.add("spring.datasource.url", () -> "jdbc:sqlite:" + db);
    }

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate jdbc;

    /**
     * Posts the fixed test credentials and returns the sesion cookie from the response; the
     * assertion stops the calling test here if none was issued.
     */
    Cookie login() throws Exception {
        var sesion = mvc.perform(post("/usuario/login").param("email", "usuario@wcr.es").param("pass", "wcr2026"))
                .andReturn().getResponse().getCookie("sesion");
        assertNotNull(sesion);
        return sesion;
    }

    /**
     * Adds the shared form fields but not marca, which only the create request adds itself. The
     * fixed consumo 6.5 is what the edit test reads back.
     */
    static MockHttpServletRequestBuilder formulario(MockHttpServletRequestBuilder peticion, String nombre, String propulsion) {
        return peticion.param("nombre", nombre).param("propulsion", propulsion).param("potencia", "120")
                .param("consumo", "6.5").param("autonomia", "0").param("ano", "2020").param("descripcion", "Prueba");
    }

    /**
     * queryForObject throws when no row or more than one row matches, so the name looked up must
     * be unique in modelo.
     */
    long idModelo(String nombre) {
        return jdbc.queryForObject("SELECT ID FROM modelo WHERE NOMBRE = ?", Long.class, nombre);
    }

    String nombreModelo(long id) {
        return jdbc.queryForObject("SELECT NOMBRE FROM modelo WHERE ID = ?", String.class, id);
    }

    @Test
    void marcasJsonFiltraPorPaisYNombre() throws Exception {
        // An empty pais parameter must act as no filter and return all six brands.
        mvc.perform(get("/marcas/json").param("pais", "")).andExpect(jsonPath("$", hasSize(6)));
        mvc.perform(get("/marcas/json").param("pais", "Alemania"))
                .andExpect(jsonPath("$[*].nombre", containsInAnyOrder("Volkswagen", "BMW")));
        mvc.perform(get("/marcas/json").param("marca", "SEAT")).andExpect(jsonPath("$[*].pais", contains("España")));
        // Two filters that no single brand meets together must give an empty array, so filters
        // combine rather than widen the result.
        mvc.perform(get("/marcas/json").param("marca", "BMW").param("pais", "España")).andExpect(jsonPath("$", hasSize(0)));
    }

    @Test
    void marcaJsonIncluyeSusModelos() throws Exception {
        // Model entries nested in a brand use the uppercase key NOMBRE, unlike the brand's own
        // lowercase fields.
        mvc.perform(get("/marca/Cupra/json"))
                .andExpect(jsonPath("$.pais").value("España"))
                .andExpect(jsonPath("$.modelos[*].NOMBRE", contains("Born")));
    }

    @Test
    void modelosJsonFiltraSinDistinguirMayusculas() throws Exception {
        // Matching ignores case, including accented letters as ELÉCTRICO and híbrido show, and
        // pais with propulsion keeps only models meeting both.
        mvc.perform(get("/modelos/json").param("marca", "seat")).andExpect(jsonPath("$[*].NOMBRE", containsInAnyOrder("Ibiza", "León")));
        mvc.perform(get("/modelos/json").param("propulsion", "ELÉCTRICO"))
                .andExpect(jsonPath("$[*].nombreCompleto", containsInAnyOrder("Cupra Born", "BMW iX", "Tesla Model 3")));
        mvc.perform(get("/modelos/json").param("pais", "alemania").param("propulsion", "híbrido"))
                .andExpect(jsonPath("$[*].nombreCompleto", contains("Volkswagen Golf")));
    }

    @Test
    void modeloJsonConConsumoYAutonomia() throws Exception {
        mvc.perform(get("/modelos/3/json"))
                .andExpect(jsonPath("$.nombreCompleto").value("Cupra Born"))
                .andExpect(jsonPath("$.consumo").value(15.5))
                .andExpect(jsonPath("$.autonomia").value(420.0));
    }

    @Test
    void loginGuardaLaSesion() throws Exception {
        var respuesta = mvc.perform(post("/usuario/login").param("email", "usuario@wcr.es").param("pass", "wcr2026"))
                .andExpect(redirectedUrl("/modelos"))
                .andExpect(cookie().exists("sesion"))
                .andExpect(cookie().sameSite("sesion", "Lax"))
                .andReturn().getResponse();
        // The cookie value must equal the SESION column stored for that user.
        assertEquals(respuesta.getCookie("sesion").getValue(),
                jdbc.queryForObject("SELECT SESION FROM usuarios WHERE EMAIL = ?", String.class, "usuario@wcr.es"));
    }

    @Test
    void loginsALaVezSonTodosValidos() throws Exception {
        // 400 logins spread over 8 threads run requests concurrently. Future.get rethrows any
        // failed request, and every one must still redirect to /modelos.
        var hilos = Executors.newFixedThreadPool(8);
        var logins = new ArrayList<Future<String>>();
        for (int i = 0; i < 400; i++)
            logins.add(hilos.submit(() -> mvc.perform(post("/usuario/login").param("email", "usuario@wcr.es").param("pass", "wcr2026"))
                    .andReturn().getResponse().getRedirectedUrl()));
        for (var login : logins) assertEquals("/modelos", login.get());
        hilos.shutdown();
    }

    @Test
    void crearEditarYBorrarConSesion() throws Exception {
        var sesion = login();
        // Propulsion 2 and marca Toyota create the row. Its id is then read from the database
        // because the redirect only points to the list.
        mvc.perform(formulario(post("/modelos/crear"), "Prueba", "2").param("marca", "Toyota").cookie(sesion))
                .andExpect(redirectedUrl("/modelos"));
        long id = idModelo("Prueba");
        // Toyota must now list the new model next to Mirai, showing it was stored under the chosen
        // brand.
        mvc.perform(get("/modelos/json").param("marca", "toyota")).andExpect(jsonPath("$[*].NOMBRE", containsInAnyOrder("Mirai", "Prueba")));

        // The edit request carries no marca. Propulsion 4 must come back as Híbrido, and the edit
        // redirects to the model's own page.
        mvc.perform(formulario(post("/modelos/" + id + "/editar"), "Prueba 2", "4").cookie(sesion))
                .andExpect(redirectedUrl("/modelos/" + id));
        mvc.perform(get("/modelos/" + id + "/json"))
                .andExpect(jsonPath("$.NOMBRE").value("Prueba 2"))
                .andExpect(jsonPath("$.nombrePropulsion").value("Híbrido"))
                .andExpect(jsonPath("$.consumo").value(6.5));

        // A GET on the confirming URL is refused with 405 and must leave the row in place. Only
        // the POST deletes it, and the final count of zero leaves the shared database as it was
        // before this test.
        mvc.perform(get("/modelos/" + id + "/borrar/confirmado").cookie(sesion)).andExpect(status().isMethodNotAllowed());
        assertEquals("Prueba 2", nombreModelo(id));
        mvc.perform(post("/modelos/" + id + "/borrar/confirmado").cookie(sesion)).andExpect(redirectedUrl("/modelos"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM modelo WHERE ID = ?", Integer.class, id));
    }

    @Test
    void sinSesionValidaNoSeEscribeNada() throws Exception {
        // With a made-up cookie value, each write must redirect to login. The unchanged total
        // count and model 6's name confirm that nothing was inserted or changed.
        var falsa = new Cookie("sesion", "inventada");
        long antes = jdbc.queryForObject("SELECT COUNT(*) FROM modelo", Long.class);
        mvc.perform(formulario(post("/modelos/crear"), "Intruso", "1").param("marca", "SEAT").cookie(falsa))
                .andExpect(redirectedUrl("/usuario/login"));
        mvc.perform(formulario(post("/modelos/6/editar"), "Intruso", "1").cookie(falsa))
                .andExpect(redirectedUrl("/usuario/login"));
        mvc.perform(post("/modelos/6/borrar/confirmado").cookie(falsa)).andExpect(redirectedUrl("/usuario/login"));
        assertEquals(antes, jdbc.queryForObject("SELECT COUNT(*) FROM modelo", Long.class));
        assertEquals("Mirai", nombreModelo(6));
    }

    @Test
    void logoutInvalidaLaSesion() throws Exception {
        var sesion = login();
        // The same cookie object is sent again after logout. So the rejected edit shows the
        // session ended on the server, not only through the max-age 0 cookie sent back.
        mvc.perform(get("/usuario/logout").cookie(sesion))
                .andExpect(redirectedUrl("/usuario/login"))
                .andExpect(cookie().maxAge("sesion", 0));
        mvc.perform(formulario(post("/modelos/7/editar"), "Intruso", "1").cookie(sesion))
                .andExpect(redirectedUrl("/usuario/login"));
        assertEquals("Model 3", nombreModelo(7));
        // Once the session has ended, the detail page must no longer offer the edit link.
        mvc.perform(get("/modelos/7").cookie(sesion)).andExpect(content().string(not(containsString("/modelos/7/editar"))));
    }

    @Test
    void editarConPropulsionOModeloInexistenteNoCambiaNada() throws Exception {
        var sesion = login();
        // Propulsion 6 and model 999 are treated as nonexistent here. Both edits fall back to the
        // list redirect, and model 5 keeps its name iX.
        mvc.perform(formulario(post("/modelos/5/editar"), "Otro", "6").cookie(sesion))
                .andExpect(redirectedUrl("/modelos"));
        assertEquals("iX", nombreModelo(5));
        mvc.perform(formulario(post("/modelos/999/editar"), "Otro", "1").cookie(sesion))
                .andExpect(redirectedUrl("/modelos"));
    }

    @Test
    void paginaLoginMuestraElError() throws Exception {
        mvc.perform(post("/usuario/login").param("email", "usuario@wcr.es").param("pass", "mala"))
                .andExpect(content().string(containsString("Usuario o contraseña incorrectos")));
    }

    @Test
    void paginaModelosFiltrada() throws Exception {
        // Filtering by Japón must keep the Toyota Mirai link and drop models from other countries,
        // such as SEAT Ibiza.
        mvc.perform(get("/modelos").param("pais", "Japón"))
                .andExpect(content().string(containsString("<a href=\"/modelos/6\">Toyota Mirai</a>")))
                .andExpect(content().string(not(containsString("SEAT Ibiza"))));
    }

    @Test
    void paginaMarcasFiltrada() throws Exception {
        mvc.perform(get("/marcas").param("pais", "Alemania"))
                .andExpect(content().string(containsString("<a href=\"/marca/BMW\">BMW</a>")))
                .andExpect(content().string(not(containsString("/marca/SEAT"))));
    }

    @Test
    void paginaMarcaConSusModelos() throws Exception {
        mvc.perform(get("/marca/Cupra")).andExpect(content().string(containsString("<a href=\"/modelos/3\">Cupra Born</a>")));
    }

    @Test
    void paginaModeloConImagenYEnlacesDelUsuario() throws Exception {
        // Model 1 must render its consumo with two spaces before the unit, the placeholder image,
        // the logged-in user's name and its edit link.
        mvc.perform(get("/modelos/1").cookie(login()))
                .andExpect(content().string(containsString("5.2  l/100km")))
                .andExpect(content().string(containsString("<img src=\"/img/sin_imagen.png\"")))
                .andExpect(content().string(containsString("Usuario WCR")))
                .andExpect(content().string(containsString("/modelos/1/editar")));
    }

    @Test
    void paginaEditarRellenaElModelo() throws Exception {
        // The edit page must prefill the stored name and mark model 3's current propulsion option
        // as selected by its numeric value.
        mvc.perform(get("/modelos/3/editar").cookie(login()))
                .andExpect(content().string(containsString("name=\"nombre\" value=\"Born\"")))
                .andExpect(content().string(containsString("<option value=\"3\" selected=\"selected\">")));
    }

    @Test
    void paginaBorrarPideConfirmacion() throws Exception {
        mvc.perform(get("/modelos/3/borrar").cookie(login()))
                .andExpect(content().string(containsString("/modelos/3/borrar/confirmado")));
    }

    @Test
    void paginaCrearOfreceLasMarcas() throws Exception {
        // Brand options use the brand name as their value, while propulsion options use a numeric
        // id, as the two expected tags show.
        mvc.perform(get("/modelos/crear").cookie(login()))
                .andExpect(content().string(containsString("<option value=\"Tesla\">Tesla</option>")))
                .andExpect(content().string(containsString("<option value=\"5\">Hidrógeno</option>")));
    }
}
