/*
 * Shows one filter row for the daily-report message types and toggles them on tap. The constructor
 * reads three colors from the row's context and binds title, icon and checkbox through
 * ButterKnife. bind sets the label and unselected colors. A tap on the row flips the checkbox,
 * recolors the views and passes two type names, MessageType.REL_DIARIO and
 * MessageType.REL_DIARIO_MASC, to the listener's addType or removeType together. So one row drives
 * two filter types, and both are always added or removed as a pair.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.FilterFeedActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.media.MessageType;
import app.media.AppUtils;

public class ViewHolderTypeRelDia extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_rel_dia)
    TextView mTitleenq;

    @BindView(R.id.iv_icon_rel_dia)
    ImageView mIconenq;

    @BindView(R.id.chkBoxrel_dia)
    CheckBox menqChk;

    /**
     * Gets the type names on each toggle; set in the constructor and read only by onClick.
     */
    private FilterFeedActivity.FilterListener listener;

    /**
     * Primary color from AppUtils for the checked checkbox tint, title and icon.
     */
    private  int selectedColor;
    private  int unselectedColor;
    /**
     * Checkbox tint when unchecked; title and icon use unselectedColor in that state.
     */
    private  int checkboxTint;

    public ViewHolderTypeRelDia(View itemView, FilterFeedActivity.FilterListener listener) {
        super(itemView);
        // The whole item view takes clicks, so tapping the text or icon toggles the same as the
        // box.
        itemView.setOnClickListener(this);
        this.listener = listener;

        selectedColor = AppUtils.getPrimaryColor(itemView.getContext());
        unselectedColor = itemView.getContext().getResources().getColor(R.color.dialog_color_message);
        checkboxTint = itemView.getContext().getResources().getColor(R.color.login_forgot_password);

        // Binds the three @BindView fields, which stay null until here and are used by bind and
        // onClick.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Label and off colors only; the checkbox's checked state is not reset.
     */
    public void bind(Integer position, ViewHolderTypeRelDia holder, FeedFilterAdapter2.FeedFilterListener listener) {
        mTitleenq.setText(R.string.toggle_rel_diario);
        CompoundButtonCompat.setButtonTintList(menqChk, ColorStateList.valueOf(checkboxTint));
        mTitleenq.setTextColor(unselectedColor);
        mIconenq.setColorFilter(unselectedColor);
    }

    @Override
    public void onClick(View view) {
        // The checkbox state before the tap chooses between adding and removing both types.
        if(!menqChk.isChecked()) {
            menqChk.setChecked(true);
            CompoundButtonCompat.setButtonTintList(menqChk, ColorStateList.valueOf(selectedColor));
            mTitleenq.setTextColor(selectedColor);
            mIconenq.setColorFilter(selectedColor);

            // Both constants are added, so a single checked row shows either of the two report
            // types.
            listener.addType(MessageType.REL_DIARIO.name());
            listener.addType(MessageType.REL_DIARIO_MASC.name());

        } else {
            menqChk.setChecked(false);
            CompoundButtonCompat.setButtonTintList(menqChk, ColorStateList.valueOf(checkboxTint));
            mTitleenq.setTextColor(unselectedColor);
            mIconenq.setColorFilter(unselectedColor);

            // Removal mirrors the add: both names go, keeping the pair consistent with the single
            // checkbox.
            listener.removeType(MessageType.REL_DIARIO.name());
            listener.removeType(MessageType.REL_DIARIO_MASC.name());
        }
    }
}
