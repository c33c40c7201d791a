/*
 * Completes an agreement selection: on success it records the chosen agreement id in
 * SessionService, parses a SetAgreementResponse and hands it to onAgreementSet. The caller must
 * fill agreementId before the response arrives.
 */
package nl.seldavan.toon.android.newservice;

import junit.framework.Assert;

import nl.seldavan.toon.android.newservice.pojos.SetAgreementResponse;

import org.json.JSONObject;

public abstract class AgreementCallback extends JsonObjectCallback {
  String agreementId;

  @Override
  protected final void onSuccess(JSONObject jsonObject) {
    // Stored in SessionService before the response is inspected, so later lookups use the new
    // selection.
    Assert.assertTrue("AgreementId must be set before calling onSuccess!", agreementId != null);

    SessionService.selectedAgreementId = agreementId;

    SetAgreementResponse res = JsonModel.fromJSONObject(jsonObject, SetAgreementResponse.class);

    // The uuid is copied only when the user, the matching agreement and every link down to the
    // uuid are non-null; otherwise the agreement is left unchanged.
    if (SessionService.currentUser != null && SessionService.currentUser.getAgreementByID(SessionService.selectedAgreementId) != null
        && res != null && res.displayUuidKpi != null && res.displayUuidKpi.uuid != null) {
      SessionService.currentUser.getAgreementByID(SessionService.selectedAgreementId).uuid = res.displayUuidKpi.uuid;
    }

    onAgreementSet(res);
  }

  public abstract void onAgreementSet(SetAgreementResponse response);

}
