/*
 * Pairs a long time with produced and delivered doubles, set by the constructor but left public
 * and mutable.
 */
package nl.seldavan.toon.android.pojos;

public class GraphDataProduction {

    public long time;
    public double produced;
    public double delivered;

    public GraphDataProduction(long time, double produced, double delivered) {
        this.time = time;
        this.produced = produced;
        this.delivered = delivered;
    }
}
