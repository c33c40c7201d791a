/*
 * Turns any successful JSON response into onResult(true); the body is never read.
 */
package nl.seldavan.toon.android.newservice;

import org.json.JSONObject;

public abstract class BooleanCallback extends JsonObjectCallback {
  @Override
  protected final void onSuccess(JSONObject jsonObject) {
    onResult(true);
  }

  public abstract void onResult(boolean result);
}
