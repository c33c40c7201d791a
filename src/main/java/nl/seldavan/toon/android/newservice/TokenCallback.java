/*
 * Stores a new token in the current session user, creating the user if none exists, and replaces
 * the relative expiry with an absolute one before calling onUserModel.
 */
package nl.seldavan.toon.android.newservice;

import java.util.Calendar;
import java.util.Date;

import nl.seldavan.toon.android.newservice.pojos.Token;
import nl.seldavan.toon.android.newservice.pojos.UserModel;

import org.json.JSONObject;

public abstract class TokenCallback extends JsonObjectCallback {

  @Override
  protected final void onSuccess(JSONObject result) {
    Token token = JsonModel.fromJSONObject(result, Token.class);
    SessionService.currentUser = SessionService.currentUser == null ? new UserModel() : SessionService.currentUser;
    SessionService.currentUser.token = SessionService.currentUser.token == null ? new Token() : SessionService.currentUser.token;
    SessionService.currentUser.token = token;
    // Converts the lifetime into absolute epoch seconds, cast to int: at 1,000,000 s now with
    // expiresIn 3600, the stored value is 1,003,600.
    SessionService.currentUser.token.expiresIn = (int) (DateUtils.addField(new Date(), token.expiresIn, Calendar.SECOND).getTime() / 1000L);
    onUserModel(SessionService.currentUser);
  }

  public abstract void onUserModel(UserModel userModel);

}
