/*
 * Turns on the remember setting when its dialog button is pressed.
 */
package nl.seldavan.toon.android.fragments;

import android.content.DialogInterface;

import nl.seldavan.toon.android.ToonSettings;

class EnableRememberListener implements DialogInterface.OnClickListener {
  final SecurityFragment owner;

  EnableRememberListener(SecurityFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ToonSettings.setRemember(true);
    // This call must follow setRemember, because updateSwitchState enables the access-code switch
    // only when remember is true.
    owner.updateSwitchState();
  }
}
