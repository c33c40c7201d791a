/*
 * Public interface with no methods, so implementing it adds no obligations.
 */
package nl.seldavan.toon.android.fragments;

public interface GraphCallbacks
{
}
