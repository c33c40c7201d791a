/*
 * One repeat tick while the down arrow is held: it lowers the preset one step and reposts itself
 * 333 ms later on preset.downHandler until DownTouchListener removes it.
 */
package nl.seldavan.toon.android.temperaturesettings;

class DownRepeatRunnable implements Runnable {
    final DownTouchListener owner;

    DownRepeatRunnable(DownTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.preset.decreaseTemp();
        owner.preset.downHandler.postDelayed(this, 333 );
    }
}
