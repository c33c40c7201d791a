/*
 * Builds the rows of the tips list with one of four layouts per item: a new tip with summary,
 * arrow and open button; a placeholder whose background depends on its position; an empty row; and
 * a regular tip that may carry a category heading. Every call inflates a fresh view with its own
 * TipViewHolder. The click listener and image callback classes keep that holder so they can change
 * the row later. Expansion state lives in the item's isExpanded. Rebinding applies it without
 * animation, while a tap toggles it with fades and a height animation. Chosen dialogs go out
 * through listener.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.BaseApiService;
import nl.seldavan.toon.android.pojos.TipsItem;
import nl.seldavan.toon.android.utils.NetworkImageViewWithProgressBar;
import nl.seldavan.toon.android.views.ToonTextView;

public class TipAdapter extends ArrayAdapter<TipsItem> {

	private LayoutInflater inflater;
	private TipsItem[] tips;
	/**
	 * Package-visible so the listener classes can reach it. TipDialogClickListener sends dialog
	 * ids to it, and TipDetailClickListener opens the detail only while it is set.
	 */
	TipClickListener listener;

	public TipAdapter(Context context, TipsItem[] tips) {
		super(context, R.layout.listitem_tip, tips);
		inflater = LayoutInflater.from(context);
		this.tips = tips;
	}

	public void setListener2(TipClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		TipsItem item = tips[position];

		// A new holder on every call, since each call inflates a new view and convertView is never
		// reused. Only the regular tip layout stores the holder as the view's tag.
		TipViewHolder holder = new TipViewHolder();

		//inflate the view
		if (item.isTypeNew()) {
			view = inflater.inflate(R.layout.listitem_tip_new, parent, false);

			holder.label = (TextView) view.findViewById(R.id.listitem_tip_label_textview);
			holder.icon = (NetworkImageViewWithProgressBar) view.findViewById(R.id.listitem_tip_icon_imageview);
			holder.progress = (ProgressBar) view.findViewById(R.id.listitem_tip_icon_progressbar);
			holder.info = (TextView) view.findViewById(R.id.listitem_tip_info_textview);
			holder.openButton = (ToonTextView) view.findViewById(R.id.button_open_tip);
			holder.arrow = (ImageView) view.findViewById(R.id.tip_hide_details_imageview);
		} else if (item.isTypePlaceholder()) {
			view = inflater.inflate(R.layout.listitem_tip_placeholder, parent, false);

			holder.placeholderLayout = (LinearLayout) view.findViewById(R.id.listitem_tip_placeholder_layout);
		} else if (item.isTypeEmpty()) {
			view = inflater.inflate(R.layout.listitem_tip_empty, parent, false);

		} else {
			view = inflater.inflate(R.layout.listitem_tip, parent, false);

			holder.label = (TextView) view.findViewById(R.id.listitem_tip_label_textview);
			holder.icon = (NetworkImageViewWithProgressBar) view.findViewById(R.id.listitem_tip_icon_imageview);
			holder.progress = (ProgressBar) view.findViewById(R.id.listitem_tip_icon_progressbar);
			holder.divider = view.findViewById(R.id.listitem_tip_item_divider);

			if (item.hasHeading) {
				holder.header = (TextView) view.findViewById(R.id.listitem_tip_header);
				holder.header.setText(item.dialogCategory);
				holder.header.setVisibility(View.VISIBLE);
			}

			view.setTag(holder);
		}

		// decide what to do depending on the tipType
		if (item.isTypeNew()
				|| item.isTypeTip()) {

			//set headline
			holder.label.setText(item.dialogScreenTipsTitle);

			// set image
			if (item.dialogScreenTipsImageUrl != null) {
				if (!BaseApiService.isDemoMode()) {
					holder.progress.setVisibility(View.VISIBLE);
					holder.icon.setVisibility(View.INVISIBLE);
					holder.icon.setResponseObserver(new TipImageCallback(this, holder));
					holder.icon.loadImage(item.dialogScreenTipsImageUrl, ToonApplication.getInstance().getNetworkService());
				} else {
					holder.progress.setVisibility(View.INVISIBLE);

					// Demo mode looks up a bundled drawable named by the URL without its
					// extension; for example, "tip_sun.png" gives tip_sun. getIdentifier returns 0
					// when no drawable has that name.
					int drawableSourceID = ToonApplication.getInstance().getResources().getIdentifier(
							item.dialogScreenTipsImageUrl.substring(0, item.dialogScreenTipsImageUrl.lastIndexOf('.')),
							"drawable", ToonApplication.getInstance().getPackageName());
					holder.icon.setDefaultImageResId(drawableSourceID);
				}
			} else {
				holder.progress.setVisibility(View.INVISIBLE);
				holder.icon.setVisibility(View.INVISIBLE);
			}

		}

		//set default values
		holder.position = position;

		if (item.isTypeNew()) {

			//set summary
			holder.info.setText(item.dialogScreenTipsSummary);

			//expand - collapse
			if (item.isExpanded) {
				// The stored state is applied without animation, so binding a row again does not
				// replay the fade.
				expand(holder, item, false);
			} else {
				collapse(holder, item, false);
			}

			// The listener measures and animates holder.info, not the whole row. The open button
			// is wired separately to TipDialogClickListener.
			View.OnClickListener clickListener = new TipItemClickListener(this, holder.info, item, holder);
			view.setOnClickListener(clickListener);

			holder.openButton.setOnClickListener(new TipDialogClickListener(this, item));

		} else if (item.isTypePlaceholder()) {
			// The background is chosen by list position: position 2 uses the 90 drawable, position
			// 3 the 60 drawable, and any other position the 30 drawable.
			switch (position) {
				case 2:
					holder.placeholderLayout.setBackgroundResource(R.drawable.tip_item_background_90);
					break;
				case 3:
					holder.placeholderLayout.setBackgroundResource(R.drawable.tip_item_background_60);
					break;
				default:
					holder.placeholderLayout.setBackgroundResource(R.drawable.tip_item_background_30);
			}
		} else {
			//item is TIP
			if (!item.isTypeEmpty() && item.isTypeTip()) {
				holder.divider.setVisibility(item.hasHeading ? View.VISIBLE : View.GONE);

				View.OnClickListener clickListener = new TipDetailClickListener(this, item);
				view.setOnClickListener(clickListener);
			}
		}

		return view;

	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Checked in order, so an item that is both new and a placeholder gets 2. Otherwise a new
		// item gives 0, a placeholder 3, an empty item 4, and anything else, including regular
		// tips, 1.
		return tips[position].isTypeNew() && tips[position].isTypePlaceholder() ? 2 :
				tips[position].isTypeNew() ? 0 :
						tips[position].isTypePlaceholder() ? 3 :
								tips[position].isTypeEmpty() ? 4 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * The animated path fades in both info and the open button, while the unanimated path shows
	 * them at once. Both set the up arrow and store the state on the item.
	 */
	final void expand(TipViewHolder holder, TipsItem item, boolean animated) {

		if (animated) {

			fadeView(holder.info, true);
			fadeView(holder.openButton, true);

		} else {

			holder.info.setVisibility(View.VISIBLE);
			holder.openButton.setVisibility(View.VISIBLE);
		}

		holder.arrow.setImageResource(R.drawable.arrowup);
		item.isExpanded = true;
	}

	/**
	 * Mirrors expand.
	 */
	final void collapse(TipViewHolder holder, TipsItem item, boolean animated) {

		if (animated) {

			fadeView(holder.info, false);
			fadeView(holder.openButton, false);

		} else {

			holder.info.setVisibility(View.GONE);
			holder.openButton.setVisibility(View.GONE);
		}

		holder.arrow.setImageResource(R.drawable.arrowdown);
		item.isExpanded = false;
	}


	/**
	 * Measures view to find the height it now wants, pins its height at targetHeight, and makes it
	 * visible. It then runs ExpandAnimation from targetHeight to that height over the system short
	 * animation time, after which the height returns to WRAP_CONTENT. TipItemClickListener passes
	 * the height it measured before the toggle.
	 */
	void animateHeight(final View view, int targetHeight) {
		view.measure(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		final int newHeight = view.getMeasuredHeight();
		view.getLayoutParams().height = targetHeight;

		view.setVisibility(View.VISIBLE);
		Animation animation = new ExpandAnimation(this, view, targetHeight, newHeight);
		animation.setDuration(ToonApplication.getInstance().getResources().getInteger(
				android.R.integer.config_shortAnimTime));
		animation.setInterpolator(new AccelerateInterpolator());
		view.startAnimation(animation);
	}

	private void fadeView(final View view, final boolean show) {
		final int duration = ToonApplication.getInstance().getResources().getInteger(
				android.R.integer.config_shortAnimTime);

		// The start alpha is set and the view made VISIBLE in both directions, so a fade-out can
		// be seen and each fade starts from a known value.
		view.setAlpha(show ? 0 : 1);
		view.setVisibility(View.VISIBLE);
		view.clearAnimation();
		view.animate().alpha(show ? 1 : 0).setDuration(duration)
				.setListener(new FadeListener(this, view, show));
	}
}
