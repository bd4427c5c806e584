/*
 * Serves vehicle models. getTodos loads the repository's full list and narrows it in memory by
 * brand name, propulsion name and country. The ID and brand lookups, create, update and delete
 * pass straight to the repository. The obtener* helpers turn a list of models into the distinct
 * values of one field each, matching the three filter fields.
 */
package pi.wcr.service;

import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pi.wcr.model.Marca;
import pi.wcr.model.Modelo;
import pi.wcr.repository.ModeloRepository;

@Service
public class ModeloService {
    @Autowired private ModeloRepository modeloRepository;

    /**
     * Uses the same convention as the brand filters: null or empty arguments become null, and
     * getTodos skips any null field.
     */
    public static class FiltrosBusqueda {
        private String marca = null;
        private String propulsion = null;
        private String pais = null;

        public FiltrosBusqueda(String marca, String propulsion, String pais) {
            if (marca != null && !marca.isEmpty()) this.marca = marca;
            if (propulsion != null && !propulsion.isEmpty()) this.propulsion = propulsion;
            if (pais != null && !pais.isEmpty()) this.pais = pais;
        }

        public String getMarca() { return this.marca; }
        public String getPropulsion() { return this.propulsion; }
        public String getPais() { return this.pais; }
    }

    public ModeloService(ModeloRepository _modeloRepository) {
        this.modeloRepository = _modeloRepository;
    }

    /**
     * Each non-null filter is applied in turn as a case-insensitive exact match, so the result is
     * the intersection. For example, marca "seat" with pais "ESPAÑA" keeps only models whose brand
     * name and country equal those, ignoring case. With every field null the repository list is
     * returned as is. parametros itself must not be null, since its getters are called directly.
     */
    public List<Modelo> getTodos(FiltrosBusqueda parametros) {
        List<Modelo> vehiculos = modeloRepository.obtenerTodos();
        if (parametros.getMarca() != null)
            vehiculos = vehiculos.stream().filter(v -> v.getMarca().getNombre().equalsIgnoreCase(parametros.getMarca())).collect(Collectors.toList());
        if (parametros.getPropulsion() != null)
            vehiculos = vehiculos.stream().filter(v -> v.getNombrePropulsion().equalsIgnoreCase(parametros.getPropulsion())).collect(Collectors.toList());
        if (parametros.getPais() != null)
            vehiculos = vehiculos.stream().filter(v -> v.getPais().equalsIgnoreCase(parametros.getPais())).collect(Collectors.toList());
        return vehiculos;
    }

    public Modelo obtenerPorID_Modelo(int ID) throws SQLException {
        return modeloRepository.obtener_Por_ID_Modelo(ID);
    }

    /**
     * The lookup goes by the brand's name rather than the Marca object, so marca must not be null.
     */
    public List<Modelo> obtenerPorMarca(Marca marca) {
        return modeloRepository.obtenerPorMarca(marca.getNombre());
    }

    public List<String> obtenerPaises(List<Modelo> modelos) {
        return modelos.stream().map(Modelo::getPais).distinct().collect(Collectors.toList());
    }

    /**
     * Goes through each model's Marca to reach its name, so every model in the list must have a
     * brand set.
     */
    public List<String> obtenerMarcas(List<Modelo> modelos) {
        return modelos.stream().map(Modelo::getMarca).map(Marca::getNombre).distinct().collect(Collectors.toList());
    }

    public List<String> obtenerPropulsiones(List<Modelo> modelos) {
        return modelos.stream().map(Modelo::getNombrePropulsion).distinct().collect(Collectors.toList());
    }

    public void crear(Modelo modeloNuevo) throws SQLException {
        this.modeloRepository.Create(modeloNuevo);
    }

    public void actualizar(Modelo modeloExistente) throws SQLException {
        this.modeloRepository.Update(modeloExistente);
    }

    public void eliminar(Modelo modeloExistente) throws SQLException {
        this.modeloRepository.Delete(modeloExistente);
    }    
}
