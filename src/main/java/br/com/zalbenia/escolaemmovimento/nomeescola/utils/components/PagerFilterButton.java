package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Filter toggle shown over a pager: its left button (filter_opened_btn) switches the "opened"
 * filter on and off, showing the state as the button's selection.
 */
public class PagerFilterButton extends LinearLayout {

    public Button mLeftButton;

    public PagerFilterButton(Context context) {
        super(context);
    }

    public PagerFilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerFilterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onLeftButtonClick() {
        if (mLeftButton != null) {
            mLeftButton.setSelected(!mLeftButton.isSelected());
        }
    }
}
