/*
 * Gives page swipes a depth effect: a page between positions 0 and 1 is held in place by
 * counter-translation while it fades and shrinks toward 85%.
 */
package animation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page swipe effect: the page leaving shrinks and fades while the next one slides in over it.
 */
public class ViewPagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // The current page, moving left: slides normally.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // The page on the right: fades out, stays in place and shrinks.
            page.setAlpha(1 - position);
            // Translating by the width times -position cancels the pager's own scroll, so the page
            // stays put beneath the incoming one.
            page.setTranslationX(page.getWidth() * -position);
            // Scale runs from 1 at position 0 down to MIN_SCALE at 1; at 0.5 it is 0.85 + 0.15 ×
            // 0.5 = 0.925.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
