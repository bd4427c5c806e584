/*
 * Immutable power value stored as whole watts, built from CV or kW and read back in either unit.
 */
package pi.wcr.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Potencia {
    private static final double CV_A_WATIOS = 735.50;
    private static final double KW_A_WATIOS = 1000.0;

    private final int watios;

    @JsonCreator
    public Potencia(@JsonProperty("cv") int cv) {
        // Example: 100 CV × 735.5 = 73550 W; getCv then truncates 73550/735.5 back to 100, and
        // getKw gives 73.55.
        this.watios = (int) Math.round(cv * CV_A_WATIOS);
    }

    public Potencia(double cv) {
        this.watios = (int) Math.round(cv * CV_A_WATIOS);
    }

    /**
     * esKw only selects this overload; kw is scaled by 1000.
     */
    public Potencia(double kw, boolean esKw) {
        this.watios = (int) Math.round(kw * KW_A_WATIOS);
    }

    public int getWatios() {
        return watios;
    }

    public int getCv() {
        return (int) (watios / CV_A_WATIOS);
    }

    public double getKw() {
        return watios / KW_A_WATIOS;
    }

    @Override
    public String toString() {
        return String.format("%.2f kW (%d CV)", getKw(), getCv());
    }
}
