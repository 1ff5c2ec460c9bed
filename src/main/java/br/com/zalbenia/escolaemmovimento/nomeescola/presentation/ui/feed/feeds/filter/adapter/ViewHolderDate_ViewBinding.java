/*
 * Connects a ViewHolderDate to its layout. The constructor finds each of the five required views
 * in source by id, casts it to the field's type and stores it on the target, and unbind releases
 * them. unbind may run only once, because a second call finds target already null and throws
 * IllegalStateException.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ViewHolderDate_ViewBinding implements Unbinder {
    private ViewHolderDate target;

    public ViewHolderDate_ViewBinding(ViewHolderDate target, View source) {
        this.target = target;

        // A lookup throws, naming the quoted field, if the id is missing or the view has another
        // type, so the layout must contain all five views.
        target.mDateIni = Utils.findRequiredViewAsType(source, R.id.tv_dateIni, "field 'mDateIni'", TextView.class);
        target.mDateEnd = Utils.findRequiredViewAsType(source, R.id.tv_dateEnd, "field 'mDateEnd'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_date_title, "field 'mTitle'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.date_icon, "field 'mIcon'", ImageView.class);
        target.mDateChk = Utils.findRequiredViewAsType(source, R.id.ic_arrow_right_date, "field 'mDateChk'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ViewHolderDate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated unbind fail the null check
        // above.
        this.target = null;

        target.mDateIni = null;
        target.mDateEnd = null;
        target.mTitle = null;
        target.mIcon= null;
        target.mDateChk= null;
    }
}
