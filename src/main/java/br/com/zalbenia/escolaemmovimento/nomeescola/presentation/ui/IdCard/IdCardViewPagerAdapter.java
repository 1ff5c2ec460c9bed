/*
 * Builds the ID card pages for a ViewPager. The constructor keeps only the clients whose id is not
 * "0". For each page, instantiateItem creates a fresh CardIdViewHolder that inflates a vertical or
 * horizontal card layout, fills it from one Client, styles it from IdCardInfo and labels it from
 * Translations. The inflated root view is itself the page key, so isViewFromObject compares
 * identity and destroyItem removes that same view. A close tap on any card goes through
 * CardCloseListener to the owner of the pager.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.IdCard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.IdCardInfo;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;

import ui.images.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.media.AppUtils;
import app.media.DateUtils;

public class IdCardViewPagerAdapter extends PagerAdapter {

    /**
     * Filtered copy of the caller's list. It stays null when the constructor receives null, and
     * getCount then reports zero pages.
     */
    private List<Client> clients;
    private IdCardInfo info;
    private Translations translations;
    private CardCloseListener listener;

    public IdCardViewPagerAdapter(List<Client> clients, IdCardInfo cardInfo, Translations translations, CardCloseListener cardCloseListener) {
        // Builds a new list instead of keeping the caller's, so later changes to the passed list
        // do not change the pages.
        filterClients(clients);
        this.info = cardInfo;
        this.translations = translations;
        this.listener = cardCloseListener;
    }

    private void filterClients(List<Client> clients) {
        if (clients != null) {
            this.clients = new ArrayList<>();
            for (Client client : clients) {
                // clients with id "0" get no card
                if (!client.getId().equalsIgnoreCase("0")) {
                    this.clients.add(client);
                }
            }
        }
    }

    /**
     * A position at or past the list size returns null instead of throwing.
     */
    private Client getClient(int position) {
        if (clients != null && clients.size() > position) {
            return clients.get(position);
        }

        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the root view returned by instantiateItem for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (clients != null) {
            return clients.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Every call creates a new holder and inflates a new layout; views are not reused between
        // pages.
        return new IdCardViewPagerAdapter.CardIdViewHolder(container.getContext(), info, translations, listener).bind(container, this.getClient(position));
    }


    /**
     * Holds the views of one card page and acts as its close-button click listener. Each instance
     * inflates its own layout in the constructor, and bind fills that layout and adds it to the
     * pager container.
     */
    public static class CardIdViewHolder implements View.OnClickListener {

        @BindView(R.id.id_card_profile_image)
        public ImageView mProfileImage;

        @BindView(R.id.id_card_code_image)
        public ImageView mQRCodeImage;

        @BindView(R.id.id_card_target_logo_image)
        public ImageView mLogoImage;

        @BindView(R.id.id_card_profile_name_txv)
        public TextView mProfileNameTxv;

        @BindView(R.id.id_card_profile_birth_date_txv)
        public TextView mBirthDateTxv;

        @BindView(R.id.id_card_profile_register_number_txv)
        public TextView mRegisterNumberTxv;

        @BindView(R.id.id_card_profile_class_txv)
        public TextView mClassTxv;

        @BindView(R.id.id_card_profile_institution_txv)
        public TextView mInstitutionTxv;

        @BindView(R.id.id_card_profile_unit_txv)
        public TextView mUnitTxv;

        @BindView(R.id.id_card_validity_txv)
        public TextView mValidityTxv;

        @BindView(R.id.id_card_profile_course_txv)
        public TextView mCourseTxv;

        @BindView(R.id.id_card_main_container)
        public ViewGroup mViewContainers;

        @BindView(R.id.id_card_close_button)
        public ImageButton mCloseButton;

        @BindView(R.id.id_card_divider)
        public View mDivider;

        @BindView(R.id.id_card_image_decorator)
        public ImageView mImageDecorator;

        @BindView(R.id.id_card_info_container)
        public View mInfoContainer;

        @BindView(R.id.id_card_profile_blood_type_txv)
        public TextView mBloodTypeTxv;

        @BindView(R.id.id_card_view)
        public CardView mCardView;

        @BindView(R.id.id_card_profile_unit_desc_txv)
        public TextView mCardUnitDescTxv;

        @BindView(R.id.id_card_profile_class_desc_txv)
        public TextView mCardClassDescTxv;

        @BindView(R.id.id_card_profile_register_number_desc_txv)
        public TextView mCardRegisterIdDescTxv;

        @BindView(R.id.id_card_profile_course_desc_txv)
        public TextView mCardCourseDescTxv;


        /**
         * Root of the inflated card. bind returns it, and the pager uses it as the page object.
         */
        private View rootView;
        private IdCardInfo info;
        private CardCloseListener listener;
        private Translations translations;


        public CardIdViewHolder(Context context, IdCardInfo info, Translations translations, CardCloseListener listener) {
            this.info = info;
            this.translations = translations;
            // A null info falls back to the vertical layout, matching the fragment, which forces
            // no orientation in that case.
            if(info != null && info.showHorizontalCard()){
                // Inflated with no parent, so layout params on the XML root are not applied; bind
                // supplies MATCH_PARENT when adding the view.
                this.rootView = LayoutInflater.from(context).inflate(R.layout.id_card_horizontal_item, null);
            }else {
                this.rootView = LayoutInflater.from(context).inflate(R.layout.id_card_item, null);
            }
            this.listener = listener;
            // The fields must be bound right after inflation because bind uses them directly.
            ButterKnife.bind(this, this.rootView);
        }

        /**
         * Walks the tree depth first and gives the color to every TextView at any depth. Child
         * groups are descended into and all other views are skipped. The TextView check comes
         * first, so TextView subclasses are recolored rather than searched.
         */
        private void tintTextViews(ViewGroup viewGroup, int color) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View currentChildView = viewGroup.getChildAt(i);
                if (currentChildView instanceof TextView) {
                    ((TextView) currentChildView).setTextColor(color);
                }else if(currentChildView instanceof  ViewGroup){
                    tintTextViews((ViewGroup) currentChildView, color);
                }
            }
        }

        /**
         * A blank string uses the app's primary color. Color.parseColor accepts forms such as
         * "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException otherwise, which also lands
         * on the primary color. For example, "#1E88E5" parses, while "blueish" falls back.
         */
        private int parseBackgroundColor(Context context, String backgroundColor) {
            try {
                return (AppUtils.isBlank(backgroundColor)) ? AppUtils.getPrimaryColor(context) : Color.parseColor(backgroundColor);
            }catch(IllegalArgumentException e){
                return AppUtils.getPrimaryColor(context);
            }
        }

        /**
         * Same rules as parseBackgroundColor, except that the fallback is the white color
         * resource.
         */
        private int parseTextColor(Context context, String textColor) {
            try {
                return (AppUtils.isBlank(textColor)) ? ContextCompat.getColor(context, R.color.white) : Color.parseColor(textColor);
            }catch(IllegalArgumentException e){
                return ContextCompat.getColor(context, R.color.white);
            }
        }

        /**
         * Converts a timestamp shaped like yyyy-MM-dd'T'HH:mm:ss into day/month/year. Any
         * exception while parsing or formatting yields an empty string, so the field shows blank.
         */
        private String formatDate(String dateIdCard) {
            try {
                return DateUtils.formatWithPattern(DateUtils.parseDate(dateIdCard, "yyyy-MM-dd'T'HH:mm:ss"), "dd/MM/yyyy");
            }catch (Exception ex){
                return "";
            }
        }

        /**
         * Uses the translated label when it has non-blank text, otherwise the given string
         * resource.
         */
        private void setTextOrDefault(TextView textView, String fieldTranslation, int defaultTranslationId) {
            final Context context = textView.getContext();

            if(!AppUtils.isNotBlank(fieldTranslation)){
                fieldTranslation = context.getString(defaultTranslationId);
            }

            textView.setText(fieldTranslation);
        }

        /**
         * Fills the card from client, applies styling only when info exists, wires the close
         * button, then attaches rootView to container and returns it as the page object. client
         * must not be null, because its getters are called directly.
         */
        public View bind(ViewGroup container, Client client) {
            final Context context = rootView.getContext();

            mProfileNameTxv.setText(client.getName());
            mBirthDateTxv.setText(formatDate(client.getBirthDate()));
            mRegisterNumberTxv.setText(client.getRegId());
            mClassTxv.setText(client.getClassDescription());
            mInstitutionTxv.setText(client.getInstitutionName());
            mUnitTxv.setText(client.getUnitDescription());
            mValidityTxv.setText(formatDate(client.getDateIdCard()));
            mCourseTxv.setText(client.getSeriesDescription());
            mBloodTypeTxv.setText(client.getBloodType());

            // Without translations, the label views keep the text from the layout.
            if(translations != null) {
                setTextOrDefault(mCardUnitDescTxv, translations.getSchoolUnitFieldName(), R.string.action_digital_card_id_unit);
                setTextOrDefault(mCardClassDescTxv, translations.getClassFieldName(), R.string.action_digital_card_id_class);
                setTextOrDefault(mCardRegisterIdDescTxv, translations.getAcademicRecordFieldName(), R.string.action_digital_card_id_registry);
                setTextOrDefault(mCardCourseDescTxv, translations.getGradeFieldName(), R.string.action_digital_card_id_course);
            }

            ImageUtils.loadImageWithPlaceholder(client.getImageUrl(), mProfileImage, ContextCompat.getDrawable(context, R.drawable.ic_filter_male_48dp), context);

            ImageUtils.loadImage(client.getIdCardQRCodeUrl(), mQRCodeImage, context);


            if (info != null) {
                ImageUtils.loadImage(info.getUrlLogo(), mLogoImage, context);

                // This one color drives all text, the divider, the photo ring and, on vertical
                // cards, the close icon.
                int textColor = parseTextColor(context, info.getTextColor());
                tintTextViews(mViewContainers, textColor);

                mDivider.setBackground(new ColorDrawable(textColor));
                // Vertical cards tint the close icon with the text color; horizontal cards use the
                // app's primary color.
                if(!info.showHorizontalCard()) {
                    mCloseButton.setImageDrawable(ImageUtils.getTintedDrawable(
                        R.drawable.ic_close_white_24dp,
                        textColor,
                        context));
                }else {
                    mCloseButton.setImageDrawable(ImageUtils.getTintedDrawable(
                        R.drawable.ic_close_white_24dp,
                        AppUtils.getPrimaryColor(context),
                        context));
                }

                mImageDecorator.setImageDrawable(ImageUtils.getTintedDrawable(R.drawable.circular_border_white_card_id, textColor, context));

                // The same parsed background color fills both the card and the info container.
                mCardView.setCardBackgroundColor(parseBackgroundColor(context, info.getBackgroundColor()));
                mInfoContainer.setBackground(new ColorDrawable(parseBackgroundColor(context, info.getBackgroundColor())));

                // The solid color set just above stays until Glide delivers the background image
                // and then gets replaced. With a blank URL the solid color stays.
                if (!AppUtils.isBlank(info.getUrlBackgroundLogo())) {
                    Glide.with(context).load(info.getUrlBackgroundLogo()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            mInfoContainer.setBackground(resource);
                        }
                    });
                }

                // The reader type is compared case-insensitively. For QR_CODE, the logo copies the
                // QR image's layout params (size, margins, gravity) with weight 2. These casts
                // require both images to sit in a LinearLayout.
                if (!AppUtils.isBlank(info.getReaderType()) && info.getReaderType().equalsIgnoreCase("QR_CODE")){
                    LinearLayout.LayoutParams logoLayoutParam = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) mQRCodeImage.getLayoutParams());
                    logoLayoutParam.weight = 2F;
                    mLogoImage.setLayoutParams(logoLayoutParam);
                }

                // without a QR code the logo takes over its space
                if (AppUtils.isBlank(client.getIdCardQRCodeUrl())) {
                    // The weight is read before the QR image is hidden so it can be handed to the
                    // logo. For example, a QR weight of 1 and a logo weight of 2 after the QR_CODE
                    // step leave the logo at 3 with the QR image gone.
                    float weight = ((LinearLayout.LayoutParams) mQRCodeImage.getLayoutParams()).weight;
                    mQRCodeImage.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) mLogoImage.getLayoutParams()).weight += weight;
                }
            }

            // Set on every bind, whether or not info exists, so each card's close button reaches
            // the listener.
            mCloseButton.setOnClickListener(this);

            // The page fills the pager in both directions.
            container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return rootView;
        }

        @Override
        public void onClick(View v) {
            // In IdCardFragment this ends in the activity's back action.
            this.listener.onCloseRequested();
        }
    }

    /**
     * Callback for close-button taps on any card; IdCardFragment implements it.
     */
    public interface CardCloseListener {
        void onCloseRequested();
    }
}
