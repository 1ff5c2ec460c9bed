/*
 * Binds WebViewActivity's toolbar field to R.id.toolbar in the given root on construction, on top
 * of the base binding, and clears it again on unbind().
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.links;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment_ViewBinding;

public class WebViewActivity_ViewBinding extends BaseActivityFragment_ViewBinding {
    private WebViewActivity target;

    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        super(target, source);
        this.target = target;
        // Throws if R.id.toolbar is absent or is not a Toolbar.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        WebViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Dropping target before clearing the fields means unbind() works once; a repeat call
            // throws IllegalStateException.
            this.target = null;
            target.mToolbar = null;
            super.unbind();
        }
    }
}
