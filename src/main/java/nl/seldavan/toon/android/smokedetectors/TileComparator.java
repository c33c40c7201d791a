/*
 * Orders tiles ascending by their order field. compare returns 1 when the first tile's order is
 * greater and -1 otherwise, so two tiles with equal order also give -1.
 */
package nl.seldavan.toon.android.smokedetectors;

import java.util.Comparator;

import nl.seldavan.toon.android.views.tiles.Tile;

public class TileComparator implements Comparator {

	final TileAdapter adapter;

	public TileComparator(TileAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object object1, Object object2) {

		int result;

		Tile t1 = (Tile) object1;
		Tile t2 = (Tile) object2;

		result = compareOrder(t1, t2);

		return result;
	}

	public int compareOrder(Tile t1, Tile t2) {

		int result;

		if (t1.order > t2.order) {
			result = 1;
		} else {
			result = -1;
		}

		return result;
	}

}
