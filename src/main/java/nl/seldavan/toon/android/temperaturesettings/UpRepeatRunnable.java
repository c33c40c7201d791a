package nl.seldavan.toon.android.temperaturesettings;

/**
 * One repeat tick while the up arrow is held: it raises the preset one step and reposts itself 333
 * ms later on preset.upHandler until UpTouchListener removes it.
 */
class UpRepeatRunnable implements Runnable {
    final UpTouchListener owner;

    UpRepeatRunnable(UpTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.preset.increaseTemp();
        owner.preset.upHandler.postDelayed(this, 333 );
    }
}
