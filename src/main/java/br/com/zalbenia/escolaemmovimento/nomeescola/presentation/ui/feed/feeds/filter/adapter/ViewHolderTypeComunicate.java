/*
 * Renders the toggle row for the COMUNICADO message type in the feed filter, with the checkbox
 * holding the row's state. A tap on an unchecked row checks it, paints it in the primary color and
 * adds the type name to the FilterListener. A tap on a checked row reverses all three steps and
 * removes the name. bindComunicate restores the idle colors and the title but leaves the checkbox
 * and the listener as they are.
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

import app.media.AppUtils;
import app.media.MessageType;

public class ViewHolderTypeComunicate extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_comunicate)
    TextView mTitleCom;

    @BindView(R.id.iv_icon_com)
    ImageView mIconCom;

    @BindView(R.id.chkBoxCom)
    CheckBox mComChk;

    private FilterFeedActivity.FilterListener listener;
    /**
     * Resolved once in the constructor; active is the app primary color, and default and inactive
     * are the idle text/icon and checkbox tints.
     */
    private int activeColor;
    private int inactiveColor;
    private int defaultColor;

    public ViewHolderTypeComunicate(View itemView, FilterFeedActivity.FilterListener listener) {
        super(itemView);

        itemView.setOnClickListener(this);

        this.listener = listener;
        this.activeColor = AppUtils.getPrimaryColor(itemView.getContext());
        this.defaultColor = itemView.getContext().getResources().getColor(R.color.dialog_color_message);
        this.inactiveColor = itemView.getContext().getResources().getColor(R.color.login_forgot_password);
        ButterKnife.bind(this, itemView);
    }

    public void bindComunicate(Integer type, ViewHolderTypeComunicate holder, FeedFilterAdapter2.FeedFilterListener feedFilterListener){
        CompoundButtonCompat.setButtonTintList(mComChk, ColorStateList.valueOf(inactiveColor));
        mTitleCom.setTextColor(defaultColor);
        mTitleCom.setText(R.string.toggle_comunicate_text);
        mIconCom.setColorFilter(defaultColor);
    }

    @Override
    public void onClick(View view) {

        // Each tap flips the state, so adds and removes alternate as long as nothing else changes
        // the checkbox.
        if(!mComChk.isChecked()){
            mComChk.setChecked(true);

            mTitleCom.setTextColor(activeColor);
            CompoundButtonCompat.setButtonTintList(mComChk, ColorStateList.valueOf(activeColor));
            mIconCom.setColorFilter(activeColor);


            // The enum's name() string is the value passed to the listener, so addType and
            // removeType receive the same key.
            listener.addType(MessageType.COMUNICADO.name());
        }else{
            mComChk.setChecked(false);
            CompoundButtonCompat.setButtonTintList(mComChk, ColorStateList.valueOf(inactiveColor));
            mTitleCom.setTextColor(defaultColor);
            mIconCom.setColorFilter(defaultColor);
            listener.removeType(MessageType.COMUNICADO.name());
        }
}

}
