/*
 * Turns a token response into a new session user in SessionService's static fields, then calls
 * onLoggedIn. The subclass must set username before the response arrives.
 */
package nl.seldavan.toon.android.newservice;

import java.util.Calendar;
import java.util.Date;

import junit.framework.Assert;

import nl.seldavan.toon.android.newservice.pojos.Token;
import nl.seldavan.toon.android.newservice.pojos.UserModel;

import org.json.JSONObject;

public abstract class TokenLoginCallback extends JsonObjectCallback {
  String username;

  @Override
  protected final void onSuccess(JSONObject result) {
    Token token = JsonModel.fromJSONObject(result, Token.class);

    // When username is null this fails before any session state is replaced.
    Assert.assertTrue("Username must be set before calling onSuccess!", username != null);

    SessionService.currentUser = new UserModel();
    SessionService.currentUser.token = token;
    // Turns the relative lifetime into an absolute expiry in epoch seconds: expiresIn 3600,
    // received at 1,000,000 s, becomes 1,003,600.
    SessionService.currentUser.token.expiresIn = (int) (DateUtils.addField(new Date(), token.expiresIn, Calendar.SECOND).getTime() / 1000L);
    SessionService.username = username;

    onLoggedIn(SessionService.currentUser);
  }

  public abstract void onLoggedIn(UserModel user);
}
