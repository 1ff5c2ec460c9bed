/*
 * Binds the fragment's six view fields from an inflated layout and releases them again. The
 * constructor looks up each view by id and writes it into the fragment's public fields. unbind
 * sets them back to null and drops the target, so calling unbind a second time throws
 * IllegalStateException.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

@SuppressWarnings("unchecked")
public class RequisitionsFragment_ViewBinding implements Unbinder {
  private RequisitionsFragment target;

  /**
   * Every lookup uses the required variant, so a layout that lacks one of these ids fails here at
   * bind time instead of leaving a field null.
   */
  public RequisitionsFragment_ViewBinding(RequisitionsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.requisition_frag_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mUndoStatusVw = Utils.findRequiredView(source, R.id.req_undo_status_filter_rl, "field 'mUndoStatusVw'");
    target.mNoData = Utils.findRequiredView(source, R.id.req_empty_list_view, "field 'mNoData'");
    target.mUndoStatusTv = Utils.findRequiredViewAsType(source, R.id.req_undo_status_filter_tv, "field 'mUndoStatusTv'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.requisition_frag_swipe_to_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_data, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    RequisitionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment must not touch these views until a new binding is created.
    target.mRecyclerView = null;
    target.mUndoStatusVw = null;
    target.mNoData = null;
    target.mUndoStatusTv = null;
    target.mSwipeRefresh = null;
    target.mLoadingView = null;
  }
}
