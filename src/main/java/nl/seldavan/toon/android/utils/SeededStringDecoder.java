/*
 * Rebuilds a text value from a long array. Element 0 seeds java.util.Random, and each later
 * element is XORed with the next random long. The eight bytes of each result are written low byte
 * first into a buffer, which is read as UTF-8 and cut at the first NUL. toString returns that
 * text.
 */
package nl.seldavan.toon.android.utils;

import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * Decodes a string from a random seed and a series of masked long values.
 */
public final class SeededStringDecoder {
	private static final String CHARSET_NAME = new String(new char[] { 'U', 'T', 'F', '8' });
	private final String decodedValue;
	private static final void writeLongToBytes(long l, byte[] b, int pos) {
		final int stopOffset = Math.min(b.length, pos + Long.SIZE / Byte.SIZE);
		for (int i = pos; i < stopOffset; ++i) {
			// The cast keeps the low 8 bits and the shift brings the next byte down, so bytes go
			// out least significant first.
			b[i] = (byte) l;
			l >>= Byte.SIZE;
		}
	}
	public SeededStringDecoder(long[] values) {
		final int length = values.length;
		// Eight bytes for each element after the seed; a one-element array gives an empty string,
		// and an empty array throws on the negative size.
		final byte[] decodedBytes = new byte[(length - 1) * (Long.SIZE / Byte.SIZE)];

		final long seed = values[0];
		final Random r = new Random(seed);
		for (int i = 1; i < length; ++i) {
			final long encodedValue = values[i];
			writeLongToBytes(r.nextLong() ^ encodedValue, decodedBytes, (i - 1) * (Long.SIZE / Byte.SIZE));
		}
		String decoded;
		try {
			decoded = new String(decodedBytes, CHARSET_NAME);
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);  // won't happen
		}
		/* Trim off the extra null characters at the end. */
		final int nullIndex = decoded.indexOf('\0');
		if (nullIndex != -1) {
			decoded = decoded.substring(0, nullIndex);
		}
		decodedValue = decoded;
	}
	@Override
	public String toString() {
		return decodedValue;
	}
}
