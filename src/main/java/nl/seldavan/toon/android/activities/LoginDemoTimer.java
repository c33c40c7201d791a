/*
 * Countdown that does nothing on each tick and, once it runs out, logs the login screen in with
 * the demo account.
 */
package nl.seldavan.toon.android.activities;

import android.os.CountDownTimer;

class LoginDemoTimer extends CountDownTimer {

    final LoginActivity activity;

    LoginDemoTimer(LoginActivity activity, long startTime, long interval){
        super(startTime, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //No code required
    }

    @Override
    public void onFinish() {
        activity.login("demo","demo");
    }
}
