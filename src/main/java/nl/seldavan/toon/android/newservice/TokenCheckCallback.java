package nl.seldavan.toon.android.newservice;

/**
 * The callback for {@link SessionService#refreshTokenIfExpired}. Subclasses must implement
 * {@link #onFinish()}, which is called when no refresh is needed or after the token has been
 * refreshed.
 */
public abstract class TokenCheckCallback extends JsonObjectCallback {

    /**
     * Made abstract so every subclass handles completion on both paths, with and without a
     * refresh.
     */
    @Override
    public abstract void onFinish();
}
