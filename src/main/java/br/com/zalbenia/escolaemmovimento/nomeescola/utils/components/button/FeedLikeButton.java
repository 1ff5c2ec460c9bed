/*
 * Feed button that shows an icon and a label and switches between an unselected look and a
 * selected look, each with its own drawable and tint color read from XML. updateSelected is where
 * a state is applied: initView starts in the unselected state and toggleLike flips it. When the
 * animated attribute is true (its default), a click flips the state and plays a Lottie like or
 * unlike animation over the icon, tinted with the app primary color. The animator listener shows
 * the static icon again when the animation ends or is cancelled.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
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
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

import logging.Logger;

import androidx.core.content.ContextCompat;

import app.media.AppUtils;

import ui.images.ImageUtils;

import resources.StyleableAttrs;

/**
 * Component that represents default button on the feed
 */
public class FeedLikeButton extends FrameLayout {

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
	/**
	 * These are the tint colors used by updateSelected. setSelectedColor changes selectedColor
	 * without repainting, so a new color shows only at the next state change.
	 */
	private int unselectedColor;
	private int selectedColor;
	/**
	 * The state is boxed, but initView sets it through updateSelected(false), so the null check in
	 * toggleLike is only a guard.
	 */
	private Boolean selected;
	private Boolean animated;
	// endregion

	// region Constructor
	public FeedLikeButton(final Context context,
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
			inflater.inflate(R.layout.feed_like_button, this, true);
		}
		// Indices are positions in StyleableAttrs.FEED_LIKE_BUTTON as used here: 0 is the
		// unselected icon, 1 the text, 2 the animated flag, 3 the background, 4 and 5 the two
		// colors, and 6 the selected icon.
		final TypedArray mTypedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.FEED_LIKE_BUTTON, 0, 0);
		final String description = mTypedArray.getString(1);
		this.unselectedDrawable = mTypedArray.getDrawable(0);
		this.selectedDrawable = mTypedArray.getDrawable(6);
		this.unselectedColor = mTypedArray.getColor(4, ContextCompat.getColor(context, R.color.feed_details_sender));
		// The unselected color defaults to the feed_details_sender resource and the selected color
		// defaults to the app primary color.
		this.selectedColor = mTypedArray.getColor(5, AppUtils.getPrimaryColor(context));
		this.background = mTypedArray.getDrawable(3);
		this.animated = mTypedArray.getBoolean(2, true);

		mTypedArray.recycle();

		this.textView = (TextView) this.findViewById(R.id.feed_like_component_text_view);
		this.imageView = (ImageView) this.findViewById(R.id.feed_like_component_image);
		this.container = this.findViewById(R.id.feed_like_container);
		this.imageContainer = this.findViewById(R.id.feed_like_image_container);
		this.lottieView = (LottieAnimationView) this.findViewById(R.id.feed_like_component_lottie_animation);

		// The Lottie view stays hidden until a click starts an animation, and the static icon
		// occupies the spot meanwhile.
		this.lottieView.setVisibility(GONE);
		// Both end and cancel swap back to the static icon, which by then already carries the new
		// state's drawable and tint from updateSelected.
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

		if (this.background != null) {
			this.container.setBackground(this.background);
		}

		this.textView.setText(description);
		// The next line replaces this with the tinted unselected drawable through
		// updateSelected(false).
		this.imageView.setImageDrawable(this.unselectedDrawable);

		this.updateSelected(false);

		// With neither drawable given, the icon area collapses and only the label remains.
		if (this.unselectedDrawable == null && this.selectedDrawable == null) {
			this.imageView.setVisibility(View.GONE);
			this.imageContainer.setVisibility(View.GONE);
		}

	}
	// endregion

	// region Public methods
	public void updateSelected(final boolean selected) {
		// Unlike a click, this never plays the animation, so callers can use it to set the state
		// from data.
		this.selected = selected;
		if (selected) {
			this.imageView.setImageDrawable(ImageUtils.tintDrawable(this.selectedDrawable, this.selectedColor));
			this.textView.setTextColor(this.selectedColor);
		} else {
			this.imageView.setImageDrawable(ImageUtils.tintDrawable(this.unselectedDrawable, this.unselectedColor));
			this.textView.setTextColor(this.unselectedColor);
		}
	}
	// endregion

	// region Private methods
	private void toggleLike() {
		// Update selected state
		if (this.selected == null) {
			this.selected = false;
		}
		// The state is flipped before the animation is picked, so the animation matches the new
		// state: becoming selected plays like_animation, and becoming unselected plays
		// unlike_animation.
		this.updateSelected(!this.selected);

		// Update ui elements visibility
		this.imageView.setVisibility(View.GONE);
		this.lottieView.setVisibility(VISIBLE);

		if (selected) {
			this.lottieView.setAnimation(R.raw.like_animation);
		} else {
			this.lottieView.setAnimation(R.raw.unlike_animation);
		}

		// The "**" key path matches every layer, so the color filter applies to the whole
		// animation.
		final KeyPath keyPath = new KeyPath("**");
		final LottieValueCallback<ColorFilter> changeColor = new LottieValueCallback<ColorFilter>() {
			@Override
			public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
				// SRC_ATOP paints the primary color only over pixels the animation draws, so its
				// shapes and transparency are kept.
				return new PorterDuffColorFilter(AppUtils.getPrimaryColor(getContext()), PorterDuff.Mode.SRC_ATOP);
			}
		};
		this.lottieView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, changeColor);

		// Start animation
		this.lottieView.playAnimation();
	}
	// endregion

	// region Overridden methods
	@Override
	public boolean performClick() {
		// Perform like toggle animation
		if (this.animated) {
			// When animated is false, a click changes nothing here and only reaches the listener
			// through super.performClick.
			this.toggleLike();
		}

		// Any registered OnClickListener runs after the state and icon have already changed.
		return super.performClick();
	}
	// endregion

	// region Getters and Setters
	public void setText(final String text) {
		this.textView.setText(text);
	}

	public void setSelectedColor(final int color) {
		this.selectedColor = color;
	}

	public void setImageResource(final int id) {
		// This sets the icon directly. The next updateSelected call replaces it with the stored
		// drawable.
		this.imageView.setImageResource(id);
	}
	// endregion
}
