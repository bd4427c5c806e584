/*
 * Wraps the brand repository for lookups. Callers build a FiltrosBusqueda, which turns empty
 * strings into null, and pass it to obtenerTodas. The resulting list can then be reduced to the
 * distinct countries or names it holds, for example to fill filter choices.
 */
package pi.wcr.service;

import java.util.List;

import org.springframework.stereotype.Service;

import pi.wcr.model.Marca;
import pi.wcr.repository.MarcaRepository;

@Service
public class MarcaService {
    private final MarcaRepository marcaRepository;

    /**
     * A null field means no restriction on it. The constructor keeps only non-null, non-empty
     * strings, so ("", "x") yields pais null and nombre "x".
     */
    public static class FiltrosBusqueda {
        private String pais = null;
        private String nombre = null;

        /**
         * Shared instance with both fields null, for a request with neither a country nor a name
         * restriction.
         */
        public static final FiltrosBusqueda SinFiltros = new FiltrosBusqueda(null, null);

        public FiltrosBusqueda(String pais, String nombre) {
            if (nombre != null && !nombre.isEmpty()) this.nombre = nombre;
            if (pais != null && !pais.isEmpty()) this.pais = pais;
        }
    
        public String getPais() { return this.pais; }
        public String getNombre() { return this.nombre; }
    }

    public MarcaService(MarcaRepository marcaRepository) {
        this.marcaRepository = marcaRepository;
    }

    public List<Marca> obtenerTodas(FiltrosBusqueda filtros) {
        return marcaRepository.obtenerTodas(filtros);
    }

    public Marca obtenerPorNombre(String nombre) {
        // null when no brand matches; with several matches the first one returned is used.
        final var marcas = marcaRepository.obtenerTodas(new FiltrosBusqueda(null, nombre));
        return marcas.isEmpty() ? null : marcas.get(0);
    }

    /**
     * Keeps the first-seen order of countries and drops repeats. Stream.toList() gives an
     * unmodifiable list.
     */
    public List<String> obtenerPaises(List<Marca> marcas) {
        return marcas.stream().map(Marca::getPais).distinct().toList();
    }

    public List<String> obtenerNombres(List<Marca> marcas) {
        return marcas.stream().map(Marca::getNombre).distinct().toList();
    }
}
