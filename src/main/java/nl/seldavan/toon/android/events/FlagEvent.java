/*
 * Event carrying a single enabled flag in a public field.
 */
package nl.seldavan.toon.android.events;

public class FlagEvent {
    public boolean enabled;
    public FlagEvent(boolean enabled){
        this.enabled = enabled;
    }
}
