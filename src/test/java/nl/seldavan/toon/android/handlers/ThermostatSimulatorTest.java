/*
 * Tests the demo backend's ThermostatSimulator directly. The first test sets a default time zone
 * in which it is now 03:00 and checks the current setpoint and next switch that pollChanges
 * computes. The second starts the demo server and writes a raw HTTP POST of an edited preset table
 * over a socket, sending the body in two parts with a pause between them. It then checks that the
 * simulator took the whole table. tearDown restores the default zone and the static setpoint table
 * reference, and stops the demo.
 */
package nl.seldavan.toon.android.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.ServerConfig;
import nl.seldavan.toon.android.newservice.BaseApiService;

/**
 * The demo backend's thermostat: the schedule at night and a posted preset table.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermostatSimulatorTest {
    private final Demo demo = new Demo();
    /**
     * The zone and the setpoint table are captured when the test instance is built, before either
     * test changes them.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final JSONArray setpoints = ThermostatSimulator.setpointTable;

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        ThermostatSimulator.setpointTable = setpoints;
        demo.stop();
    }

    @Test
    public void atThreeInTheNightTheOvernightBlockRunsAndSevenOClockComesNext() throws Exception {
        // A zone where it is now 03:00.
        long day = 24 * 3600000L;
        // The offset that turns the current UTC time into 03:00, kept in 0 to one day. For
        // example, at 10:00 UTC, now % day is 10 h, and (3 h - 10 h + 24 h) % 24 h is 17 h.
        long offset = (3 * 3600000L - System.currentTimeMillis() % day + day) % day;
        // Offsets over half a day become negative, so 17 h turns into -7 h; 10:00 UTC minus 7 h is
        // still 03:00. A day in milliseconds fits in an int.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "night"));
        assertEquals(3, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));

        ThermostatSimulator.pollChanges();
        // At 03:00 the overnight setpoint 1500 applies, and state 1 with setpoint 1800 comes next.
        assertEquals(1500, ThermostatSimulator.getCurrentSetpointTemp());
        assertEquals(1, ThermostatSimulator.thermostatState.getInt("nextState"));
        assertEquals(1800, ThermostatSimulator.thermostatState.getInt("nextSetpoint"));
        Calendar seven = Calendar.getInstance();
        seven.set(Calendar.HOUR_OF_DAY, 7);
        seven.set(Calendar.MINUTE, 0);
        seven.set(Calendar.SECOND, 0);
        // nextTime is in seconds. The milliseconds left in seven after setting the seconds are
        // dropped by the division by 1000.
        assertEquals(seven.getTimeInMillis() / 1000, ThermostatSimulator.thermostatState.getLong("nextTime"));
    }

    @Test
    public void presetTablePostedInTwoPartsIsTakenWhole() throws Exception {
        demo.start();
        // A deep copy through toString and parsing, so the saved table that tearDown restores is
        // not changed.
        JSONArray raised = new JSONArray(setpoints.toString());
        raised.getJSONObject(0).put("tempValue", 2150);
        // A form body holding data= plus the URL-encoded JSON {"state": [...]}. Its length is
        // counted in bytes, as Content-Length needs.
        byte[] body = ("data=" + URLEncoder.encode("{\"state\":" + raised + "}", "UTF-8")).getBytes(StandardCharsets.UTF_8);
        try (Socket socket = new Socket("localhost", BaseApiService.demoPort)) {
            OutputStream out = socket.getOutputStream();
            // Headers go first and declare the length of the whole body.
            out.write(("POST /" + ServerConfig.basePath + "client/auth/updateThermostatTemperature HTTP/1.1\r\nHost: localhost\r\n"
                    + "Content-Type: application/x-www-form-urlencoded\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // Only half the body is sent, then a 300 ms pause before the rest. The server must
            // wait for all Content-Length bytes instead of parsing what the first read returned.
            out.write(body, 0, body.length / 2);
            out.flush();
            Thread.sleep(300);
            out.write(body, body.length / 2, body.length - body.length / 2);
            out.flush();
            // Only the status line is read. The assertion message shows that line if it does not
            // hold " 200 ".
            String status = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            assertTrue(status, status.contains(" 200 "));
        }
        assertEquals(2150, ThermostatSimulator.setpointTable.getJSONObject(0).getInt("tempValue"));
    }
}
