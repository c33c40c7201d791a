package nl.seldavan.toon.android.newservice;

import org.json.JSONObject;

/**
 * Callback with no result for starting action
 */
public abstract class VoidCallback extends JsonObjectCallback {
  /**
   * The response body is ignored, and any success just calls onDone.
   */
  @Override
  protected final void onSuccess(JSONObject jsonObject) {
    onDone();
  }

  public abstract void onDone();
}
