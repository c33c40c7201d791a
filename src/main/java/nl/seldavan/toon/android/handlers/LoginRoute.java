/*
 * Returns one fixed login response for every request: a success flag, demo client identity fields
 * and one agreement carrying address and display details. It reads neither the request nor the
 * stored AuthService.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

class LoginRoute implements Route {
    final AuthService service;

    LoginRoute(AuthService service) {
        this.service = service;
    }

    @Override
    public String handle(final IHTTPSession request) {
        // The fragments are joined with no line breaks, so every field but the last must end with
        // a comma. Nothing here parses the text, so a missing comma or quote sends invalid JSON.
        // The boolean fields are JSON literals, not strings. This agreementId and
        // displayCommonName differ from the values AgreementsRoute returns, so the two responses
        // describe different agreements.
        return "    {" +
                "        \"success\": true," +
                "        \"sample\": false," +
                "        \"clientId\": \"vendor.1234567\"," +
                "        \"clientIdChecksum\": \"vendor.1234567.checksum\"," +
                "        \"seldavanClientNumber\": \"vendor.1234567\"," +
                "        \"seldavanClientFirstName\": \"Demo\"," +
                "        \"seldavanClientMiddleName\": \"\"," +
                "        \"seldavanClientLastName\": \"User\"," +
                "        \"seldavanClientPhoneNumber\": \"123456789\"," +
                "        \"seldavanClientMobileNumber\": \"987654321\"," +
                "        \"seldavanClientEmailAddress\": \"Demo.User@email.example\"," +
                "        \"agreements\" : [" +
                "                        {" +
                "                        \"agreementId\": \"demo.agreement\"," +
                "                        \"agreementIdChecksum\": \"demo.agreement.checksum\"," +
                "                        \"street\": \"Example Street\"," +
                "                        \"houseNumber\": \"5\"," +
                "                        \"city\": \"Exampletown\"," +
                "                        \"postalCode\": \"1234 AB\"," +
                "                        \"displaySoftwareVersion\": \"3.2.17\"," +
                "                        \"displayCommonName\": \"demo-123456789\"," +
                "                        \"heatingType\": \"GAS\"," +
                "                        \"isBoilerManagement\": true," +
                "                        \"isToonSolar\": true," +
                "                        \"isToonly\": false" +
                "                        }" +
                "                        ]" +
                "    }";
    }
}
