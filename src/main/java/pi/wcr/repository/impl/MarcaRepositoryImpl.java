/*
 * Reads brands from the marca table, optionally narrowed by country and name, and maps each row to
 * a Marca whose model list stays unset. One JDBC connection is taken from the DataSource when the
 * bean is built, and every later query reuses it.
 */
package pi.wcr.repository.impl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.stereotype.Repository;

import pi.wcr.model.Marca;
import pi.wcr.repository.MarcaRepository;
import pi.wcr.service.MarcaService;

@Repository
public class MarcaRepositoryImpl implements MarcaRepository {

    private final Connection conn;

    public MarcaRepositoryImpl(DataSource dataSource) throws SQLException {
        conn = dataSource.getConnection();
    }

    @Override
    public List<Marca> obtenerTodas(MarcaService.FiltrosBusqueda filtros) {
        // Each filter is bound twice: a null value makes its clause true, and any other value must
        // equal the column exactly. For example, pais Alemania with nombre null keeps only rows
        // whose PAIS is Alemania.
        final var sql = """
                    SELECT m.ID,
                           m.NOMBRE,
                           m.PAIS,
                           m.ANO_FUNDACION,
                           m.LOGO
                    FROM marca m
                    WHERE (? IS NULL OR m.PAIS = ?)
                      AND (? IS NULL OR m.NOMBRE = ?)
                """;

        List<Marca> marcas = new ArrayList<>();

        try (final var pstmt = conn.prepareStatement(sql)) {
            pstmt.setString(1, filtros.getPais());
            pstmt.setString(2, filtros.getPais());
            pstmt.setString(3, filtros.getNombre());
            pstmt.setString(4, filtros.getNombre());
            final var rs = pstmt.executeQuery();

            while (rs.next()) {
                // getInt yields 0 when ANO_FUNDACION is NULL, so a missing year reads as 0.
                marcas.add(new Marca(rs.getLong("ID"), rs.getString("NOMBRE"), rs.getString("PAIS"),
                        rs.getInt("ANO_FUNDACION"), rs.getString("LOGO")));
            }
        } catch (SQLException e) {
            // Errors are only printed and the rows read so far are returned, so a failure looks
            // like an empty or partial result to the caller.
            e.printStackTrace();
            System.err.println("Error al consultar marcas en la BD SQLite.");
        }

        return marcas;
    }
}
