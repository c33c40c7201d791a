/*
 * Exercises the home screen against the demo simulator: the tile grid and its graph link, views
 * built directly on a bare activity, the preset and plus buttons, the panel drag and the program
 * switch. Most tests log in with the demo button and act on MainActivity's views. They then wait
 * twice: first for the simulator's static thermostat state, then for the ToonState held by the
 * state manager, which changes only after the app has read the update back. The bare-activity test
 * needs no login and feeds the tiles their events by hand.
 */
package nl.seldavan.toon.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.activities.GraphActivity;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.enums.ThermostatStateType;
import nl.seldavan.toon.android.enums.TileResource;
import nl.seldavan.toon.android.events.BenchmarkDataHolder;
import nl.seldavan.toon.android.events.PowerUsageHolder;
import nl.seldavan.toon.android.handlers.ThermostatSimulator;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.BenchmarkData;
import nl.seldavan.toon.android.newservice.pojos.ToonState;
import nl.seldavan.toon.android.pojos.net.DataValue;
import nl.seldavan.toon.android.pojos.net.Value;
import nl.seldavan.toon.android.utils.ValueFormatter;
import nl.seldavan.toon.android.views.TemperaturePresetView;
import nl.seldavan.toon.android.views.graph.GraphToday;
import nl.seldavan.toon.android.views.tiles.LowestUsageTile;
import nl.seldavan.toon.android.views.tiles.PowerUsageTile;
import nl.seldavan.toon.android.views.tiles.Tile;

