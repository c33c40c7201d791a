/*
 * startY and startBorder are recorded on the down event and every later move is measured from
 * them, so a move before any down works from stale values. Each move computes the whole drag again
 * rather than adding to the last step, so rounding never builds up. moveBorder changes the two
 * sections' minutes and pixel heights together, keeping the rows' times and sizes in step.
 */
package nl.seldavan.toon.android.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the border between the rows above and below a handle. Each step moves it by whole 10
 * minutes, keeps both rows at least 10 minutes long, and resizes them; the release asks for
 * confirmation.
 */
class DaySectionTouchListener implements View.OnTouchListener {
    private static final int STEP_MINUTES = 10;

    final WPDetailDayViewControl control;
    private float startY;
    private int startBorder;

    DaySectionTouchListener(WPDetailDayViewControl control) {
        this.control = control;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without items or a positive scale no distance can be turned into minutes, so the touch
        // is left unconsumed.
        if (control.items == null || control.heightPerMinute <= 0f) {
            return false;
        }
        // items must hold an entry at dayIndex + 1 as well, or this lookup throws.
        WPDetailDayViewItem above = control.items[control.dayIndex];
        WPDetailDayViewItem below = control.items[control.dayIndex + 1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                startBorder = above.daySection.mEndTimeInMinutes;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: heightPerMinute 2 and a drag of 57 px give 28 minutes, and 28 / 10 * 10
                // = 20, so the border goes to startBorder + 20. Integer division truncates toward
                // zero, so upward drags round toward the start as well.
                int minutes = (int) ((event.getRawY() - startY) / control.heightPerMinute);
                moveBorder(above, below, startBorder + minutes / STEP_MINUTES * STEP_MINUTES);
                return true;
            case MotionEvent.ACTION_UP:
                // Comparing with startBorder means a drag that ends back where it began asks for
                // nothing.
                if (above.daySection.mEndTimeInMinutes != startBorder && control.confirmationDialogListener != null) {
                    control.confirmationDialogListener.onConfirmed();
                }
                return true;
            default:
                return false;
        }
    }

    static void moveBorder(WPDetailDayViewItem above, WPDetailDayViewItem below, int border) {
        // Example: above starts at 480 and below ends at 600, so the border stays between 490 and
        // 590, and a request of 620 becomes 590.
        int min = above.daySection.mStartTimeInMinutes + STEP_MINUTES;
        int max = below.daySection.mEndTimeInMinutes - STEP_MINUTES;
        border = Math.max(min, Math.min(max, border));
        int change = border - above.daySection.mEndTimeInMinutes;
        if (change == 0) {
            return;
        }
        // The scale is read before the minutes change, from the above row's current height per
        // minute. With no height set yet it is 0, so only the times change and not the heights.
        float pixelsPerMinute = above.getDaySectionHeight() > 0 && above.getDaySectionTime() > 0
                ? (float) above.getDaySectionHeight() / above.getDaySectionTime() : 0f;
        above.daySection.mEndTimeInMinutes = border;
        below.daySection.mStartTimeInMinutes = border;
        above.updateDaySectionTime();
        below.updateDaySectionTime();
        // The pixel change truncates toward zero, and the same amount is added above and taken
        // below, so the two heights keep their sum.
        int pixels = (int) (change * pixelsPerMinute);
        above.setDaySectionHeight(above.getDaySectionHeight() + pixels);
        below.setDaySectionHeight(below.getDaySectionHeight() - pixels);
        // Copying the heights into the layout params is what lets the next layout use them, which
        // requestLayout then asks for.
        above.getLayoutParams().height = above.getDaySectionHeight();
        below.getLayoutParams().height = below.getDaySectionHeight();
        above.requestLayout();
        below.requestLayout();
    }
}
