/*
 * Renders the date-range row of the feed filter list and drives its checked state. A tap on an
 * unchecked row opens a FilterFeedSelectDateDialogFragment, hands it dateFilterListener and paints
 * the title, checkbox tint and icon in the active color. A tap on a checked row only repaints the
 * idle colors. The dialog reports back through dateFilterListener: onConfirm with a non-empty end
 * date copies both dates to the labels and forwards them to the FilterListener, while onCancel
 * unchecks and repaints the row. dialogFragment is shared between onClick and these callbacks, so
 * the callbacks rely on onClick having created it first.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments.dialogs.FilterFeedSelectDateDialogFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.FilterFeedActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.media.AppUtils;
import app.media.DateUtils;

public class ViewHolderDate extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_dateIni)
    TextView mDateIni;

    @BindView(R.id.tv_dateEnd)
    TextView mDateEnd;

    @BindView(R.id.tv_date_title)
    TextView mTitle;

    @BindView(R.id.date_icon)
    ImageView mIcon;

    @BindView(R.id.ic_arrow_right_date)
    CheckBox mDateChk;

    /**
     * Receives the confirmed date range; it is set once in the constructor.
     */
    private FilterFeedActivity.FilterListener filterListener;
    /**
     * Set in onClick just before the dialog is shown, and both callbacks dismiss the dialog
     * through this field.
     */
    private FilterFeedSelectDateDialogFragment dialogFragment;
    /**
     * Active is the app primary color, default tints the title and icon when idle, and inactive
     * tints the checkbox when idle.
     */
    private int activeColor;
    private int defaultColor;
    private int inactiveColor;

    // listener para o botao filter find
    FilterFeedSelectDateDialogFragment.DateFilterListener dateFilterListener = new FilterFeedSelectDateDialogFragment.DateFilterListener() {
        @Override
        public void onConfirm(String start, String end) {

            // Only a non-empty end date updates the labels and the filter; with an empty end the
            // dialog just closes and the previous range stays in place.
            if (!TextUtils.isEmpty(end)) {

                mDateIni.setText(start);
                mDateEnd.setText(end);

                filterListener.setDateRange(start, end);
            }
            dialogFragment.dismiss();
        }

        //listener para o botão reset
        @Override
        public void onCancel() {
            dialogFragment.dismiss();
            mDateChk.setChecked(false);
            mTitle.setTextColor(defaultColor);
            CompoundButtonCompat.setButtonTintList(mDateChk, ColorStateList.valueOf(inactiveColor));
            mIcon.setColorFilter(defaultColor);
        }
    };

    public ViewHolderDate(View itemView, FilterFeedActivity.FilterListener listener) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.filterListener = listener;
        // Colors are resolved once from the item view's context so every later repaint reuses
        // them.
        this.activeColor = AppUtils.getPrimaryColor(itemView.getContext());
        this.defaultColor = itemView.getContext().getResources().getColor(R.color.dialog_color_message);
        this.inactiveColor = itemView.getContext().getResources().getColor(R.color.login_forgot_password);

        ButterKnife.bind(this, itemView);
    }

    /**
     * Puts the row back to its default look on every bind: the title, a default range from
     * getSixMonthsAgoBr up to getTodayBr, and the idle colors. The checkbox state itself is not
     * changed here.
     */
    public void bindDate(Integer dataType, ViewHolderDate holder, FeedFilterAdapter2.FeedFilterListener filterListener2){

        holder.mTitle.setText(R.string.filter_feed_date_filter);
        mDateEnd.setText(DateUtils.getTodayBr());
        mDateIni.setText(DateUtils.getSixMonthsAgoBr());

        mTitle.setTextColor(defaultColor);
        CompoundButtonCompat.setButtonTintList(mDateChk, ColorStateList.valueOf(inactiveColor));
        mIcon.setColorFilter(defaultColor);
    }

    @Override
    public void onClick(View v) {
        // The cast requires the row to be hosted in an AppCompatActivity, whose support
        // FragmentManager shows the dialog.
        AppCompatActivity context = (AppCompatActivity) v.getContext();
        // The checkbox doubles as the row's open/closed state: unchecked means the dialog opens
        // now, and checked means the row switches back to idle.
        if(!mDateChk.isChecked()) {
            dialogFragment = new FilterFeedSelectDateDialogFragment();
            FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
            // The listener is attached before show, so the dialog's confirm and reset buttons
            // reach this holder.
            dialogFragment.setListener(dateFilterListener);
            dialogFragment.show(ft, "");

            mTitle.setTextColor(activeColor);
            mDateChk.setChecked(true);
            CompoundButtonCompat.setButtonTintList(mDateChk, ColorStateList.valueOf(activeColor));
            mIcon.setColorFilter(activeColor);
        }else {
            // Switching off only repaints; it neither clears the date labels nor calls the
            // FilterListener.
            mDateChk.setChecked(false);
            mTitle.setTextColor(v.getContext().getResources().getColor(R.color.dialog_color_message));
            CompoundButtonCompat.setButtonTintList(mDateChk, ColorStateList.valueOf(inactiveColor));
            mIcon.setColorFilter(defaultColor);
        }

    }
}
