package nl.seldavan.toon.android.views;

/**
 * Told when a link in a ToonTextView is tapped.
 */
public interface UrlClickListener {
    void onUrlClicked(String url);
}
