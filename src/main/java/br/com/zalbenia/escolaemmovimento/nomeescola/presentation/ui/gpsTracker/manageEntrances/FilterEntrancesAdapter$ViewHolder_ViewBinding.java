/*
 * Wires a filter-entrance row's view holder to its layout in the ButterKnife way: the constructor
 * looks up the required entrance filter image inside the row view by its resource id.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances;

import android.view.View;
import android.widget.ImageView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class FilterEntrancesAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FilterEntrancesAdapter$ViewHolder_ViewBinding(FilterEntrancesAdapter.ViewHolder target, View source) {

        // findRequiredViewAsType throws an IllegalStateException naming field 'mImageView' when
        // the id is missing from the row or the view found is not an ImageView.
        ImageView imageView = Utils.findRequiredViewAsType(source, R.id.entrance_filter_image, "field 'mImageView'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {

        throw new IllegalStateException("Bindings already cleared.");
    }
}
