/*
 * A Runnable whose run does nothing. It is passed as the failure action when an agreement is
 * selected.
 */
package nl.seldavan.toon.android.smokedetectors;

class NoOpRunnable implements Runnable {

    final UserAgreementAdapter adapter;

    NoOpRunnable(UserAgreementAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {

    }
}
