/*
 * Binds PagerFilterButton's left filter button. It finds the required view filter_opened_btn,
 * stores it as a Button in mLeftButton and forwards its clicks to onLeftButtonClick.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

public class PagerFilterButton_ViewBinding implements Unbinder {

    public PagerFilterButton_ViewBinding(final PagerFilterButton pagerFilterButton, View view) {
        View leftButtonView = Utils.findRequiredView(view, R.id.filter_opened_btn, "field 'mLeftButton' and method 'onLeftButtonClick'");
        pagerFilterButton.mLeftButton = Utils.castView(leftButtonView, R.id.filter_opened_btn, "field 'mLeftButton'", Button.class);
        // The anonymous listener holds the PagerFilterButton, so clicks reach it for as long as
        // the view keeps this listener.
        leftButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerFilterButton.onLeftButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
