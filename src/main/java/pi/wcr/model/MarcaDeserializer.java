/*
 * Turns a JSON string holding a brand name into a Marca taken from a catalogue loaded once, when
 * the class is first initialised, from ./data/marcas.json relative to the working directory. The
 * catalogue is a static map keyed by name and shared by every deserializer instance, so all Modelo
 * objects naming the same brand get the same Marca object.
 */
package pi.wcr.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarcaDeserializer extends JsonDeserializer<Marca> {    
    private static final String MARCAS_JSON_PATH = "./data/marcas.json";
    private static Map<String, Marca> marcas;

    static {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            List<Marca> listaMarcas = objectMapper.readValue(new File(MARCAS_JSON_PATH), new TypeReference<List<Marca>>() {});
            // Later entries with a repeated name replace earlier ones; if reading fails the map is
            // left empty, so every later lookup throws.
            marcas = new HashMap<>();
            for (Marca marca : listaMarcas) {
                marcas.put(marca.getNombre(), marca);
            }
        } catch (IOException e) {
            e.printStackTrace();
            marcas = new HashMap<>();
        }
    }


    @Override
    public Marca deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        String nombreMarca = p.getValueAsString();
        Marca marca = marcas.get(nombreMarca);
        if (marca == null) {
            throw new IOException("Marca no encontrada: " + nombreMarca);
        }
        return marca;
    }
}
