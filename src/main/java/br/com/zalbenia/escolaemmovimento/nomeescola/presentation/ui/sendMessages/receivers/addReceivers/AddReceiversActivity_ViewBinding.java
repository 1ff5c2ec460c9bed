/*
 * Binds AddReceiversActivity's toolbar on top of the bindings its superclass binding makes, and
 * clears the toolbar again on unbind.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment_ViewBinding;

import butterknife.internal.Utils;

public final class AddReceiversActivity_ViewBinding extends BaseActivityFragment_ViewBinding {
    private AddReceiversActivity target;

    public AddReceiversActivity_ViewBinding(AddReceiversActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

    }

    @Override
    public void unbind() {
        AddReceiversActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mToolbar = null;

            // The superclass binding releases its own fields only after this class has cleared the
            // toolbar.
            super.unbind();
        }
    }
}
