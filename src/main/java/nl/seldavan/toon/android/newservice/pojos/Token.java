/*
 * Holds the token response, mapping its snake_case JSON keys onto camelCase fields; UserModel
 * builds the Authorization header from accessToken.
 */
package nl.seldavan.toon.android.newservice.pojos;

import com.google.gson.annotations.SerializedName;

import nl.seldavan.toon.android.newservice.JsonModel;

public class Token extends JsonModel {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("expires_in")
    public int expiresIn;

    @SerializedName("refresh_token")
    public String refreshToken;

    @SerializedName("scope")
    public String scope;

    @SerializedName("token_type")
    public String tokenType;
}
