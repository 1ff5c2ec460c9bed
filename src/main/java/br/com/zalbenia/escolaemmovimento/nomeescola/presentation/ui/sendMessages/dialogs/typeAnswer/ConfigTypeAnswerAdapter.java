/*
 * RecyclerView adapter for the answer-type settings list. It keeps no item list of its own: the
 * count and each ReceiverTypeFactoryHelper row come from TypeAnswerPresenter at bind time. Each
 * row inflates type_answer_item and fills in text, an optional value line, a tinted state icon
 * and, on one row, a section header. Clicks are passed to the ItemClickListener with the holder's
 * adapter position. When presenter data changes, the owner has to call notifyDataSetChanged for
 * rows to redraw.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.typeAnswer;

import presenter.TypeAnswerPresenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AppUtils;
import app.media.DateUtils;
import app.receiver.ReceiverTypeFactoryHelper;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;

import ui.images.ImageUtils;

import kotlin.jvm.internal.Intrinsics;

import listeners.ItemClickListener;

public final class ConfigTypeAnswerAdapter extends RecyclerView.Adapter<ConfigTypeAnswerAdapter.ViewHolder> {

    private final TypeAnswerPresenter presenter;
    private final ItemClickListener listener;

    public ConfigTypeAnswerAdapter(TypeAnswerPresenter mPresenter, ItemClickListener listener) {
        super();
        // A null presenter fails here, at construction. The listener may be null, in which case
        // row clicks are simply ignored.
        Intrinsics.checkNotNullParameter(mPresenter, "mPresenter");
        presenter = mPresenter;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.type_answer_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new ViewHolder(v, listener);
    }

    @Override
    public int getItemCount() {
        // Delegates to the presenter on every call, so the count always matches the presenter's
        // current data.
        return presenter.getCount();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        ReceiverTypeFactoryHelper typeAnswer = presenter.getItem(i);
        // Throws if the presenter returns null for a position below its own count.
        Intrinsics.checkNotNull(typeAnswer);
        viewHolder.bind(i, typeAnswer);
    }

    /**
     * Holds the bound row views and handles clicks on the whole row.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemClickListener listener;

        @BindView(R.id.config_answers_image)
        public ImageView mAnswerIndicationImage;
        @BindView(R.id.config_answers_description_txt)
        public TextView mDescription;
        @BindView(R.id.config_answers_section_container)
        public View mSectionContainer;
        @BindView(R.id.config_answers_section_txt)
        public TextView mSectionTitle;
        @BindView(R.id.config_answers_value_txt)
        public TextView mValueTxt;

        public ViewHolder(@NonNull View itemView, ItemClickListener listener) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.listener = listener;
            // Binding must come before any getter is used. The getters throw while a field is
            // still null.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Like the getters below, it returns the bound view. If the field was never bound or was
         * cleared by unbind, it throws UninitializedPropertyAccessException instead of returning
         * null.
         */
        public final ImageView getAnswerIndicationImage() {
            ImageView mAnswerIndicationImage = this.mAnswerIndicationImage;
        	if (mAnswerIndicationImage != null) {
                return mAnswerIndicationImage;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mAnswerIndicationImage");
            return null;
        }


        public final TextView getDescription() {
            TextView mDescription = this.mDescription;
        	if (mDescription != null) {
                return mDescription;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mDescription");
            return null;
        }


        public final View getSectionContainer() {
            View mSectionContainer = this.mSectionContainer;
        	if (mSectionContainer != null) {
                return mSectionContainer;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mSectionContainer");
            return null;
        }


        public final TextView getSectionTitle() {
            TextView mSectionTitle = this.mSectionTitle;
        	if (mSectionTitle != null) {
                return mSectionTitle;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mSectionTitle");
            return null;
        }


        public final TextView getValueTxt() {
            TextView mValueTxt = this.mValueTxt;
        	if (mValueTxt != null) {
                return mValueTxt;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mValueTxt");
            return null;
        }


        /**
         * The description is chosen in this order: type 0 always shows answer_type_cell, even at
         * position 1. Any other type at position 1 shows the no-limit text. Type 1 elsewhere shows
         * the custom text. Any other type shows the day or days string formatted with getDays(),
         * e.g. 3 gives the plural form with 3.
         */
        public final void bind(int position, ReceiverTypeFactoryHelper configItemList) {
            Intrinsics.checkNotNullParameter(configItemList, "configItemList");

            boolean isCheck = configItemList.isSelected();

            TextView typeAnswer = getDescription();
            Context context = typeAnswer.getContext();

            int iconColor = ContextCompat.getColor(context, R.color.choose_receiver_divider_color);
            // Holders are recycled, so the value line is hidden by default. It is shown below only
            // for unselected rows.
            getValueTxt().setVisibility(View.GONE);
            if (configItemList.getType() == 0) {
                getDescription().setText(context.getString(R.string.answer_type_cell));
            }
            else if (position == 1) {
                getDescription().setText(context.getString(R.string.array_schedule_max_answer_no_limit));
            }
            else {
                if(configItemList.getType() != 1) {
                    // For these types getDays() must be non-null, or checkNotNull throws before
                    // any text is set.
                    Integer days = configItemList.getDays();
                    Intrinsics.checkNotNull(days);
                    if (days == 1) {
                        getDescription().setText(context.getString(R.string.array_schedule_max_answer_date_day, configItemList.getDays()));
                    }else{
                        getDescription().setText(context.getString(R.string.array_schedule_max_answer_date_days, configItemList.getDays()));
                    }

                }else{
                    getDescription().setText(context.getString(R.string.array_schedule_max_answer_custom));
                }

            }
            int drawableSrc;
            // Unselected rows get the chevron icon in the divider color. Selected rows get the
            // check icon, tinted with the primary color only when the item is also active.
            if (!isCheck) {
                drawableSrc = R.drawable.ic_navigate_next_white_24dp;
                if(configItemList.getValueText() != null){
                    getValueTxt().setText(configItemList.getValueText());
                    getValueTxt().setVisibility(View.VISIBLE);
                }
                // Runs after the value-text branch, so when both a value text and a date exist,
                // the formatted date wins.
                if(configItemList.getDate() != null){
                    getValueTxt().setText(DateUtils.formatLongDate(configItemList.getDate(), context));
                    getValueTxt().setVisibility(View.VISIBLE);
                }

            }else{
                drawableSrc = R.drawable.ic_select_receiver_white_24dp;
                if(configItemList.isActive()){
                    iconColor = AppUtils.getPrimaryColor(context);
                }
            }
            // Only position 1 shows the section header. Every other position hides it explicitly,
            // so a recycled holder never keeps it.
            if (position == 1) {
                getSectionTitle().setText(R.string.answer_type_section_title);
                getSectionContainer().setVisibility(View.VISIBLE);
            }
            else {
                getSectionContainer().setVisibility(View.GONE);
            }
            ImageView imageView = getAnswerIndicationImage();
            Drawable tintedDrawable = ImageUtils.getTintedDrawable(drawableSrc, iconColor, context);

            imageView.setImageDrawable(tintedDrawable);
        }

        /**
         * getAdapterPosition can return RecyclerView.NO_POSITION while the holder's item is being
         * removed or updated. That value is forwarded unchanged.
         */
        public void onClick(View view) {
            if (listener != null) {
                Intrinsics.checkNotNull(view);
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
