/*
 * Base for JSON data models that share one Gson instance, configured with custom type adapters for
 * several app enums. toJSONString serializes the runtime object. fromJSONObject turns an org.json
 * object into a model by passing it through its string form to Gson.
 */
package nl.seldavan.toon.android.newservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import nl.seldavan.toon.android.enums.BoilerOperationMode;
import nl.seldavan.toon.android.enums.FamilyType;
import nl.seldavan.toon.android.enums.HomeBuildPeriod;
import nl.seldavan.toon.android.enums.HomeType;
import nl.seldavan.toon.android.enums.PriorityType;
import nl.seldavan.toon.android.enums.ThermostatCurrentProgramState;
import nl.seldavan.toon.android.enums.ThermostatStateType;

import org.json.JSONObject;

public abstract class JsonModel<T extends JsonModel> {
  protected static Gson mGson;
  static {
    GsonBuilder gsonBuilder = new GsonBuilder();
    // Without these adapters Gson would map these enum types with its default rules instead of the
    // adapters' own.
    gsonBuilder.registerTypeAdapter(HomeType.class, new HomeType.HomeTypeAdapter());
    gsonBuilder.registerTypeAdapter(FamilyType.class, new FamilyType.FamilyTypeAdapter());
    gsonBuilder.registerTypeAdapter(HomeBuildPeriod.class, new HomeBuildPeriod.HomeBuildPeriodAdapter());
    gsonBuilder.registerTypeAdapter(ThermostatStateType.class, new ThermostatStateType.ThermostatStateTypeAdapter());
    gsonBuilder.registerTypeAdapter(ThermostatCurrentProgramState.class, new ThermostatCurrentProgramState.ThermostatCurrentProgramStateAdapter());
    gsonBuilder.registerTypeAdapter(BoilerOperationMode.class, new BoilerOperationMode.BoilerOperationModeAdapter());
    gsonBuilder.registerTypeAdapter(PriorityType.class, new PriorityType.PriorityTypeAdapter());
    mGson = gsonBuilder.create();
  }

  public String toJSONString() {
    // Gson serializes the object's actual runtime class, so subclass fields are included.
    return mGson.toJson(this);
  }

  public static final <T extends JsonModel> T fromJSONObject(JSONObject jsonObject, Class<T> resultClass) {
    // The JSONObject is written out as text and parsed again into resultClass.
    return mGson.fromJson(jsonObject.toString(), resultClass);
  }

}
