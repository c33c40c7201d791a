/*
 * Event object carrying one BenchmarkInfo value in a public field.
 */
package nl.seldavan.toon.android.events;

import nl.seldavan.toon.android.newservice.pojos.BenchmarkInfo;

public class BenchmarkInfoHolder {
	public BenchmarkInfo benchmarkInfo;

	public BenchmarkInfoHolder(BenchmarkInfo benchmarkInfo) {
		this.benchmarkInfo = benchmarkInfo;
	}
}
