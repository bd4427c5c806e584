/*
 * Lists each distinct country in the marca table, sorted ascending. The connection is taken once
 * from the DataSource at construction and reused by later calls.
 */
package pi.wcr.repository.impl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.stereotype.Repository;

import pi.wcr.repository.PaisRepository;

@Repository
public class PaisRepositoryImpl implements PaisRepository {

    private final Connection conn;

    public PaisRepositoryImpl(DataSource dataSource) throws SQLException {
        conn = dataSource.getConnection();
    }

    @Override
    public List<String> Todos() {
        final var sql = "SELECT DISTINCT PAIS FROM marca ORDER BY PAIS";

        List<String> paises = new ArrayList<>();

        try (final var pstmt = conn.prepareStatement(sql);
                final var rs = pstmt.executeQuery()) {
            while (rs.next()) {
                // A NULL PAIS, if present, is added once as a null entry, since DISTINCT collapses
                // all NULLs.
                paises.add(rs.getString("PAIS"));
            }
        } catch (SQLException e) {
            // An SQL error is only printed, and any countries read before it are still returned,
            // possibly none.
            e.printStackTrace();
            System.err.println("Error al consultar paises en la BD SQLite.");
        }

        return paises;
    }
}
