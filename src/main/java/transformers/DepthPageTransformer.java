/*
 * ViewPager calls transformPage for each attached page after every scroll step. It passes the
 * page's offset from the centre: -1 is one page to the left, 0 is centred and 1 is one page to the
 * right.
 */
package transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transition where the page leaving to the right fades and shrinks in place, while the page
 * coming from the right slides over it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        // Pages further off to either side are hidden outright.
        if (position < -1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            page.setAlpha(1 - position);
            // A translation of -position × width cancels the pager's own scroll, which keeps the
            // page in place while it fades and shrinks.
            page.setTranslationX(pageWidth * -position);
            // Worked example: at position 0.5, alpha is 0.5 and scale is 0.75 + 0.25 × 0.5 =
            // 0.875. At position 1 the page is invisible at scale 0.75.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            page.setAlpha(0f);
        }
    }
}
