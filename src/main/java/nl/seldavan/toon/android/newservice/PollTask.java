package nl.seldavan.toon.android.newservice;

/**
 * One poll of the Toon state.
 */
class PollTask implements Runnable {
    @Override
    public void run() {
        ToonStateManager.poll();
    }
}