/**
 * The home screen in demo mode: the tiles and the thermostat panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    private final Demo demo = new Demo();

    @After
    public void tearDown() {
        demo.stop();
    }

    /** Waits until the simulator's thermostat reports the value. */
    private static void simulated(String field, int value) {
        // optInt returns 0 for a missing field, so waiting for the value 0 also passes while the
        // field is absent.
        Demo.waitFor(() -> ThermostatSimulator.thermostatState.optInt(field) == value);
    }

    private static String shownTemperature(MainActivity main) {
        return ((TextView) main.findViewById(R.id.fragment_thermostat_temp_textview)).getText().toString();
    }

    @Test
    public void tilesShowTheSimulatorsNumbersInOrderAndOpenTheirGraph() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        GridView grid = (GridView) main.findViewById(R.id.activity_main_gridview);
        // The grid needs more than two children because the test reads the first two tiles.
        Demo.waitFor(() -> grid.getChildCount() > 2);
        assertTrue(grid.getChildAt(0) instanceof PowerUsageTile);
        assertEquals(main.getString(R.string.graph_power) + " " + main.getString(R.string.tile_label_today_suffix),
                ((TextView) grid.getChildAt(1).findViewById(R.id.tile_usage_wrapper_sub_header)).getText().toString());

        Tile power = (Tile) grid.getChildAt(0);
        // The expected text formats the state manager's current reading with the app's own
        // formatter; the wait lets the tile catch up with that reading.
        String watts = ValueFormatter.formatWholeNumber(ToonStateManager.getToonState().powerUsage.value) + " W";
        Demo.waitFor(() -> watts.equals(((TextView) power.findViewById(R.id.graph_now_wattage)).getText().toString()));

        ((android.view.ViewGroup) power.getChildAt(0)).performClick();
        // The click goes to the tile's first child, and the started intent must open the graph
        // activity with the electricity data source.
        Intent graph = Demo.nextStarted(main);
        assertEquals(GraphActivity.class.getName(), graph.getComponent().getClassName());
        assertEquals("graphs_datasource_electricity", graph.getStringExtra("param_graph_type"));
    }

    @Test
    public void tilesBuiltInCodeBeforeAnyStateShowTheirValuesAndClearThem() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Built straight on a bare activity as an anonymous subclass, with no login and no state
        // behind it.
        LowestUsageTile lowest = new LowestUsageTile(screen) {
        };
        TextView text = (TextView) lowest.findViewById(R.id.lowest_usage_textview);
        DataValue standby = new DataValue();
        standby.usageType = "standby";
        // The Value is created empty and its usage string set afterwards; "35" must come out
        // through the default value format followed by the wattage unit.
        standby.values = Collections.singletonList(new Value(null, null));
        standby.values.get(0).usage = "35";
        BenchmarkData data = new BenchmarkData();
        data.dataValues.add(standby);
        lowest.onBenchmarkDataChangedEvent(new BenchmarkDataHolder(data));
        assertEquals(ValueFormatter.formatValueDefault(35) + " " + screen.getString(R.string.graph_wattage), text.getText().toString());
        // A holder with null data must clear the text to empty rather than leave the previous
        // value.
        lowest.onBenchmarkDataChangedEvent(new BenchmarkDataHolder(null));
        assertEquals("", text.getText().toString());

        // Today's bar with a holder that has no data yet draws its empty slots.
        GraphToday today = new GraphToday(screen);
        today.setPowerUsage(new PowerUsageHolder(null));
        // Layout gives the view a 100 by 100 size before it draws onto a bitmap of the same size;
        // the check is that drawing completes.
        today.layout(0, 0, 100, 100);
        today.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        TemperaturePresetView preset = new TemperaturePresetView(screen);
        // Appearance value 2 must leave the view activated.
        preset.setAppearance(2);
        assertTrue(preset.isActivated());

        // A reading below zero keeps its decimals.
        assertEquals("-5,50", ValueFormatter.formatTileValue(-5.5f, TileResource.Power));
    }

    @Test
    public void presetAndPlusButtonsChangeTheSetPointTheSimulatorReports() throws Exception {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        // A tap on the preset that is already active does nothing, so another one is picked.
        boolean comfortActive = ToonStateManager.getToonState().thermostatInfo.activeSetpointPresetType == ThermostatStateType.COMFORT;
        // Tapping at-home while comfort is active must give 1800, and comfort otherwise gives
        // 2000. In hundredths of a degree these are 18,0° and 20,0°.
        int preset = comfortActive ? 1800 : 2000;
        // The wait compares states by reference, so it needs a state object other than this one.
        ToonState before = ToonStateManager.getToonState();
        main.findViewById(comfortActive ? R.id.fragment_thermostat_textview_preset_at_home : R.id.fragment_thermostat_textview_preset_comfort).performClick();
        simulated("currentSetpoint", preset);
        Demo.waitFor(() -> ToonStateManager.getToonState() != before && ToonStateManager.getToonState().thermostatInfo.setPoint == preset);

        // Two taps on up raise the shown text by 100, i.e. 0,5° per tap, while sending is delayed.
        main.findViewById(R.id.temperature_picker_textview_temp_up).performClick();
        main.findViewById(R.id.temperature_picker_textview_temp_up).performClick();
        assertEquals(ValueFormatter.formatTemperature(preset + 100), shownTemperature(main));
        // A state poll that lands before the delayed send must not drop it.
        ToonState pressed = ToonStateManager.getToonState();
        // Forces a poll and waits until it replaces the state, so a poll result lands between the
        // taps and the send.
        ToonStateManager.firePollTick();
        Demo.waitFor(() -> ToonStateManager.getToonState() != pressed);
        // Moves the main looper two seconds ahead so the delayed send runs; the simulator and then
        // the app must both show the raised value.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        simulated("currentSetpoint", preset + 100);
        Demo.waitFor(() -> ToonStateManager.getToonState().thermostatInfo.setPoint == preset + 100);
    }

    /**
     * Sends a down, six evenly spaced moves and an up, all at x = 100. From 600 to 0 the moves
     * land at 500, 400, 300, 200, 100 and 0. It ends with a wait on a condition that is already
     * true.
     */
    private static void drag(android.view.View view, float fromY, float toY) {
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 6; step++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + step * 10, android.view.MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * step / 6, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 100, android.view.MotionEvent.ACTION_UP, 100, toY, 0));
        Demo.waitFor(() -> true);
    }

    @Test
    public void thermostatPanelDragsClosedAndOpen() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        android.view.View scroll = main.findViewById(R.id.fragment_actual_scrollview);
        // Dragging up by 600 must mark the panel closed in the state, and dragging back down must
        // mark it open; the flag is read right after each drag.
        drag(scroll, 600, 0);
        assertTrue(ToonStateManager.getToonState().thermostatPanelClosed);
        drag(scroll, 0, 600);
        assertTrue(!ToonStateManager.getToonState().thermostatPanelClosed);
    }

    @Test
    public void programSwitchTurnsTheSimulatorsProgramOffAndOn() throws Exception {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        android.view.View program = main.findViewById(R.id.fragment_thermostat_programs_checkabletextview);
        // The first tap turns the program off, which the simulator must report as 0, and the
        // second turns it back on as 1. Each value is awaited in the simulator and then in the
        // app's state.
        program.performClick();
        simulated("programState", 0);
        Demo.waitFor(() -> ToonStateManager.getToonState().thermostatInfo.programState.getValue() == 0);
        program.performClick();
        simulated("programState", 1);
        Demo.waitFor(() -> ToonStateManager.getToonState().thermostatInfo.programState.getValue() == 1);
    }
}
