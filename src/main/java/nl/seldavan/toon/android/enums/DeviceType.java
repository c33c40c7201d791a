/*
 * Two device kinds with no attached values or lookup methods.
 */
package nl.seldavan.toon.android.enums;

public enum DeviceType {

    SMART_PLUG,
    HUE

}
