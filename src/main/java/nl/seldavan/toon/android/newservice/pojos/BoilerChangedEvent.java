/*
 * Event object carrying the boiler error info passed to its constructor.
 */
package nl.seldavan.toon.android.newservice.pojos;

public class BoilerChangedEvent {
    public BoilerErrorInfo mBoilerErrorInfo;

    public BoilerChangedEvent(final BoilerErrorInfo data) {
        this.mBoilerErrorInfo = data;
    }
}
