/*
 * Shows the pages of a tour in a ViewPager, building each page from its TourPage. A page has an
 * image, two styled text lines, and either a labelled start button or a close image. Both the
 * button and the close image route to the adapter's onClick. onClick runs the constructor's Action
 * if one was given.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.pojos.TourPage;
import style.text.helper.TextStyler;

public class TourPageAdapter extends PagerAdapter implements View.OnClickListener {

	private List<TourPage> tourPages;
	private Context context;
	private LayoutInflater inflater;
	private Action listener;

	public TourPageAdapter(List<TourPage> tourPages, Context context, Action listener) {
		this.tourPages = tourPages;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return tourPages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own view, so the object instantiateItem returns must be
		// the view it adds.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added and returned for this position.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Inflated without attaching, because the finished page is added to container explicitly
		// before being returned.
		View view = inflater.inflate(R.layout.tour_page, container, false);
		ImageView imageview = (ImageView) view.findViewById(R.id.view_tour_page_image);

		ImageView closeImageView = (ImageView) view.findViewById(R.id.view_tour_close_image);
		closeImageView.setOnClickListener(this);

		TextView firstText = (TextView) view.findViewById(R.id.view_tour_page_first_line);
		TextView secondText = (TextView) view.findViewById(R.id.view_tour_page_second_line);

		TextStyler.apply(firstText);
		TextStyler.apply(secondText);

		TextView buttonStartToon = (TextView) view.findViewById(R.id.activity_tour_button_start_toon);
		buttonStartToon.setOnClickListener(this);

		TourPage tourPage = tourPages.get(position);
		imageview.setImageResource(tourPage.mImageResourceId);
		firstText.setText(tourPage.mFirstTextId);
		secondText.setText(tourPage.mSecondTextId);
		// A page whose button text id is 0 has no start button: the button gets a single space as
		// text and stays INVISIBLE, keeping its layout space, and the close image is shown
		// instead. Any other id shows the button and hides the close image.
		buttonStartToon.setText(tourPage.mButtonTextId != 0 ? context.getString(tourPage.mButtonTextId) : " ");
		buttonStartToon.setVisibility(tourPage.mButtonTextId != 0? View.VISIBLE : View.INVISIBLE);
		closeImageView.setVisibility(tourPage.mButtonTextId == 0? View.VISIBLE : View.INVISIBLE);

		container.addView(view);
		return view;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) listener.perform();
	}
}
