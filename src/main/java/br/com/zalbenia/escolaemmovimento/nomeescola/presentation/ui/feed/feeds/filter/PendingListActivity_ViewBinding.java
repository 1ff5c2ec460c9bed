/*
 * Binds the four views PendingListActivity declares with @BindView (list, toolbar, progress bar
 * and empty-state panel) by id in the constructor, and sets them back to null in unbind. The
 * constructor throws if any id is missing from source or has another type. A repeated unbind
 * throws because target is already null.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PendingListActivity_ViewBinding implements Unbinder {
  private PendingListActivity target;

  public PendingListActivity_ViewBinding(PendingListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.filedListRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loading'", ProgressBar.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data_feed, "field 'noData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PendingListActivity target = this.target;
    // Clearing target before nulling the fields makes each binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.toolbar = null;
    target.loading = null;
    target.noData = null;
  }
}
