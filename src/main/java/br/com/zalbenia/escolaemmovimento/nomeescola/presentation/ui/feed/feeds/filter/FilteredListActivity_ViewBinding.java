/*
 * Copies seventeen views out of a root view into the matching fields of a FilteredListActivity,
 * and later sets those fields back to null. The constructor does every lookup at once, so each id
 * must exist in the layout that source belongs to. unbind is the only step that releases the
 * references, and it can run just once per instance.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FilteredListActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled. unbind sets this to null, which marks the binding as
     * already released.
     */
    private FilteredListActivity target;

    /**
     * Each lookup is by resource id under source, usually the activity's content view. The quoted
     * text passed with each id is used only in the exception message when the view is absent or
     * has another type.
     */
    public FilteredListActivity_ViewBinding(FilteredListActivity target, View source) {
        this.target = target;

        // The twelve pill TextViews come first, then the list, toolbar, progress bar and the two
        // LinearLayout panels. Order does not matter, because each lookup is independent of the
        // others.
        target.filterKeyWord = Utils.findRequiredViewAsType(source, R.id.pill_keyWord, "field 'filterKeyWord'", TextView.class);
        target.filterComunicate = Utils.findRequiredViewAsType(source, R.id.pill_comunicate, "field 'filterComunicate'", TextView.class);
        target.filterEnquete = Utils.findRequiredViewAsType(source, R.id.pill_enquetee, "field 'filterEnquete'", TextView.class);
        target.filterPicture = Utils.findRequiredViewAsType(source, R.id.pill_picture, "field 'filterPicture'", TextView.class);
        target.filterNews = Utils.findRequiredViewAsType(source, R.id.pill_news, "field 'filterNews'", TextView.class);
        target.filterOcur = Utils.findRequiredViewAsType(source, R.id.pill_ocurr, "field 'filterOcur'", TextView.class);
        target.filterPortfolio = Utils.findRequiredViewAsType(source, R.id.pill_portfolio, "field 'filterPortfolio'", TextView.class);
        target.filterVideo = Utils.findRequiredViewAsType(source, R.id.pill_video, "field 'filterVideo'", TextView.class);
        target.filterEntSai = Utils.findRequiredViewAsType(source, R.id.pill_ent_sai, "field 'filterEntSai'", TextView.class);
        target.filterRelDiario = Utils.findRequiredViewAsType(source, R.id.pill_rel_diario, "field 'filterRelDiario'", TextView.class);
        target.filterLiCasa = Utils.findRequiredViewAsType(source, R.id.pill_li_casa, "field 'filterLiCasa'", TextView.class);
        target.filterContMin = Utils.findRequiredViewAsType(source, R.id.pill_cont_min, "field 'filterContMin'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.filteredListRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loading'", ProgressBar.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_data_feed, "field 'noData'", LinearLayout.class);
        target.loadingData = Utils.findRequiredViewAsType(source,R.id.loading_data,"field 'loadingData'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Keeping target in a local before clearing the field lets the method mark the binding
        // released and still null the activity's views.
        FilteredListActivity target = this.target;
        // A second unbind finds target already null and throws, rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field drops the activity's hold on views from the old layout. Code that
        // reads these fields after unbind will see null.
        target.filterKeyWord = null;
        target.filterComunicate = null;
        target.filterEnquete = null;
        target.filterPicture = null;
        target.filterNews = null;
        target.filterOcur = null;
        target.filterPortfolio = null;
        target.filterVideo = null;
        target.filterEntSai = null;
        target.filterRelDiario = null;
        target.filterLiCasa = null;
        target.filterContMin = null;
        target.mRecyclerView = null;
        target.toolbar = null;
        target.loading = null;
        target.noData = null;
        target.loadingData = null;
    }
}
