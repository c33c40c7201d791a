/*
 * Sends edited thermostat states to the backend through one lazily created service instance,
 * passing the callback and request tag on to post.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import java.util.Map;

import nl.seldavan.toon.android.ServerConfig;
import nl.seldavan.toon.android.newservice.pojos.ThermostatStates;
import nl.seldavan.toon.android.newservice.pojos.UserModel;

/**
 * Saves the preset temperatures: a form POST of the user's auth parameters plus data, the states
 * as JSON.
 */
public final class ThermostatTemperatureUpdater extends BaseApiService {

    private static final String UPDATE_URL = ServerConfig.basePath + "client/auth/updateThermostatTemperature";

    private static ThermostatTemperatureUpdater instance;

    public static void updateThermostatTemperature(Context context, UserModel user, ThermostatStates states,
            ThermostatStatesSaveCallback callback, Object requestTag) {
        if (instance == null) {
            instance = new ThermostatTemperatureUpdater();
        }
        // The map from getAuthRequestParameters is changed by adding "data", so it must be a
        // mutable map.
        Map<String, String> params = user.getAuthRequestParameters();
        // The states are serialized with JsonModel's shared Gson instance.
        params.put("data", JsonModel.mGson.toJson(states));
        instance.post(context, UPDATE_URL, params, user.getAuthHeaderParameters(), "", callback, requestTag, true);
    }
}
