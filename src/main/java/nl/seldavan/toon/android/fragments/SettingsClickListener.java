/*
 * Forwards any click to HolidayFragment.handleActionClick with the clicked view's id, so one
 * listener can serve several views.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
  final HolidayFragment owner;

  SettingsClickListener(HolidayFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(View view) {
    owner.handleActionClick(view.getId());
  }
}
