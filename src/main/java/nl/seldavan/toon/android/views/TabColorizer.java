package nl.seldavan.toon.android.views;

/**
 * Colours of the tab indicator and dividers per tab.
 */
public interface TabColorizer {
    int getIndicatorColor(int position);

    int getDividerColor(int position);
}
