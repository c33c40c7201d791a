/*
 * Lists the steps of one tip. Row 0 is a header with the tip's title, summary and image, followed
 * by the first step. Every later row is a bulleted step text. Each row is inflated anew without
 * reusing convertView, and no row takes list clicks.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.BaseApiService;
import nl.seldavan.toon.android.pojos.TipsItem;
import nl.seldavan.toon.android.pojos.net.Tip;
import nl.seldavan.toon.android.utils.NetworkImageViewWithProgressBar;

public class TipDetailAdapter extends ArrayAdapter<Tip> {

	private LayoutInflater inflater;
	private Tip[] tips;
	/**
	 * The tip these steps belong to, supplying the header's title, summary and image URL.
	 */
	private TipsItem tipsItem;

	public TipDetailAdapter(Context context, Tip[] tips, TipsItem tipsItem) {
		super(context, R.layout.listitem_tip_detail, tips);
		inflater = LayoutInflater.from(context);
		this.tips = tips;
		this.tipsItem = tipsItem;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		Tip tip = tips[position];

		// Position 0 also shows tips[0]'s text, so an empty tips array produces no header at all.
		if (position == 0) {

			view = inflater.inflate(R.layout.listheader_tip_detail, parent, false);

			TextView label = (TextView) view.findViewById(R.id.activity_coach_tip_label);
			TextView summary = (TextView) view.findViewById(R.id.activity_coach_tip_summary);
			TextView number = (TextView) view.findViewById(R.id.listitem_tip_detail_number_textview);
			TextView text = (TextView) view.findViewById(R.id.listitem_tip_detail_text_textview);

			NetworkImageViewWithProgressBar image = (NetworkImageViewWithProgressBar) view.findViewById(R.id.activity_coach_tip_icon_imageview);
			ProgressBar progress = (ProgressBar) view.findViewById(R.id.activity_coach_tip_icon_progressbar);

			// The observer is attached before loading starts, so TipDetailImageCallback is in
			// place for the result. In demo mode nothing is loaded and the image is shown at once.
			image.setResponseObserver(new TipDetailImageCallback(this, progress, image));
			if (!BaseApiService.isDemoMode()) {
				image.loadImage(tipsItem.dialogScreenTipsImageUrl, ToonApplication.getInstance().getNetworkService());
			} else {
				progress.setVisibility(View.INVISIBLE);
				image.setVisibility(View.VISIBLE);

				// Demo mode uses the bundled drawable named by the URL minus its extension. A URL
				// without '.' makes substring throw; a tip without a URL shows no image.
				if (tipsItem.dialogScreenTipsImageUrl != null) {
					int drawableSourceID = ToonApplication.getInstance().getResources().getIdentifier(
							tipsItem.dialogScreenTipsImageUrl.substring(0, tipsItem.dialogScreenTipsImageUrl.lastIndexOf('.')),
							"drawable", ToonApplication.getInstance().getPackageName());
					image.setDefaultImageResId(drawableSourceID);
				}
			}

			// The header shows dialogScreenTitle, while TipAdapter's rows show
			// dialogScreenTipsTitle.
			label.setText(tipsItem.dialogScreenTitle);
			summary.setText(tipsItem.dialogScreenTipsSummary);

			// Every step, the first included, gets the same bullet rather than a number.
			number.setText("•");
			text.setText(tip.dialog_screen_tiptext);

		} else {

			view = inflater.inflate(R.layout.listitem_tip_detail, parent, false);

			TextView number = (TextView) view.findViewById(R.id.listitem_tip_detail_number_textview);
			TextView text = (TextView) view.findViewById(R.id.listitem_tip_detail_text_textview);

			number.setText("•");
			text.setText(tip.dialog_screen_tiptext);
		}

		return view;

	}
}
