/*
 * Generated ButterKnife binding that fills the activity's three view fields from the source view
 * after the base class binds its own, and clears them again on unbind.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment_ViewBinding;

import butterknife.internal.Utils;

public class ManageEntrancesActivity_ViewBinding extends BaseActivityFragment_ViewBinding {
    private ManageEntrancesActivity target;

    public ManageEntrancesActivity_ViewBinding(ManageEntrancesActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the layout lacks the id or the view has another type,
        // and names the field in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mNoConnectionBanner = Utils.findRequiredViewAsType(source, R.id.no_connection_banner, "field 'mNoConnectionBanner'", LinearLayout.class);
        target.mErrorMessageText = Utils.findRequiredViewAsType(source, R.id.error_message_tv, "field 'mErrorMessageText'", TextView.class);
    }

    @Override
    public void unbind() {
        ManageEntrancesActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mNoConnectionBanner = null;
        target.mErrorMessageText = null;

        // This class's fields are cleared before the base ones, the reverse of the binding order.
        super.unbind();
    }
}
