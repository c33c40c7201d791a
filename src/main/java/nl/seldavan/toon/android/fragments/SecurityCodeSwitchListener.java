/*
 * Reacts to the access-code switch. Turning it off always deactivates the code. Turning it on
 * activates the code only when one is already stored; otherwise the access code screen opens to
 * create one, and the active flag stays unchanged.
 */
package nl.seldavan.toon.android.fragments;

import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.views.CheckableTextView;
import nl.seldavan.toon.android.views.CheckedChangeListener;

class SecurityCodeSwitchListener implements CheckedChangeListener {
  final SecurityFragment owner;

  SecurityCodeSwitchListener(SecurityFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onCheckedChanged(CheckableTextView checkbox, boolean isChecked) {
    if (isChecked) {
      // For example, an empty stored code opens the access code screen instead of calling
      // setSecurityCodeActive(true).
      if (!ToonSettings.getSecurityCode().isEmpty()) {
        ToonSettings.setSecurityCodeActive(isChecked);
      } else {
        owner.openAccessCodeScreen();
      }
    } else {
      ToonSettings.setSecurityCodeActive(isChecked);
    }
  }
}
