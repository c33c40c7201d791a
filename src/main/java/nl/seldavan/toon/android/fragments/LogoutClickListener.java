/*
 * Routes a click on the logout button to LogoutFragment.logout, whichever view was clicked.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
  final LogoutFragment owner;

  LogoutClickListener(LogoutFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(View v) {
    owner.logout();
  }
}
