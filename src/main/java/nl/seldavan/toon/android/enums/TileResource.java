/*
 * Tile kinds keyed by the same strings as BillingInformationType's "elec", "gas", "standby" and
 * "elec_produ" values, each with a label string. ofGraphType chooses a tile from a graph source.
 */
package nl.seldavan.toon.android.enums;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.graph.GraphSource;

public enum TileResource {

    /**
     * None holds -1, which names no string resource; ofGraphType never returns None.
     */
    None("none", -1),
    Power("elec", R.string.add_tile_label_power),
    Gas("gas", R.string.add_tile_label_gas),
    Standby("standby", R.string.tile_lowest_usage),
    Solar("elec_produ", R.string.add_tile_label_solar);

    public int getStringResourceId(){
        return mStringResourceId;
    }

    public String getValue(){
        return mValue;
    }

    private final String mValue;
    private int mStringResourceId;

    TileResource(final String pValue, int pStringResourceId){
        mValue = pValue;
        mStringResourceId = pStringResourceId;
    }

    /**
     * Returns Gas for the gas graph source and Power for any other source.
     */
    public static TileResource ofGraphType(GraphSource pGraphType){
        return pGraphType == GraphSource.Gas ? Gas : Power;
    }
}
