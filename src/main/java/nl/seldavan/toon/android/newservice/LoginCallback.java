package nl.seldavan.toon.android.newservice;

import junit.framework.Assert;

import nl.seldavan.toon.android.newservice.pojos.UserModel;

import org.json.JSONObject;

/**
 * Result callback for {@link SessionService#login}. Stores the logged in user and username
 * before calling {@link #onLoggedIn(UserModel, Boolean)}.
 */
public abstract class LoginCallback extends JsonObjectCallback {

    // This must be set before a call to post.
    String username;


    /**
     * Stores the user and username before onLoggedIn. The assert fails when username was not set
     * before posting.
     */
    @Override
    protected final void onSuccess(final JSONObject response) {

        final UserModel userModel =
            JsonModel.fromJSONObject(response, UserModel.class);

        // onLoggedIn() depends on the username and the current user being set.
        Assert.assertTrue("Username must be set before calling onSuccess!",
            username != null);
        // Replaces any user who was already logged in.
        SessionService.currentUser = userModel;
        SessionService.username = username;

        // isToonlyToon may be null; see getToonlyFromAgreements.
        onLoggedIn(userModel,
            SessionService.getToonlyFromAgreements(SessionService.currentUser.agreements));
    }


    public abstract void onLoggedIn(final UserModel userModel, Boolean isToonlyToon);

}
