/*
 * Fixed catalogue of propulsion types. Each id constant doubles as the index of its Propulsion in
 * the shared array, which lets porID resolve an id by array position.
 */
package pi.wcr.service;

import org.springframework.stereotype.Service;

import pi.wcr.model.Propulsion;

@Service
public class PropulsionService {
    public static final int NINGUNA = 0;
    public static final int GASOLINA = 1;
    public static final int DIESEL = 2;
    public static final int ELECTRICO = 3;
    public static final int HIBRIDO = 4;
    public static final int HIDROGENO = 5;

    private static final Propulsion _ninguna = new Propulsion(NINGUNA, "Ninguna");
    private static final Propulsion _gasolina = new Propulsion(GASOLINA, "Gasolina");
    private static final Propulsion _diesel = new Propulsion(DIESEL, "Diesel");
    private static final Propulsion _electrico = new Propulsion(ELECTRICO, "Eléctrico");
    private static final Propulsion _hibrido = new Propulsion(HIBRIDO, "Híbrido");
    private static final Propulsion _hidrogeno = new Propulsion(HIDROGENO, "Hidrógeno");
    /**
     * Order must match the id constants, because porID indexes this array by id. For example,
     * DIESEL = 2 picks _diesel.
     */
    private static final Propulsion[] _propulsiones = new Propulsion[] {
        _ninguna, _gasolina, _diesel, _electrico, _hibrido, _hidrogeno
    };

    /**
     * Returns the shared static array itself, so callers get the same instances in id order.
     */
    public static Propulsion[] getTodas() { return _propulsiones; }
    /**
     * Ids outside 0 to 5 throw IllegalArgumentException rather than returning null. For example,
     * porID(6) fails the bounds check.
     */
    public static Propulsion porID(int id) {
        if (id < 0 || id >= _propulsiones.length) throw new IllegalArgumentException("Propulsión no encontrada");
        var p = _propulsiones[id];
        if (p == null) throw new IllegalArgumentException("Propulsión no encontrada");
        return p;
    }
}
