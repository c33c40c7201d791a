/*
 * Replaces the shared setpoint table with a state array sent in a form-encoded body. The handler
 * reads exactly content-length bytes from the request stream and URL-decodes them as UTF-8. It
 * then finds the first field containing data=, parses the rest of that field as JSON and copies
 * its state array into ThermostatSimulator.setpointTable. It answers success once parsing
 * completes.
 */
package nl.seldavan.toon.android.handlers;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URLDecoder;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateTemperatureHandler implements Route
{
    final ThermostatSimulator thermostat;
    UpdateTemperatureHandler(ThermostatSimulator thermostat)
    {
        super();
        this.thermostat = thermostat;
    }

    @Override
    public String handle(IHTTPSession r) throws JSONException {

        // Update temperature
        ThermostatSimulator.getSetpointEntry(4);

        // A missing content-length header makes Integer.parseInt throw NumberFormatException.
        Integer len = Integer.parseInt(r.getHeaders().get("content-length"));

        final byte[] data = new byte[len];

        String decodedString = null;
        try {
            // The body may arrive in several reads, so the whole length is awaited.
            new DataInputStream(r.getInputStream()).readFully(data, 0, len.intValue());
            decodedString = URLDecoder.decode(new String(data, "UTF-8"), "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }

        String[] elements = decodedString.split("&");

        for (int x = 0; x < elements.length; x++)
        {
            if (elements[x].contains("data=")) {
                String dataJsonString = elements[x].replace("data=", "");
                // Text that is not valid JSON, or that has no state array, throws JSONException
                // out of handle.
                JSONObject dataJson = new JSONObject(dataJsonString);
                JSONArray newTemp = dataJson.getJSONArray("state");
                // The array is rebuilt from its text, so the stored table is a separate object
                // from the parsed request.
                ThermostatSimulator.setpointTable = new JSONArray(newTemp.toString());

                break;
            }
        }

        JSONObject response = new JSONObject();
        response.put("success", true);

        return response.toString();
    }
}
