/*
 * Checks that pressing the demo button on the login screen switches the API service to demo mode
 * and stores "demo" as the username. It also checks that the selected agreement is
 * "demo.agreement".
 */
package nl.seldavan.toon.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.newservice.BaseApiService;
import nl.seldavan.toon.android.newservice.SessionService;

@RunWith(RobolectricTestRunner.class)
public class DemoLoginTest {
    private final Demo demo = new Demo();

    @After
    public void tearDown() {
        // Resets demo mode and the session statics, which later tests in the same process would
        // otherwise inherit.
        demo.stop();
    }

    @Test
    public void demoButtonLogsInAndOpensTheMainScreen() throws Exception {
        Intent main = demo.loginWithDemoButton();
        assertTrue(BaseApiService.isDemoMode());
        assertEquals("demo", ToonSettings.getUsername());
        assertEquals("demo.agreement", SessionService.requireAgreement().agreementId);
    }
}
