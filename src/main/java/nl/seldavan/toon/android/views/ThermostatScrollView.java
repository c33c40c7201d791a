package nl.seldavan.toon.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The thermostatslider wheel ScrollView.
 * This is a very specific view, this is why repurposing this might be very difficult.
 * It takes a callback that can intercept touch events to prohibit scrolling.
 * The callback provides a callback for when one stopped scrolling, but also provides
 * a callback for when the scrolling begins.
 */
public class ThermostatScrollView extends ScrollView {

    private ScrollCallback scrollListener; // Specific for this view
    private float lastY;
    private float deltaY;
    /**
     * True when the next allowed move must restart the drag. It is set on each down and whenever
     * the callback refuses a move.
     */
    boolean scrollAllowed;

    /**
     * Passes the event to the plain ScrollView touch handling of the given view.
     */
    static boolean callSuperOnTouchEvent(final ThermostatScrollView view, final MotionEvent event) {
        // Lets other classes reach plain ScrollView touch handling without going through the
        // override below.
        return view.superOnTouchEvent(event);
    }

    public ThermostatScrollView(final Context context) {
        super(context);
    }

    public ThermostatScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set scroll listener
     * This listener is very specific to the use in the thermostat temperature slider.
     * This callback provides events when one stopped scrolling or tries to scroll.
     *
     * @param listener
     */
    public void setOnScrollListener(final ScrollCallback listener){
	scrollListener = listener;
    }

    /**
     * The user touched the screen, report to the ScrollCallback
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean superClassResult;

        // The touch types are intercepted for different purposes
        switch (event.getActionMasked()) {

        // User stopped scrolling
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (scrollListener != null) {
                // deltaY is the last move's delta and is not reset, so a tap with no moves reports
                // the previous gesture's value.
                scrollListener.onScrollEnd(deltaY);
            }

            // Provide the delayed event, to let the animation position end.
            postDelayed(new DelayedTouchEvent(ThermostatScrollView.this, event), ScrollCallback.shortAnimTime);
            // The release is not handled now. It is posted to DelayedTouchEvent after
            // shortAnimTime, and false is returned.
            superClassResult = false;

            break;

        // User is scrolling
        case MotionEvent.ACTION_MOVE:
            if (scrollListener != null) {

                final float currentY = event.getY();
                // Positive when the finger moves down. For example, lastY 100 and current 112 give
                // 12.
                deltaY = currentY - lastY;

                // Ask the callback if we are allowed to scroll
                final boolean isActive = scrollListener.onScrollStart(deltaY);
                superClassResult = isActive;

                if (!isActive) { // If we are not allowed to scroll
                    scrollAllowed = true;
                }
                if (isActive && scrollAllowed) {
                    // Scrolling is allowed again after it was not: restart the scroll
                    // from this point by passing the event on as a down event.
                    scrollAllowed = false;
                    // Rewriting the action makes ScrollView start a fresh drag here, so the
                    // refused distance does not jump the view.
                    event.setAction(MotionEvent.ACTION_DOWN);
                }

                // Updated on every move, refused or not, so each delta is relative to the previous
                // move only.
                lastY = event.getY();
                break;
            }
            // Without a listener the event is handled as usual
        default:
            superClassResult = true;
            break;
        }

        // Events the callback refuses never reach ScrollView.
        return superClassResult ? super.onTouchEvent(event) : false;

    }

    /**
     * Intercept the touch events, to validate the lastY position
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // We need to keep track of the last touched point for determining scrolling direction.
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A down passes through here first, so lastY is fresh before the first move.
            lastY = event.getY();
            scrollAllowed = true;
            break;

        }

        return super.onInterceptTouchEvent(event);

    }

    /**
     * Always reports that the view can scroll vertically.
     */
    @Override
    public boolean canScrollVertically(final int direction) {
        // Parents always see this view as scrollable in both directions, even at its ends.
        return true;
    }

    private boolean superOnTouchEvent(final MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
