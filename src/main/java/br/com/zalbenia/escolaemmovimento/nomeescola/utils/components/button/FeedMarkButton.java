/*
 * Feed button with an icon and a label that switches between a marked look and an unmarked look.
 * updateSelected applies a state by setting the label to one of two string resources and tinting
 * the unselected drawable with the matching color. initView reads the drawables, colors and flags
 * from XML and starts unmarked. When the animated attribute is false, a click flips the state
 * through toggleMark before the normal click handling runs.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import com.airbnb.lottie.LottieAnimationView;

import logging.Logger;

import androidx.core.content.ContextCompat;

import app.media.AppUtils;

import ui.images.ImageUtils;

import resources.StyleableAttrs;

/**
 * Component that represents default button on the feed
 */
public class FeedMarkButton extends FrameLayout {

	// region Attributes
	private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);

	private TextView textView;
	private ImageView imageView;
	private LottieAnimationView lottieView;
	private View container;
	private View imageContainer;
	private Drawable unselectedDrawable;
	private Drawable selectedDrawable;
	private Drawable background;
	private int unselectedColor;
	private int selectedColor;
	private Boolean selected;
	private Boolean animated;
	// endregion

	// region Constructor
	public FeedMarkButton(final Context context,
						  final AttributeSet attrs) {
		super(context, attrs);
		this.initView(context, attrs);
	}
	// endregion

	// region Initializers
	private void initView(final Context context,
						  final AttributeSet attrs) {
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) {
			inflater.inflate(R.layout.feed_mark_button, this, true);
		}
		// Indices are positions in StyleableAttrs.FEED_MARK_BUTTON as used here: 0 is the
		// unselected icon, 1 the text, 2 the animated flag (default true), 3 the background, 4 and
		// 5 the colors, and 6 the selected icon.
		final TypedArray mTypedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.FEED_MARK_BUTTON, 0, 0);
		final String description = mTypedArray.getString(1);
		this.unselectedDrawable = mTypedArray.getDrawable(0);
		this.selectedDrawable = mTypedArray.getDrawable(6);
		this.unselectedColor = mTypedArray.getColor(4, ContextCompat.getColor(context, R.color.feed_details_sender));
		this.selectedColor = mTypedArray.getColor(5, AppUtils.getPrimaryColor(context));
		this.background = mTypedArray.getDrawable(3);
		this.animated = mTypedArray.getBoolean(2, true);

		mTypedArray.recycle();

		this.textView = (TextView) this.findViewById(R.id.feed_mark_component_text_view);
		this.imageView = (ImageView) this.findViewById(R.id.feed_mark_component_image);
		this.container = this.findViewById(R.id.feed_mark_container);
		this.imageContainer = this.findViewById(R.id.feed_mark_image_container);
		this.lottieView = (LottieAnimationView) this.findViewById(R.id.feed_mark_component_lottie_animation);

		// The Lottie view starts hidden. The listener restores the static icon whenever an
		// animation on it ends or is cancelled.
		this.lottieView.setVisibility(GONE);
		this.lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				Logger.log("onAnimationCancel");

				lottieView.setVisibility(GONE);
				imageView.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(final Animator animation) {
				super.onAnimationEnd(animation);
				Logger.log("onAnimationEnd");

				lottieView.setVisibility(GONE);
				imageView.setVisibility(VISIBLE);
			}
		});

		// The background is optional. Without it, the container keeps the background from the
		// layout.
		if (this.background != null) {
			this.container.setBackground(this.background);
		}

		// This description shows only until updateSelected(false) below replaces it with the
		// mark_feed string.
		this.textView.setText(description);
		this.imageView.setImageDrawable(this.unselectedDrawable);

		this.updateSelected(false);

		// With neither drawable given, the icon area collapses and leaves the label alone.
		if (this.unselectedDrawable == null && this.selectedDrawable == null) {
			this.imageView.setVisibility(View.GONE);
			this.imageContainer.setVisibility(View.GONE);
		}

	}
	// endregion

	// region Public methods
	public void updateSelected(final boolean selected) {
		// Both branches tint unselectedDrawable, so the marked and unmarked looks differ only in
		// color and label text.
		this.selected = selected;
		if (selected) {
			this.textView.setText(R.string.feed_btn_mark);
			this.imageView.setImageDrawable(ImageUtils.tintDrawable(this.unselectedDrawable, this.selectedColor));
			this.textView.setTextColor(this.selectedColor);
		} else {
			this.textView.setText(R.string.mark_feed);
			this.imageView.setImageDrawable(ImageUtils.tintDrawable(this.unselectedDrawable, this.unselectedColor));
			this.textView.setTextColor(this.unselectedColor);
		}
	}
	// endregion

	// region Private methods
	private void toggleMark() {
		// Update selected state
		if (this.selected == null) {
			this.selected = false;
		}
		// Negating selected relies on it being non-null, which initView ensures through
		// updateSelected(false).
		this.updateSelected(!this.selected);
	}
	// endregion

	// region Overridden methods
	@Override
	public boolean performClick() {
		// Toggle the mark state only when the button is not animated
		if (!this.animated) {
			this.toggleMark();
		}

		// Any OnClickListener runs after the label and tint have already switched.
		return super.performClick();
	}
	// endregion

	// region Getters and Setters
	public void setText(final String text) {
		// The next updateSelected call overwrites this, because it sets the label from string
		// resources.
		this.textView.setText(text);
	}

	public void setSelectedColor(final int color) {
		// The color is only stored. It appears at the next updateSelected.
		this.selectedColor = color;
	}

	public void setImageResource(final int id) {
		// The next updateSelected call replaces this with the tinted stored drawable.
		this.imageView.setImageResource(id);
	}
	// endregion
}
