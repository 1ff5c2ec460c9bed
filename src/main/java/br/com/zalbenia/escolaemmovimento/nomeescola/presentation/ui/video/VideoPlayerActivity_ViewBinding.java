/*
 * Binds and releases the toolbar of VideoPlayerActivity on top of the base activity's bindings.
 * The constructor looks up R.id.toolbar and stores it in mToolbar, and unbind clears it before
 * deferring to the parent.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.video;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment_ViewBinding;

public final class VideoPlayerActivity_ViewBinding extends BaseActivityFragment_ViewBinding {

    private VideoPlayerActivity target;

    public VideoPlayerActivity_ViewBinding(VideoPlayerActivity videoPlayerActivity, View view) {
        super(videoPlayerActivity, view);
        this.target = videoPlayerActivity;
        videoPlayerActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        VideoPlayerActivity videoPlayerActivity = this.target;
        if (videoPlayerActivity != null) {
            this.target = null;
            videoPlayerActivity.mToolbar = null;
            super.unbind();
            return;
        }
        // A second unbind finds target already null and ends here, so each binding can be released
        // only once.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
