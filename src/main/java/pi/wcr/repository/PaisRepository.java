/*
 * Contract returning every country name as a list of strings.
 */
package pi.wcr.repository;

import java.util.List;

public interface PaisRepository {
    List<String> Todos();
}
