/*
 * Stores the selected spinner position as the application's endpoint; an empty selection leaves
 * the previous endpoint in place.
 */
package nl.seldavan.toon.android.activities;

import android.view.View;
import android.widget.AdapterView;

import nl.seldavan.toon.android.ToonApplication;

class LoginSpinnerListener implements AdapterView.OnItemSelectedListener {

    final LoginActivity activity;

    LoginSpinnerListener(LoginActivity activity){this.activity = activity;}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        // The raw position is passed, so the spinner's item order decides which endpoint is
        // chosen.
        ToonApplication.getInstance().setEndPoint(position);
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
