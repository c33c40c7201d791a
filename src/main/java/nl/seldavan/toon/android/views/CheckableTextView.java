/*
 * A text view that keeps a checked flag, adds the platform checked state to its drawable state,
 * and can report flag changes to a listener. Construction reads the starting flag from attribute
 * index 0 through setChecked. Outside edit mode it then installs a CheckableClickListener on the
 * underlying TextView. A change of the flag goes through applyChecked, which refreshes the
 * drawable state so that selectors and the left compound drawable follow it.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import nl.seldavan.toon.android.R;

public class CheckableTextView extends ToonTextView implements Checkable {
    /**
     * One-element state array that is merged into the drawable state while the view is checked.
     */
    private static final int[]  CHECKED_STATE_SET = { android.R.attr.state_checked };

    private boolean             checked;
    private CheckedChangeListener checkedChangeListener;

    View.OnClickListener clickListener;

    public CheckableTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(context, attrs, 0);
    }

    public CheckableTextView(final Context context, final AttributeSet attrs,
	            final int defStyle) {
	        super(context, attrs, defStyle);

	        applyAttributes(context, attrs, defStyle);
	    }

    private void applyAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckableTextView, defStyleAttr, 0);

        // The flag defaults to false. No callback can fire here because no checked-change listener
        // has been set yet during construction.
        setChecked(typedArray.getBoolean(0, false));

        typedArray.recycle();

        if (!isInEditMode()) {
            // This calls the superclass method because the override below only stores the
            // listener. The layout editor (edit mode) gets no click handling.
            super.setOnClickListener(new CheckableClickListener(this));
        }
      }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room for state_checked.
        // Without it the merge would not fit into the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
	super.drawableStateChanged();
        // Only the left compound drawable (index 0) gets the new state. The other compound
        // drawables are left alone.
        if (getCompoundDrawables()[0] != null) {
            final int[] state = getDrawableState();
            getCompoundDrawables()[0].setState(state);
            invalidate();
        }
    }

    /**
     * Only stores the listener; the click listener registered on the
     * TextView itself stays the view's own.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Registers the listener directly on the TextView.
     */
    public void setOnClickListenerDemo(final OnClickListener listener) {
	super.setOnClickListener(listener);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(final boolean newState) {
        applyChecked(newState, true);
    }

    /**
     * Setting the current value again does nothing. isClick false changes the flag without a
     * callback: with checked false, applyChecked(true, false) refreshes the state but tells no
     * one.
     */
    public void applyChecked(final boolean newState, final boolean isClick) {
        if (checked != newState) {
            checked = newState;
            refreshDrawableState();

            if (checkedChangeListener != null && isClick) {
                checkedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public void toggle() {
        // This goes through setChecked, so a toggle always notifies the listener.
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(final CheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

}
