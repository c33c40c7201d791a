/*
 * Receives the start and end of each request, named by its tag.
 */
package nl.seldavan.toon.android.newservice;

public interface LoadingCallback {

    public void onRequestStart(final String requestName);


    public void onRequestEnd(final String requestName);
}
