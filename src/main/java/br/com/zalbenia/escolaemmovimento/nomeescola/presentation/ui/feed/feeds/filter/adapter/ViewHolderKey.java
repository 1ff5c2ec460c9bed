/*
 * Renders the keyword row of the feed filter list, where each tap toggles between a closed state
 * showing a hint and an open state showing an edit field with the keyboard. searchOpen decides
 * which way a tap goes. The checkbox and icon are set on each tap and then follow whether the
 * field holds text. While the field is open, every text change is forwarded to the FilterListener
 * as the keyword, and closing sends an empty keyword.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.FilterFeedActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.media.AppUtils;

public class ViewHolderKey extends RecyclerView.ViewHolder implements View.OnClickListener{

    @BindView(R.id.et_search_key_word)
    EditText mEditText;

    @BindView(R.id.tv_word_search)
    ImageView mIcon;

    @BindView(R.id.radio_key_word)
    CheckBox mKeyChk;

    @BindView(R.id.hint)
    TextView mHint;

    int activeColor;
    int defaultColor;
    int inactiveColor;
    /**
     * Starts false and is flipped at the end of every onClick; bindKey does not touch it.
     */
    private boolean searchOpen = false;

    private FilterFeedActivity.FilterListener listener;

    public ViewHolderKey(View itemView, FilterFeedActivity.FilterListener listener) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.listener= listener;

        this.activeColor = AppUtils.getPrimaryColor(itemView.getContext());
        this.defaultColor = itemView.getContext().getResources().getColor(R.color.dialog_color_message);
        this.inactiveColor = itemView.getContext().getResources().getColor(R.color.login_forgot_password);
        ButterKnife.bind(this, itemView);
        // The field starts hidden, so the hint shows until a tap opens the search.
        mEditText.setVisibility(View.GONE);
    }

    /**
     * Returns the row to its closed look on each bind: the hint text, idle colors and a hidden
     * field. Only the hint is set through the holder parameter; the other steps use this holder's
     * own views.
     */
    public void bindKey(Integer type, ViewHolderKey holder, FeedFilterAdapter2.FeedFilterListener feedFilterListener){
        holder.mEditText.setHint(R.string.filter_key_word_hint);
        mIcon.setColorFilter(defaultColor);
        mHint.setTextColor(defaultColor);
        CompoundButtonCompat.setButtonTintList(mKeyChk, ColorStateList.valueOf(inactiveColor));
        mEditText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // Requires an AppCompatActivity host, since the cast throws ClassCastException otherwise.
        AppCompatActivity context = (AppCompatActivity) v.getContext();
        if(!searchOpen){
            mKeyChk.setChecked(true);
            mIcon.setColorFilter(activeColor);
            CompoundButtonCompat.setButtonTintList(mKeyChk, ColorStateList.valueOf(activeColor));
            mEditText.setVisibility(View.VISIBLE);
            mHint.setVisibility(View.GONE);
            // Focus is taken before asking for the keyboard, so showSoftInput targets this field.
            mEditText.requestFocusFromTouch();
            // Clears any text left in the field, so typing starts from empty.
            mEditText.setText("");
            // SHOW_IMPLICIT makes a non-explicit request, so the system may choose not to show the
            // keyboard.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }else{
            // Closing clears the keyword filter by sending an empty string, while the hidden field
            // keeps whatever text it had.
            mKeyChk.setChecked(false);
            mIcon.setColorFilter(defaultColor);
            mHint.setVisibility(View.VISIBLE);
            CompoundButtonCompat.setButtonTintList(mKeyChk, ColorStateList.valueOf(inactiveColor));
            mEditText.setVisibility(View.GONE);

            listener.setKeyword("");
        }
        searchOpen = !searchOpen;


        // Being visible here means this tap opened the field. The watcher is added after
        // setText(""), so that clearing step does not reach it.
        if(mEditText.getVisibility() == View.VISIBLE) {
            mEditText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Each change first marks the row active, then reverts to idle colors if the field
                // is now empty. It always forwards the current text, so deleting every character
                // sends "" just as closing does.
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    mKeyChk.setChecked(true);
                    mIcon.setColorFilter(activeColor);
                    CompoundButtonCompat.setButtonTintList(mKeyChk, ColorStateList.valueOf(activeColor));

                    if(TextUtils.isEmpty(mEditText.getText())){

                        mKeyChk.setChecked(false);
                        CompoundButtonCompat.setButtonTintList(mKeyChk, ColorStateList.valueOf(inactiveColor));
                        mIcon.setColorFilter(defaultColor);
                    }

                    listener.setKeyword(mEditText.getText().toString());
                }

                public void afterTextChanged(Editable s) {
                }
            });
        }

    }
}
