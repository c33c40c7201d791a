/*
 * Event object carrying the smoke detectors info passed to its constructor.
 */
package nl.seldavan.toon.android.newservice.pojos;

public class SmokeDetectorsChangedEvent {
	public SmokeDetectorsInfo mSmokeDetectorsInfo;

	public SmokeDetectorsChangedEvent(final SmokeDetectorsInfo data) {
		this.mSmokeDetectorsInfo = data;
	}
}
