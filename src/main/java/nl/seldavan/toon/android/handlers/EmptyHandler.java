/*
 * Route that answers every request with an empty string; the owner is kept but not read here.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

class EmptyHandler implements Route
{
    final AuthService owner;
    EmptyHandler(AuthService owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public String handle(IHTTPSession r) {
        return "";
    }
}
