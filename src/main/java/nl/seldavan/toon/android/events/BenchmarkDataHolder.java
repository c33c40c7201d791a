/*
 * Event object carrying one BenchmarkData value in a public field.
 */
package nl.seldavan.toon.android.events;

import nl.seldavan.toon.android.newservice.pojos.BenchmarkData;

public class BenchmarkDataHolder {
	public BenchmarkData benchmarkData;

	public BenchmarkDataHolder(BenchmarkData benchmarkData) {
		this.benchmarkData = benchmarkData;
	}
}
