/*
 * Binds every annotated field of IdCardViewPagerAdapter.CardIdViewHolder to its view in an
 * inflated card layout and clears them again on unbind. The constructor looks up each id under the
 * given source view. Because of that, both the vertical and the horizontal item layouts must
 * contain all of these ids with matching view types. unbind nulls the holder reference first, so
 * any later unbind fails fast.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.IdCard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

public class IdCardViewPagerAdapter$CardIdViewHolder_ViewBinding implements Unbinder {

    private IdCardViewPagerAdapter.CardIdViewHolder target;

    /**
     * findRequiredViewAsType throws an exception naming the field when the id is absent or the
     * view has another type. A layout missing one of these views therefore breaks card creation
     * instead of leaving a null field.
     */
    public IdCardViewPagerAdapter$CardIdViewHolder_ViewBinding(IdCardViewPagerAdapter.CardIdViewHolder target, View source) {
        this.target = target;

        target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.id_card_profile_image, "field 'mProfileImage'", ImageView.class);
        target.mQRCodeImage = Utils.findRequiredViewAsType(source, R.id.id_card_code_image, "field 'mQRCodeImage'", ImageView.class);
        target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.id_card_target_logo_image, "field 'mLogoImage'", ImageView.class);
        target.mProfileNameTxv = Utils.findRequiredViewAsType(source, R.id.id_card_profile_name_txv, "field 'mProfileNameTxv'", TextView.class);
        target.mBirthDateTxv = Utils.findRequiredViewAsType(source, R.id.id_card_profile_birth_date_txv, "field 'mBirthDateTxv'", TextView.class);
        target.mRegisterNumberTxv = Utils.findRequiredViewAsType(source, R.id.id_card_profile_register_number_txv, "field 'mRegisterNumberTxv'", TextView.class);
        target.mClassTxv = Utils.findRequiredViewAsType(source, R.id.id_card_profile_class_txv, "field 'mClassTxv'", TextView.class);
        target.mInstitutionTxv = Utils.findRequiredViewAsType(source, R.id.id_card_profile_institution_txv, "field 'mInstitutionTxv'", TextView.class);
        target.mUnitTxv = Utils.findRequiredViewAsType(source, R.id.id_card_profile_unit_txv, "field 'mUnitTxv'", TextView.class);
        target.mValidityTxv = Utils.findRequiredViewAsType(source, R.id.id_card_validity_txv, "field 'mValidityTxv'", TextView.class);
        target.mCourseTxv = Utils.findRequiredViewAsType(source, R.id.id_card_profile_course_txv, "field 'mCourseTxv'", TextView.class);
        // Typed as a ViewGroup because the holder walks its children to recolor text.
        target.mViewContainers = Utils.findRequiredViewAsType(source, R.id.id_card_main_container, "field 'mViewContainers'", ViewGroup.class);
        target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.id_card_close_button, "field 'mCloseButton'", ImageButton.class);
        // The divider and the info container only receive backgrounds, so they are looked up as
        // plain views with no type check.
        target.mDivider = Utils.findRequiredView(source, R.id.id_card_divider, "field 'mDivider'");
        target.mImageDecorator = Utils.findRequiredViewAsType(source, R.id.id_card_image_decorator, "field 'mImageDecorator'", ImageView.class);
        target.mInfoContainer = Utils.findRequiredView(source, R.id.id_card_info_container, "field 'mInfoContainer'");
        target.mBloodTypeTxv = Utils.findRequiredViewAsType(source, R.id.id_card_profile_blood_type_txv, "field 'mBloodTypeTxv'", TextView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.id_card_view, "field 'mCardView'", CardView.class);
        target.mCardUnitDescTxv = Utils.findRequiredViewAsType(source, R.id.id_card_profile_unit_desc_txv, "field 'mCardUnitDescTxv'", TextView.class);
        target.mCardClassDescTxv = Utils.findRequiredViewAsType(source, R.id.id_card_profile_class_desc_txv, "field 'mCardClassDescTxv'", TextView.class);
        target.mCardRegisterIdDescTxv = Utils.findRequiredViewAsType(source, R.id.id_card_profile_register_number_desc_txv, "field 'mCardRegisterIdDescTxv'", TextView.class);
        target.mCardCourseDescTxv = Utils.findRequiredViewAsType(source, R.id.id_card_profile_course_desc_txv, "field 'mCardCourseDescTxv'", TextView.class);
    }

    @Override
    public void unbind() {
        IdCardViewPagerAdapter.CardIdViewHolder target = this.target;
        // A holder can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the views of a discarded page.
        target.mProfileImage = null;
        target.mQRCodeImage = null;
        target.mLogoImage = null;
        target.mProfileNameTxv = null;
        target.mBirthDateTxv = null;
        target.mRegisterNumberTxv = null;
        target.mClassTxv = null;
        target.mInstitutionTxv = null;
        target.mUnitTxv = null;
        target.mValidityTxv = null;
        target.mCourseTxv = null;
        target.mViewContainers = null;
        target.mCloseButton = null;
        target.mDivider = null;
        target.mImageDecorator = null;
        target.mInfoContainer = null;
        target.mBloodTypeTxv = null;
        target.mCardView = null;
        target.mCardUnitDescTxv = null;
        target.mCardClassDescTxv = null;
        target.mCardRegisterIdDescTxv = null;
        target.mCardCourseDescTxv = null;
    }
}
