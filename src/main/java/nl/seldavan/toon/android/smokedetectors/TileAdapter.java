/*
 * Lists dashboard tiles as rows. The constructor builds the set, adding the three solar tiles only
 * when the current agreement is a solar one, and sorts it by order. Each getCount call copies the
 * tiles that report themselves available into visibleTiles, and getView indexes that array. Rows
 * therefore reflect availability as of the last count. resume and pause attach and detach every
 * tile, shown or not.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.seldavan.toon.android.enums.TileResource;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.views.tiles.PowerUsageTile;
import nl.seldavan.toon.android.views.tiles.SolarGenerationTile;
import nl.seldavan.toon.android.views.tiles.SolarGridTile;
import nl.seldavan.toon.android.views.tiles.SolarNowTile;
import nl.seldavan.toon.android.views.tiles.Tile;
import nl.seldavan.toon.android.views.tiles.UsageTodayTile;

public class TileAdapter extends BaseAdapter {

	private Context context;
	private List<Tile> tiles;
	private Tile[] visibleTiles;

	public TileAdapter(Context context) {

		this.context = context;

		tiles = new ArrayList<>();
		tiles.add(new PowerUsageTile(this.context));
		tiles.add(new UsageTodayTile(this.context, TileResource.Power));
		tiles.add(new UsageTodayTile(this.context, TileResource.Gas));

		try {
			if (SessionService.requireAgreement().isToonSolar) {
				tiles.add(new SolarGenerationTile(this.context));
				tiles.add(new SolarNowTile(this.context));
				tiles.add(new SolarGridTile(this.context));
			}
		} catch (NotAuthenticatedException e) {
			e.printStackTrace();
		}
		Collections.sort(tiles, new TileComparator(this));
	}

	@Override
	public int getCount() {

		int result = 0;
		List<Tile> visibleTiles = new ArrayList<Tile>();
		for (Tile tile: tiles) {
			if (tile.isAvailable()) {
				visibleTiles.add(tile);
				result++;
			}
		}

		this.visibleTiles = visibleTiles.toArray(new Tile[0]);
		return result;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return visibleTiles[position];
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows take no list selection or item clicks.
		return false;
	}

	public void resume() {
		for (Tile tile : tiles) {
			tile.attach();
		}
	}

	public void pause() {
		for (Tile tile : tiles) {
			tile.detach();
		}
	}
}
