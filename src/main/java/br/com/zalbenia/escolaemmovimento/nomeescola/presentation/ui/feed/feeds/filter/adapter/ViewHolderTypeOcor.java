/*
 * Shows one filter row for the occurrence message type and toggles it on tap. The constructor
 * resolves three colors from the row's context and binds the title, icon and checkbox through
 * ButterKnife. bind then sets the label and paints the row in its unselected colors. A tap
 * anywhere on the row flips the checkbox, recolors checkbox, title and icon, and passes the
 * MessageType.OCORRENCIA name to the listener's addType or removeType, so the listener's types
 * follow the checkbox.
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

public class ViewHolderTypeOcor extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_ocor)
    TextView mTitleOcor;

    @BindView(R.id.iv_icon_ocor)
    ImageView mIconOcor;

    @BindView(R.id.chkBoxocor)
    CheckBox mOcorChk;

    /**
     * Receives the type name on every toggle; it is set once in the constructor and read only by
     * onClick.
     */
    private FilterFeedActivity.FilterListener listener;

    /**
     * Checked-state color, the app primary color from AppUtils, used for checkbox tint, title and
     * icon alike.
     */
    private int selectedColor;
    private int unselectedColor;
    /**
     * Checkbox tint while unchecked; title and icon use unselectedColor instead, so box and text
     * differ in the off state.
     */
    private int checkboxTint;

    public ViewHolderTypeOcor(View itemView, FilterFeedActivity.FilterListener listener) {
        super(itemView);
        // The whole row is the click target, so a tap on the text or icon toggles the filter as
        // well as one on the box.
        itemView.setOnClickListener(this);
        this.listener = listener;

        selectedColor = AppUtils.getPrimaryColor(itemView.getContext());
        unselectedColor = itemView.getContext().getResources().getColor(R.color.dialog_color_message);
        checkboxTint = itemView.getContext().getResources().getColor(R.color.login_forgot_password);

        // Fills the three @BindView fields; they are null until this line runs, and both bind and
        // onClick dereference them.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Sets the label and the off colors only; the checkbox's checked state is left as it is.
     */
    public void bind(Integer position, ViewHolderTypeOcor holder, FeedFilterAdapter2.FeedFilterListener listener) {
        mTitleOcor.setText(R.string.toggle_occorrency);
        CompoundButtonCompat.setButtonTintList(mOcorChk, ColorStateList.valueOf(checkboxTint));
        mTitleOcor.setTextColor(unselectedColor);
        mIconOcor.setColorFilter(unselectedColor);
    }


    @Override
    public void onClick(View view) {
        // The checkbox's current state picks the direction: unchecked means add the type, checked
        // means remove it.
        if (!mOcorChk.isChecked()) {
            mOcorChk.setChecked(true);
            CompoundButtonCompat.setButtonTintList(mOcorChk, ColorStateList.valueOf(selectedColor));
            mTitleOcor.setTextColor(selectedColor);
            mIconOcor.setColorFilter(selectedColor);

            // Sends the enum constant's name string, "OCORRENCIA", rather than a display label.
            listener.addType(MessageType.OCORRENCIA.name());

        } else {
            mOcorChk.setChecked(false);
            // Back to the off colors, the same ones bind applies.
            CompoundButtonCompat.setButtonTintList(mOcorChk, ColorStateList.valueOf(checkboxTint));
            mTitleOcor.setTextColor(unselectedColor);
            mIconOcor.setColorFilter(unselectedColor);
            listener.removeType(MessageType.OCORRENCIA.name());

        }
    }
}
