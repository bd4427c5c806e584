/*
 * Contract for reading and writing car models; the lookup by ID and every write may throw
 * SQLException.
 */
package pi.wcr.repository;

import java.sql.SQLException;
import java.util.List;

import pi.wcr.model.Modelo;

public interface ModeloRepository {
    List<Modelo> obtenerTodos();
    List<Modelo> obtenerPorMarca(String marca);

    Modelo obtener_Por_ID_Modelo(long id) throws SQLException;
    void Update(Modelo datos_modelo) throws SQLException;
    void Delete(Modelo datos_modelo) throws SQLException;
    void Create(Modelo nuevo) throws SQLException;
}
