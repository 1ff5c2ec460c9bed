/*
 * Wires FilededListActivity's four view fields to views found by id under a given root view, and
 * clears those fields again on unbind.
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

public class FilededListActivity_ViewBinding implements Unbinder {
	private FilededListActivity target;

	public FilededListActivity_ViewBinding(FilededListActivity target, View source) {
		this.target = target;

		// Each lookup throws an exception naming the field when the id is missing or the view has
		// another type, so the layout must contain all four ids with these types.
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.filedListRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.loading = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loading'", ProgressBar.class);
		target.noData = Utils.findRequiredViewAsType(source, R.id.no_data_feed, "field 'noData'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		FilededListActivity target = this.target;
		// Clearing target first makes a second unbind throw; nulling the fields drops the
		// activity's references to its views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.toolbar = null;
		target.loading = null;
		target.noData = null;
	}
}
