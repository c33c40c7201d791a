/*
 * Answers every agreements request with the same fixed JSON array holding one agreement, without
 * reading the request or using the stored AuthService.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

class AgreementsRoute implements Route {
    final AuthService service;

    AgreementsRoute(AuthService service) {
        this.service = service;
    }

    @Override
    public String handle(final IHTTPSession request) {
        return "        [         {               \"agreementId\": \"ae18a601-d52e-48fd-a128-0a41d7bdc869\",               \"displayCommonName\": \"qb2-haet-acaa7b79-31ba-44d4-9983-1fcc2ac1c366\"         }       ]";
    }
}
