/*
 * JDBC implementation of ModeloRepository over one Connection opened when the bean is built and
 * reused by every call. Reads share ParseModeloResultSet, which turns each row into a Modelo and
 * runs a further query per row for its images, so the column labels each SELECT provides decide
 * which fields get filled. The list methods log errors and return an empty list, while the lookup
 * by ID and the writes log and rethrow.
 */
package pi.wcr.repository.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.stereotype.Repository;

import pi.wcr.model.Img;
import pi.wcr.model.Marca;
import pi.wcr.model.Modelo;
import pi.wcr.repository.ModeloRepository;

@Repository
public class ModeloRepositoryImpl implements ModeloRepository {

    private final Connection conn;

    /**
     * Obtains the connection once; a failure here stops the bean from being created.
     */
    public ModeloRepositoryImpl(DataSource dataSource) throws SQLException {
        conn = dataSource.getConnection();
    }

    /**
     * Lists the images of one model; a database error is logged and yields the images gathered so
     * far, possibly none.
     */
    private ArrayList<Img> getImgsModelo(long ID){

        final var sql = """
                    SELECT a.ID,
                           a.ID_MODELO,
                           a.PATH
                    FROM modelo_img a
                    WHERE a.ID_MODELO = ?
                """;

        ArrayList<Img> imgs = new ArrayList<Img>();

        try (final PreparedStatement pstmt = conn.prepareStatement(sql)) {
            pstmt.setLong(1, ID);

            final ResultSet rs = pstmt.executeQuery();

            while (rs.next()) {
                // ID_MODELO is selected but not read; each Img gets only ID and PATH.
                Img img = new Img();
                img.setId(rs.getLong("ID"));
                img.setPath(rs.getString("PATH"));
                imgs.add(img);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            System.err.println("Error al obtener imagenes de modelo en la BD SQLite.");
        }

        return imgs;
    }

    private ArrayList<Modelo> ParseModeloResultSet(final ResultSet rs) throws SQLException{
        var modelos = new ArrayList<Modelo>();

        while(rs.next()){
            final var modelo = new Modelo();
            modelo.setId(rs.getLong("ID"));
            // One extra query per row, on the same connection, while the outer result set is still
            // open; N rows cost N+1 queries.
            modelo.setImgs(getImgsModelo(modelo.getId()));
            modelo.setNombre(rs.getString("NOMBRE"));
            modelo.setAno(rs.getInt("ANO"));
            // Stored as watts through Potencia, so getPotenciaCV returns this CV value again.
            modelo.setPotenciaCV(rs.getInt("CV"));
            modelo.setNPuertas(rs.getInt("N_PUERTAS"));
            modelo.setDesc(rs.getString("DESC"));
            
            // AUTONOMIA is selected only by the lookup by ID; in the list queries the label is
            // missing, getFloat throws, and the value falls back to 0, which Modelo shows as no
            // data.
            try{
                modelo.setAutonomia(rs.getFloat("AUTONOMIA"));
            }catch(Exception e){
                modelo.setAutonomia(0);
            }

            // ID_MARCA comes from the modelo table (in obtenerTodos JDBC returns the first column
            // with that label, a.ID_MARCA); with no matching marca row the LEFT JOIN leaves name
            // and country null.
            final var marca = new Marca(rs.getLong("ID_MARCA"), rs.getString("MARCA"), rs.getString("PAIS"), 0, "");
            
            modelo.setMarca(marca);

            // Looks the propulsion up in PropulsionService by id instead of using the joined
            // PROPULSION columns, which are selected but not read.
            modelo.setPropulsionPorID(rs.getInt("ID_PROPULSION"));

            // Same fallback as AUTONOMIA: CONSUMO exists only in the SELECT of the lookup by ID.
            try{
                modelo.setConsumo(rs.getFloat("CONSUMO"));

            }catch(Exception e){
                modelo.setConsumo(0);
            }

            modelos.add(modelo);
        }
        return modelos;
    }

    @Override
    public List<Modelo> obtenerTodos(){

        // Omits CONSUMO and AUTONOMIA, so models from this list report both as 0.
        var sql = """
                     SELECT a.ID,
                            a.NOMBRE,
                            a.ID_MARCA,
                            a.ID_PROPULSION,
                            a.CV,
                            a.ANO,
                            a.N_PUERTAS,
                            a.DESC,
                            m.ID AS ID_MARCA,
                            m.NOMBRE AS MARCA,
                            m.PAIS AS PAIS,
                            p.NOMBRE AS PROPULSION
                     FROM modelo a
                     LEFT JOIN marca m ON a.ID_MARCA = m.ID
                     LEFT JOIN propulsion p ON a.ID_PROPULSION = p.ID
                """;
        
        List<Modelo> modelos = new ArrayList<>();

        // Statement and result set are both closed when the parse returns or throws.
        try (final var pstmt = conn.prepareStatement(sql);
                final var rs = pstmt.executeQuery();) {

            return ParseModeloResultSet(rs);

        } catch (SQLException e) {
            e.printStackTrace();
            System.err.println("Error al consultar modelos en la BD SQLite.");
        }

        // Reached only after an error; returns the empty list.
        return modelos;
    }

    @Override
    public List<Modelo> obtenerPorMarca(String marca){
        var sql = """
                    SELECT a.ID,
                           a.NOMBRE,
                           a.ID_MARCA,
                           a.ID_PROPULSION,
                           a.CV,
                           a.ANO,
                           a.N_PUERTAS,
                           a.DESC,
                           m.NOMBRE AS MARCA,
                           m.PAIS AS PAIS,
                           p.NOMBRE AS PROPULSION
                    FROM modelo a
                    LEFT JOIN marca m ON a.ID_MARCA = m.ID
                    LEFT JOIN propulsion p ON a.ID_PROPULSION = p.ID
                    WHERE m.NOMBRE = ?
                """;
        
        List<Modelo> modelos = new ArrayList<>();

        try(final var pstmt = conn.prepareStatement(sql);){
            
            // Exact match on the brand name; the WHERE on m.NOMBRE drops models with no matching
            // brand row even though the join is LEFT.
            pstmt.setString(1, marca);
            // This result set is closed together with the statement at the end of the try.
            final var rs = pstmt.executeQuery();

            return ParseModeloResultSet(rs);
        }catch(SQLException e){
            e.printStackTrace();
            System.err.println("Error al obtener modelos por marca en la BD SQLite.");
        }

        return modelos;
    }

    @Override
    public Modelo obtener_Por_ID_Modelo(long ID) throws SQLException{
        var sql = """
                    SELECT a.ID,
                           a.NOMBRE,
                           a.ID_MARCA,
                           a.ID_PROPULSION,
                           a.CV,
                           a.ANO,
                           a.N_PUERTAS,
                           a.DESC,
                           a.CONSUMO,
                           a.AUTONOMIA,
                           m.NOMBRE AS MARCA,
                           m.PAIS AS PAIS,
                           p.NOMBRE AS PROPULSION,
                           p.DESCRIPCION AS PROPULSION_DESC
                    FROM modelo a
                    LEFT JOIN marca m ON a.ID_MARCA = m.ID
                    LEFT JOIN propulsion p ON a.ID_PROPULSION = p.ID
                    WHERE a.ID = ?
                """;
        
        try(final var pstmt = conn.prepareStatement(sql);){
            
            pstmt.setLong(1, ID);
            final var rs = pstmt.executeQuery();
            final var lista = ParseModeloResultSet(rs);
            // IDs are expected to be unique, so at most the first row is used; none means not
            // found.
            final var modelo = lista.isEmpty() ? null : lista.get(0);

            // This exception is caught by the handler below, logged, and rethrown to the caller.
            if(modelo == null)
                throw new SQLException("Modelo no encontrado en la BD con ID: " + ID);

            return modelo;

        }catch(SQLException e){
            e.printStackTrace();
            System.err.println("Error al obtener modelo por ID en la BD SQLite.");
            throw e;
        }
    }

    @Override
    public void Update(Modelo datos_modelo) throws SQLException{

        // Overwrites every editable column; the parameter indexes below follow this SET order,
        // with the ID last for the WHERE.
        final var sql = """
                    UPDATE modelo
                    SET NOMBRE = ?,
                        ID_MARCA = ?,
                        ID_PROPULSION = ?,
                        CV = ?,
                        ANO = ?,
                        N_PUERTAS = ?,
                        DESC = ?,
                        CONSUMO = ?,
                        AUTONOMIA = ?
                    WHERE ID = ?
                """;
        
        try(final var pstmt = conn.prepareStatement(sql)){
            // Needs propulsion set; a null marca is replaced by the placeholder from getMarca, so
            // the placeholder's ID is written.
            pstmt.setString(1, datos_modelo.getNombre());
            // marca por ID
            pstmt.setLong(2, datos_modelo.getMarca().getID());
            // propulsion por ID
            pstmt.setLong(3, datos_modelo.getPropulsion().getId());
            // Converted back from watts, so a model loaded with N CV writes N.
            pstmt.setInt(4, datos_modelo.getPotenciaCV());
            pstmt.setInt(5, datos_modelo.getAno());
            pstmt.setInt(6, datos_modelo.getNPuertas());
            pstmt.setString(7, datos_modelo.getDesc());
            pstmt.setFloat(8, datos_modelo.getConsumo());
            pstmt.setFloat(9, datos_modelo.getAutonomia());
            pstmt.setLong(10, datos_modelo.getId());

            // The affected-row count is ignored: an ID with no row changes nothing and raises no
            // error.
            pstmt.executeUpdate();

        }catch(SQLException e){
            e.printStackTrace();
            System.err.println("Error al actualizar el modelo en la BD SQLite.");
            throw e;
        }

    }

    @Override
    public void Delete(Modelo datos_modelo) throws SQLException{
        final var sql = """
                    DELETE FROM modelo
                    WHERE ID = ?
                """;

        try(final var pstmt = conn.prepareStatement(sql)){
            
            // Only the model's ID is used; the rest of the object is not read.
            pstmt.setLong(1, datos_modelo.getId());
            pstmt.executeUpdate();

        }catch(SQLException e){
            e.printStackTrace();
            System.err.println("Error al eliminar el modelo en la BD SQLite.");
            throw e;
        }

    }

    @Override
    public void Create(Modelo nuevo) throws SQLException{
        // The ID column is not written, nuevo.getId() is not read, and nuevo is not updated with
        // any new ID.
        final var sql = """
                    INSERT INTO modelo (NOMBRE, ID_MARCA, ID_PROPULSION, CV, ANO, N_PUERTAS, DESC, CONSUMO, AUTONOMIA)
                    VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
                """;

        try(final var pstmt = conn.prepareStatement(sql)){
            // Same binding order and preconditions as Update, minus the trailing ID.
            pstmt.setString(1, nuevo.getNombre());
            // marca por ID
            pstmt.setLong(2, nuevo.getMarca().getID());
            // propulsion por ID
            pstmt.setLong(3, nuevo.getPropulsion().getId());
            pstmt.setInt(4, nuevo.getPotenciaCV());
            pstmt.setInt(5, nuevo.getAno());
            pstmt.setInt(6, nuevo.getNPuertas());
            pstmt.setString(7, nuevo.getDesc());
            pstmt.setFloat(8, nuevo.getConsumo());
            pstmt.setFloat(9, nuevo.getAutonomia());

            pstmt.executeUpdate();

        }catch(SQLException e){
            e.printStackTrace();
            System.err.println("Error al crear el modelo en la BD SQLite.");
            throw e;
        }

    }
    
}
