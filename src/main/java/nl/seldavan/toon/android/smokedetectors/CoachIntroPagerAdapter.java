/*
 * Builds one pager page per CoachIntroPage, filling in its image and two text lines from resource
 * ids. On the last page, the continue button is shown when push notifications are on, and the
 * yes/no layout is shown when they are off. Every earlier page hides both. The three buttons
 * forward their taps through small click listeners to the shared listener field, which may be
 * null. Each page view is both added to the container and used as the pager's key object.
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
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.pojos.CoachIntroPage;

public class CoachIntroPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private List<CoachIntroPage> pages;
    private Context context;
    /**
     * Package-private so the Next, Yes and No click listeners can read it. Each of them checks it
     * for null before calling it.
     */
    CoachIntroListener listener;

    public CoachIntroPagerAdapter(List<CoachIntroPage> pages, Context context, CoachIntroListener listener) {
        this.pages = pages;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View inflated = inflater.inflate(R.layout.coach_intro_page, container, false);

        ImageView imageViewMain = (ImageView) inflated.findViewById(R.id.view_tipstour_page_image);
        TextView textViewMain = (TextView) inflated.findViewById(R.id.view_tipstour_page_first_line);
        TextView textViewSecond = (TextView) inflated.findViewById(R.id.view_tipstour_page_second_line);
        TextView continueButton = (TextView) inflated.findViewById(R.id.view_tipstour_button_continue);
        // With three pages, the continue button appears only at position 2, and only when push
        // notifications are on.
        continueButton.setVisibility(position == getCount() - 1 && ToonSettings.isPushNotificationsOn() ? View.VISIBLE : View.GONE);
        continueButton.setOnClickListener(new NextClickListener(this));

        View continueWarning = inflated.findViewById(R.id.view_tipstour_button_yesno_layout);
        // This condition is the exact opposite of the continue button's, so the last page shows
        // one of the two controls and never both.
        continueWarning.setVisibility(position != getCount() - 1 || ToonSettings.isPushNotificationsOn() ? View.GONE : View.VISIBLE);

        ImageView buttonYes = (ImageView)inflated.findViewById(R.id.view_tipstour_button_yes);
        // The yes and no listeners are attached on every page, but they can only be tapped where
        // the yes/no layout is visible.
        buttonYes.setOnClickListener(new YesClickListener(this));

        ImageView buttonNo = (ImageView)inflated.findViewById(R.id.view_tipstour_button_no);
        buttonNo.setOnClickListener(new NoClickListener(this));

        CoachIntroPage page = pages.get(position);

        imageViewMain.setImageResource(page.mImageResourceId);
        textViewMain.setText(page.mFirstTextId);
        textViewSecond.setText(page.mSecondTextId);

        // The pager expects instantiateItem to add the view itself. destroyItem removes the same
        // object again.
        container.addView(inflated);

        return inflated;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough.
        return view == o;
    }
}
