package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alrebex.pregnancyphotoeditor.ui.activity.UserGuideActivity;

/**
 * Page changes of the user guide: on the last page Next reads DONE (which closes the guide) and
 * Skip is hidden; on the other pages Next reads NEXT and Skip shows.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    public final UserGuideActivity activity;

    public GuidePageChangeListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The guide's views may not be set yet when a page is first selected; then the labels are
        // left as they are.
        if (activity.pagerAdapter == null || activity.nextButton == null || activity.skipButton == null) {
            return;
        }
        // Only the last page matches: with 4 pages that is position 3. An empty adapter gives -1,
        // which no position equals.
        if (position == activity.pagerAdapter.getCount() - 1) {
            activity.nextButton.setText("DONE");
            activity.skipButton.setVisibility(View.INVISIBLE);
        } else {
            activity.nextButton.setText("NEXT");
            activity.skipButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
