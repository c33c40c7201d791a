/*
 * Shows the coach intro pages in a ViewPager with a circle indicator. onCreate only finds the
 * views and starts CoachIntroLoadTask with this activity. createPagerAdapter builds an adapter of
 * three pages, each an image with two text lines, and passes this activity along. Through
 * CoachIntroListener, the onNext, onYes and onNo callbacks end the screen through close.
 */
package nl.seldavan.toon.android.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.pojos.CoachIntroPage;
import nl.seldavan.toon.android.smokedetectors.CoachIntroListener;
import nl.seldavan.toon.android.smokedetectors.CoachIntroPagerAdapter;

/**
 * The pages that introduce the coach before its first dialog. Continue or yes answers RESULT_OK,
 * so the dialog opens; no answers RESULT_CANCELED. Either way the intro counts as seen.
 */
public class CoachIntroActivity extends AppCompatActivity implements CoachIntroListener {

    CoachIntroPagerAdapter pagerAdapter;
    ViewPager viewPager;
    CirclePageIndicator pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_intro);
        viewPager = (ViewPager) findViewById(R.id.activity_coach_intro_view_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.activity_coach_intro_viewpagerindicator);
        new CoachIntroLoadTask(this).execute();
    }

    CoachIntroPagerAdapter createPagerAdapter() {
        List<CoachIntroPage> pages = new ArrayList<>();
        pages.add(new CoachIntroPage(R.drawable.coach_intro_page1, R.string.coach_intro_page1_line1, R.string.coach_intro_page1_line2));
        pages.add(new CoachIntroPage(R.drawable.coach_intro_page2, R.string.coach_intro_page2_line1, R.string.coach_intro_page2_line2));
        pages.add(new CoachIntroPage(R.drawable.coach_intro_page3, R.string.coach_intro_page3_line1, R.string.coach_intro_page3_line2));
        return new CoachIntroPagerAdapter(pages, this, this);
    }

    private void close(int result) {
        // Saved before setResult and finish for every result, so an answer of no also counts as
        // seen.
        ToonSettings.setCoachIntroViewed(true);
        setResult(result);
        finish();
    }

    @Override
    public void onNext() {
        // Continue and yes give the same result.
        close(RESULT_OK);
    }

    @Override
    public void onYes() {
        close(RESULT_OK);
    }

    @Override
    public void onNo() {
        close(RESULT_CANCELED);
    }
}
