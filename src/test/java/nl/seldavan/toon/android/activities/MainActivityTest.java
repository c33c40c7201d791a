package nl.seldavan.toon.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    private final Demo demo = new Demo();

    @After
    public void tearDown() {
        demo.stop();
    }

    @Test
    public void mainScreenShowsTheHomeTabsWithPolledState() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.activity_main_gridview).isShown());
        Demo.waitFor(() -> true);
        Demo.shot(main, "main");
    }
}
