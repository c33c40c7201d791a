/*
 * Holds the smoke detectors and counts those that report a problem.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.toon.android.pojos.net.SmokeDetector;
import nl.seldavan.toon.android.utils.ToonFeatures;

public class SmokeDetectorsInfo {

	public List<SmokeDetector> device = new ArrayList<>();

	public int getBadgeCount ()
	{
		int count = 0;

		// Gives 0 when the feature is off or the list is null; three detectors with one problem
		// give 1.
		if (ToonFeatures.isSmokeDetectorsEnabled() && this.device != null) {
			for (SmokeDetector smokeDetector : device) {
				count += (smokeDetector).hasProblem() ? 1 : 0;
			}
		}

		return count;
	}

}
