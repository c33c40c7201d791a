/*
 * Holds the signed-in user's credentials, token, customer details and agreements parsed from JSON.
 * It turns them into agreement lookups and into authentication parameters for requests: the query
 * parameters need both client fields, and the header needs the token's access token.
 */
package nl.seldavan.toon.android.newservice.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.seldavan.toon.android.newservice.JsonModel;
import nl.seldavan.toon.android.pojos.net.Agreement;

public class UserModel extends JsonModel {
    @SerializedName("passwordHash")
    public String passwordHash;

    @SerializedName("clientId")
    public String clientId;

    @SerializedName("clientIdChecksum")
    public String clientIdChecksum;

    @SerializedName("sample")
    public boolean sample;

    public Token token;

    /**
     * Customer details default to empty strings rather than null.
     */
    public String seldavanClientNumber = "";
    public String seldavanClientFirstName = "";
    public String seldavanClientMiddleName = "";
    public String seldavanClientLastName = "";
    public String seldavanClientPhoneNumber = "";
    public String seldavanClientMobileNumber = "";
    public String seldavanClientEmailAddress = "";

    @SerializedName("agreements")
    public List<Agreement> agreements = new ArrayList<Agreement>();

    /**
     * Linear search by agreementId; a null id returns null at once, and no match also returns
     * null.
     */
    public Agreement getAgreementByID(String id) {
        if (id != null) {
            for (Agreement agreement : agreements) {
                if (agreement.agreementId.equals(id)) {
                    return agreement;
                }
            }
        }

        return null;
    }

    /**
     * Always returns a map, empty unless both clientId and clientIdChecksum are set, so callers
     * can add it to a request without a null check.
     */
    public Map<String, String> getAuthRequestParameters() {
        Map<String, String> map = null;

        if (clientId != null && clientIdChecksum != null) {
            map = new HashMap<String, String>();
            map.put("clientId", clientId);
            map.put("clientIdChecksum", clientIdChecksum);
        } else {
            map = new HashMap<String, String>();
        }

        return map;
    }

    /**
     * Unlike getAuthRequestParameters, this returns null rather than an empty map when there is no
     * token or access token; otherwise it holds one Authorization entry, e.g. an access token abc
     * gives 'Bearer abc'.
     */
    public Map<String, String> getAuthHeaderParameters() {
        Map<String, String> map = null;

        if (token != null && token.accessToken != null) {
            map = new HashMap<String, String>();
            map.put("Authorization", "Bearer " + token.accessToken);
        }

        return map;
    }
}
