/*
 * Combines an icon, an EditText and a clear button into one input field styled from XML
 * attributes. initAttributes inflates compound_edit_text, reads the attributes, picks the children
 * by position and registers the widget as its own TextWatcher. The icon is either a tinted
 * drawable or an icon-font character, and the same iconColor tints the clear button. Typing
 * toggles the clear button, while setError hides it and shows the EditText error.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import androidx.core.content.ContextCompat;

import app.media.AppUtils;

import ui.images.ImageUtils;


public class IconCompoundEditText extends RelativeLayout implements TextWatcher {

    private EditText editText;
    private ImageView clearButton;
    private TextView iconText;
    private ImageView iconImage;
    private Drawable iconDrawable;
    private int iconColor;
    private Drawable clearDrawable;

    public IconCompoundEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        layoutInflater.inflate(R.layout.compound_edit_text, this, true);

        // Each index must match its position in R.styleable.IconCompoundEditText; reordering
        // that array silently swaps attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.IconCompoundEditText, 0, 0);
        String textIcon = typedArray.getString(5);
        this.iconColor = typedArray.getColor(4, ContextCompat.getColor(context, R.color.white));
        String stringAttribute = typedArray.getString(3);
        // Index 7 chooses between the drawable at index 6 and the icon text at index 5; text and
        // icon colours fall back to white, the hint to WhiteSmoke.
        boolean isIconImage = typedArray.getBoolean(7, false);
        this.iconDrawable = typedArray.getDrawable(6);
        int anInputType = typedArray.getInt(1, 0);
        // -1 when unset, which later skips the length filter; an input type of 0 likewise keeps
        // the EditText's own type.
        int maxLenght = typedArray.getInt(0, -1);
        int textColor = typedArray.getColor(8, ContextCompat.getColor(context, R.color.white));
        int hintColor = typedArray.getColor(2, ContextCompat.getColor(context, R.color.WhiteSmoke));
        // Every value has already been copied into locals, since the TypedArray must not be read
        // after recycle.
        typedArray.recycle();

        // Index 0 is a FrameLayout holding the icon text and icon image, followed by the EditText
        // at 1 and the clear button at 2, so the layout order must match.
        FrameLayout frameLayout = (FrameLayout) getChildAt(0);
        this.iconText = (TextView) frameLayout.getChildAt(0);
        this.iconImage = (ImageView) frameLayout.getChildAt(1);
        this.editText = (EditText) getChildAt(1);
        this.clearButton = (ImageView) getChildAt(2);

        this.editText.setTextColor(textColor);
        this.editText.setHintTextColor(hintColor);
        // This registration drives onTextChanged, which shows or hides the clear button.
        this.editText.addTextChangedListener(this);

        if (anInputType != 0) {
            this.editText.setInputType(anInputType);
        }

        if (isIconImage) {
            this.iconText.setVisibility(GONE);
            this.iconImage.setVisibility(View.VISIBLE);

            if (this.iconDrawable != null) {
                this.iconImage.setImageDrawable(ImageUtils.tintDrawable(this.iconDrawable, this.iconColor));
            }
        } else {
            ImageUtils.setIconText(textIcon, this.iconText, this.iconColor, context);
        }

        if (!TextUtils.isEmpty(stringAttribute)) {
            this.editText.setHint(stringAttribute);
        }

        // The drawable the layout gives the clear button is tinted with iconColor so it matches
        // the icon.
        this.clearDrawable = this.clearButton.getDrawable();
        if (this.clearDrawable != null) {
            this.clearButton.setImageDrawable(ImageUtils.tintDrawable(this.clearDrawable, this.iconColor));
        }

        if (maxLenght > 0) {
            // Replaces any existing filters; with maxLength 10, input stops at 10 characters.
            this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenght)});
        }
    }

    public void clearText() {
        this.editText.setText("");
    }

    public EditText getEditText() {
        return this.editText;
    }

    public String getEdtTextValue() {
        return this.editText.getText().toString();
    }

    /**
     * The clear button stays hidden until the next text change, which shows it again if the text
     * is not blank.
     */
    public void setError(CharSequence errorText) {
        this.clearButton.setVisibility(GONE);
        this.editText.setError(errorText);
    }

    /**
     * charCode is a string resource id, not a character; its text is rendered through setIconText
     * with the current iconColor.
     */
    public void setFontAwesomeIcon(int charCode) {
        Context context = this.iconText.getContext();
        ImageUtils.setIconText(context.getResources().getString(charCode), this.iconText, this.iconColor, context);
    }

    public void setHintTextColor(int hintTextColor) {
        this.editText.setHintTextColor(hintTextColor);
    }

    /**
     * Takes effect only when a drawable icon was configured; with a text icon the call changes
     * nothing, not even the stored colour.
     */
    public void setIconColor(int iconColor) {
        if (this.iconDrawable != null) {
            this.iconColor = iconColor;
            this.iconImage.setImageDrawable(ImageUtils.tintDrawable(this.iconDrawable, iconColor));
            ImageViewCompat.setImageTintList(this.clearButton, ColorStateList.valueOf(iconColor));
        }
    }

    public void setTextColor(int textColor) {
        this.editText.setTextColor(textColor);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The clear button is hidden once the text is empty or blank, and shown otherwise.
        if (AppUtils.isBlank(this.editText.getText().toString())) {
            this.clearButton.setVisibility(GONE);
        } else {
            this.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
