/*
 * Scrolls ActualFragment's scroll view back to its top; ActualFragment posts it with a 100 ms
 * delay on each resume.
 */
package nl.seldavan.toon.android.fragments;

class ScrollToTopRunnable implements Runnable {

    final ActualFragment parent;

    ScrollToTopRunnable(ActualFragment parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.scrollView.scrollTo(0, 0);
    }

}
