/*
 * Binds FilterFeedActivity's button, filter list and toolbar by id on top of the bindings made by
 * BaseActivity_ViewBinding, and undoes both on unbind.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class FilterFeedActivity_ViewBinding extends BaseActivity_ViewBinding {
	private FilterFeedActivity activity;

	public FilterFeedActivity_ViewBinding(FilterFeedActivity activity, View source) {
		// The base class binds its own fields first, so this constructor looks up only the three
		// views declared in FilterFeedActivity.
		super(activity, source);

		this.activity = activity;

		activity.btnAplyFilter = Utils.findRequiredViewAsType(source, R.id.btn_apply_filter, "field 'btnAplyFilter'", Button.class);
		activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_recycler, "field 'mRecyclerView'", RecyclerView.class);
		activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		FilterFeedActivity target = this.activity;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		target.btnAplyFilter = null;
		target.mRecyclerView = null;
		target.toolbar = null;

		// Base bindings are released last, after this class's three fields are nulled; a repeated
		// unbind throws before it gets here.
		super.unbind();
	}
}
