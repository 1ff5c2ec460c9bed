/*
 * A LinearLayout whose left button forwards its taps to the layout itself, so one click listener
 * on the toggle serves both.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Filter toggle shown over a pager, holding the left button (filter_opened_btn) that its binding
 * looks up.
 */
public class PagerFilterButton extends LinearLayout {

    /**
     * Package-private, so code in this package can assign it.
     */
    Button mLeftButton;

    public PagerFilterButton(Context context) {
        super(context);
    }

    public PagerFilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerFilterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A tap on the left button is a tap on the whole toggle. */
    void onLeftButtonClick() {
        // performClick runs the toggle's own OnClickListener, if one is set.
        performClick();
    }
}
