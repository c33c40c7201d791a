/*
 * A font edit text that tells a listener when the back key is released, before the input method
 * handles the key. Without a listener, back presses are only dispatched as usual.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class EditTextBackEvent extends FontEditText {

    private EditTextBackListener backPressedListener;

    public EditTextBackEvent(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextBackEvent(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme (final int keyCode, final KeyEvent event) {
        // Only ACTION_UP is reported, so one press of back gives one callback rather than one for
        // the down and one for the up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (backPressedListener != null) {
        	backPressedListener.onBack(this);
            }
        }
        // After the listener, the event still goes through normal key dispatch, and that result is
        // returned.
        return super.dispatchKeyEvent(event);
    }

    public void setBackPressedListener(final EditTextBackListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }
}
