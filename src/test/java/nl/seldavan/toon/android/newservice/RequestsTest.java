/*
 * Robolectric tests that point BaseApiService at environment 3 and start a RecordingServer that
 * answers "revoke" and "tips" with an empty JSON object. Each test calls one service,
 * SessionService.revokeToken or CoachDialogService.fetchTips, then polls until the server has
 * recorded that request. It then checks the parameters that were sent. The callbacks do nothing,
 * because only the outgoing request is checked.
 */
package nl.seldavan.toon.android.newservice;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.RecordingServer;
import nl.seldavan.toon.android.newservice.pojos.Tips;
import nl.seldavan.toon.android.newservice.pojos.Token;
import nl.seldavan.toon.android.newservice.pojos.UserModel;

/**
 * What the services send to the configured server (endpoint 3, this machine), outside demo mode.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    private final Demo demo = new Demo();
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        // answer registers a reply for a request name. last returns the parameters of the latest
        // request of that name, as a map from names to values, or null before any arrives.
        server = new RecordingServer().answer("revoke", "{}").answer("tips", "{}");
        BaseApiService.setEnvironmentIndex(3);
    }

    @After
    public void tearDown() {
        server.stop();
        demo.stop();
    }

    @Test
    public void revokingTheTokenSendsTheTokenToRevoke() {
        // revokeToken reads the static currentUser, so a user with an access token is set up
        // first.
        SessionService.currentUser = new UserModel();
        SessionService.currentUser.token = new Token();
        SessionService.currentUser.token.accessToken = "access-1";
        SessionService.revokeToken(RuntimeEnvironment.getApplication(), new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
            }
        });
        Demo.waitFor(() -> server.last("revoke") != null);
        // The token parameter must carry the user's access token.
        assertEquals("access-1", server.last("revoke").get("token"));
    }

    @Test
    public void aParameterWithoutValueGoesEmpty() {
        // A fresh UserModel has no client id set. The test expects clientId to be sent as an empty
        // string, not left out.
        UserModel user = new UserModel();
        CoachDialogService.fetchTips(RuntimeEnvironment.getApplication(), user, new TipsCallback() {
            @Override
            public void onTipsLoaded(Tips tips) {
            }

            @Override
            public void onTipsError() {
            }
        }, null);
        Demo.waitFor(() -> server.last("tips") != null);
        Map<String, String> sent = server.last("tips");
        assertEquals("", sent.get("clientId"));
    }
}
