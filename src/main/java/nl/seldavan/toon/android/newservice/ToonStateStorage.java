package nl.seldavan.toon.android.newservice;

/**
 * Where ToonStateManager keeps the last Toon state, as one JSON string.
 */
public interface ToonStateStorage {
    void setToken(String token);

    String getToken();

    void clear();
}
