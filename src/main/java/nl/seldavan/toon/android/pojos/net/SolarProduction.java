/*
 * Produced and delivered amounts for one point, stored as doubles with no logic.
 */
package nl.seldavan.toon.android.pojos.net;

public class SolarProduction {
    public double produced;
    public double delivered;
}
