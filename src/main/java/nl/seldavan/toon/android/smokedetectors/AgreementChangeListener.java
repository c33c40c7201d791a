package nl.seldavan.toon.android.smokedetectors;

/**
 * Interface through which a class is told that the active agreement has changed.
 */
public interface AgreementChangeListener {

    /**
     * Called after the new agreement id is stored and the old state and data are erased.
     */
    void onChanged();

}
