/*
 * Exposes the country list from the repository as plain strings, returning the repository's result
 * unchanged.
 */
package pi.wcr.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pi.wcr.repository.PaisRepository;

@Service
public class PaisService {
    @Autowired private PaisRepository paisRepository;

    public PaisService(PaisRepository _paisRepository) {
        this.paisRepository = _paisRepository;
    }

    public List<String> obtenerTodos() {
        return this.paisRepository.Todos();
    }
}
