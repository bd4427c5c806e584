package pi.wcr.repository;

import java.util.List;

import pi.wcr.model.Modelo;

public interface ModeloRepository {
    List<Modelo> obtenerTodos();
    List<Modelo> obtenerPorMarca(String marca);

    Modelo obtener_Por_ID_Modelo(long id);
    void Update(Modelo datos_modelo);
    void Delete(Modelo datos_modelo);
    void Create(Modelo nuevo);
}
