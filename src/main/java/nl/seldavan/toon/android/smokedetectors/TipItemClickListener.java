/*
 * Toggles a new tip between expanded and collapsed. It measures view's height before the toggle
 * and lets the adapter fade the details in or out. animateHeight then grows view from that height
 * to its newly measured one.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.view.View;
import android.view.ViewGroup;

import nl.seldavan.toon.android.pojos.TipsItem;

class TipItemClickListener implements View.OnClickListener {

	final TipAdapter adapter;
	final View view;
	final TipsItem tip;
	final TipViewHolder holder;

	TipItemClickListener(TipAdapter adapter, View view, TipsItem tip, TipViewHolder holder) {
		this.adapter = adapter;
		this.view = view;
		this.tip = tip;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {

		view.measure(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		final int height = view.getMeasuredHeight();

		if (tip.isExpanded) {
			adapter.collapse(holder, tip, true);
		} else {

			adapter.expand(holder, tip, true);
		}

		adapter.animateHeight(view, height);

	}
}
