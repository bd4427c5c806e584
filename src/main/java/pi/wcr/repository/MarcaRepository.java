/*
 * Contract for listing brands, narrowed by MarcaService search filters.
 */
package pi.wcr.repository;

import java.util.List;

import pi.wcr.model.Marca;
import pi.wcr.service.MarcaService;

public interface MarcaRepository {
    List<Marca> obtenerTodas(MarcaService.FiltrosBusqueda filtros);
}
