/*
 * Event object carrying one BenchmarkFriends value in a public field.
 */
package nl.seldavan.toon.android.events;

import nl.seldavan.toon.android.newservice.pojos.BenchmarkFriends;

public class BenchmarkFriendsHolder {
	public BenchmarkFriends benchmarkFriends;

	public BenchmarkFriendsHolder(BenchmarkFriends benchmarkFriends) {
		this.benchmarkFriends = benchmarkFriends;
	}
}
