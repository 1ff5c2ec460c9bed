/*
 * Two-segment toggle made of a left text button, a right text button and a divider, with labels
 * and colors read from XML in the constructor. ButterKnife binds the views in onFinishInflate,
 * which then selects the default segment by calling the matching click handler. Each click handler
 * stores which side is selected, restyles both buttons and notifies the listener if one is set.
 * refreshSelection reapplies the styles from the stored flag when a color changes. The binding is
 * released on detach and created again on reattach.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.segmentedControl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.media.AppUtils;

import androidx.core.content.ContextCompat;

import ui.images.ImageUtils;


public class SegmentedControl extends ConstraintLayout {

    // region Attributes
    @BindView(value = R.id.left_segment_btn)
    TextView mLeftBtn;

    @BindView(value = R.id.right_segmented_btn)
    TextView mRightBtn;
    
    @BindView(value = R.id.segmented_control_divider)
    View mDivider;

    private Unbinder unbinder;
    private String leftLabel;
    private String rightLabel;
    private Integer selectedBackgroundColor;
    private Integer unselectedTextColor;
    private Integer selectedTextColor;
    /**
     * Holds the current side, where true means left, so refreshSelection can restyle without a
     * click.
     */
    private Boolean leftSelected = false;
    /**
     * Read from attribute index 1 with default false, so without the attribute the right segment
     * starts selected.
     */
    private Boolean leftSelectedByDefault;

    private SegmentedControlListener listener;
    // endregion

    // region Constructor
    public SegmentedControl(final Context context,
                            final AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    // endregion

    // region Initializers
    private void initView(final Context context, final AttributeSet attrs) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.segmented_control, this, true);
        // Index 0 is the selected background color, 1 the left-by-default flag, 2 and 3 the
        // labels, and 4 and 5 the text colors. Every color defaults to white.
        final TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentedControl, 0, 0);
        leftLabel = mTypedArray.getString(2);
        rightLabel = mTypedArray.getString(3);
        selectedBackgroundColor = mTypedArray.getColor(0, ContextCompat.getColor(context, R.color.white));
        unselectedTextColor = mTypedArray.getColor(4, ContextCompat.getColor(context, R.color.white));
        selectedTextColor = mTypedArray.getColor(5, ContextCompat.getColor(context, R.color.white));
        leftSelectedByDefault = mTypedArray.getBoolean(1, false);

        // No views are bound yet, so the values are only stored here and onFinishInflate applies
        // them.
        mTypedArray.recycle();
    }
    // endregion

    // region Actions
    private void applySelectedStyle(TextView btn, Boolean isRight) {
        btn.setTextColor(ContextCompat.getColor(this.getContext(), R.color.white));

        // The flag picks the drawable variant and which button gets the text color
        Integer resId = R.drawable.left_background_border_filled;
        TextView textBtn;
        // For a left click, isRight is true, so the left button gets the filled right-shaped
        // drawable and mLeftBtn's text color is set below.
        if (isRight) {
            resId = R.drawable.right_background_border_filled;
            textBtn = mLeftBtn;
        } else {
            textBtn = mRightBtn;
        }

        // In every call this class makes, textBtn ends up being btn itself, so the white set above
        // is replaced by selectedTextColor.
        textBtn.setTextColor(selectedTextColor);
        
        btn.setBackground(ImageUtils.getTintedDrawable(resId, selectedBackgroundColor, this.getContext()));
    }
    
    private void applyUnselectedStyle(TextView btn, Boolean isRight) {
        btn.setTextColor(AppUtils.getPrimaryColor(this.getContext()));
        
        Integer resId = R.drawable.left_background_border;
        TextView textBtn;
        if (isRight) {
            resId = R.drawable.right_background_border;
            textBtn = mLeftBtn;
        } else {
            textBtn = mRightBtn;
        }
        
        textBtn.setTextColor(unselectedTextColor);
        
        // The outline is tinted with selectedBackgroundColor as well, so both segments share that
        // tint.
        btn.setBackground(ImageUtils.getTintedDrawable(resId, selectedBackgroundColor, this.getContext()));
    }
    
    /**
     * onFinishInflate also calls this directly to apply the default selection.
     */
    @OnClick({R.id.left_segment_btn})
    public void onLeftBtnClick(final TextView btn) {
        leftSelected = true;
        applySelectedStyle(btn, true);
        applyUnselectedStyle(mRightBtn, false);

        // The listener is optional. Without one, a click still restyles both buttons.
        if (listener != null) {
            listener.onLeftSelected();
        }
    }

    @OnClick(R.id.right_segmented_btn)
    public void onRightButtonClick(final TextView btn) {
        leftSelected = false;
        applySelectedStyle(btn, false);
        applyUnselectedStyle(mLeftBtn, true);

        if (listener != null) {
            listener.onRightSelected();
        }
    }

    /**
     * Makes the same pair of style calls as the click handlers, driven by leftSelected, but never
     * notifies the listener.
     */
    private void refreshSelection() {
        if (leftSelected) {
            applySelectedStyle(mLeftBtn, true);
            applyUnselectedStyle(mRightBtn, false);
            return;
        }

        applySelectedStyle(mRightBtn, false);
        applyUnselectedStyle(mLeftBtn, true);
    }
    // endregion

    // region Overridden Methods
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach nulls the view fields through unbind, and binding again here restores them. On
        // the first attach the binding from onFinishInflate already exists, so no second binding
        // is made.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The binding is created in onFinishInflate and restored on reattach, and unbind() throws
        // IllegalStateException if called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding must come before the labels are set, because mLeftBtn and mRightBtn stay null
        // until now. The attributes from initView are already in place because the constructor ran
        // earlier.
        unbinder = ButterKnife.bind(this);
        mLeftBtn.setText(leftLabel);
        mRightBtn.setText(rightLabel);

        // The default goes through the click handler, so a listener is also notified if one is set
        // by this point.
        if (leftSelectedByDefault) {
            onLeftBtnClick(mLeftBtn);
        } else {
            onRightButtonClick(mRightBtn);
        }
    }
    // endregion

    // region Public Methods
    public void setSelectedTextColor(final Integer selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        // Restyles both buttons at once, so the new color shows without waiting for a click.
        refreshSelection();
    }

    public void setOnSegmentedControlClick(final SegmentedControlListener listener) {
        this.listener = listener;
    }

    public interface SegmentedControlListener {
        void onLeftSelected();
        void onRightSelected();
    }

    public void setDividerVisibility(final Integer visibility) {
        // Expects a View visibility constant such as VISIBLE or GONE.
        mDivider.setVisibility(visibility);
    }
    // endregion
}
