/*
 * Inflates a vertical layout holding a description label, a background image and an icon image,
 * and fills them once from XML attributes when the view is constructed. The background drawable is
 * tinted by multiplying it with a color attribute, which falls back to the gray color resource,
 * and the icon is rotated by an integer attribute. Nothing changes after construction, because the
 * class offers no setters.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import androidx.core.content.ContextCompat;

import ui.images.ImageUtils;


public class CustomChooserButton extends LinearLayout {

	// region Attributes
	private TextView descriptionText;
	private ImageView backgroundImage;
	private ImageView iconImage;
	// endregion

	// region Constructor
	public CustomChooserButton(final Context context,
							   final AttributeSet attrs) {
		super(context, attrs);
		this.initView(context, attrs);
	}
	// endregion

	// region Initializer
	private void initView(final Context context,
						  final AttributeSet attrs) {
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this with attachToRoot true makes the inflated children descendants of this
		// layout, so the findViewById calls below can reach them.
		inflater.inflate(R.layout.file_chooser_button, this, true);
		// Indices are positions in R.styleable.CustomChooserButton. Every value is read
		// before recycle(), since the array can't be used afterwards.
		final TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomChooserButton, 0, 0);
		final String description = mTypedArray.getString(1);
		final Drawable iconDrawable = mTypedArray.getDrawable(0);
		final int color = mTypedArray.getColor(4, ContextCompat.getColor(context, R.color.gray));
		final Drawable backgroundDrawable = mTypedArray.getDrawable(3);
		// getInteger yields 0 when the rotation attribute is absent, which leaves the icon
		// unrotated. The boxed value is unboxed again at setRotation.
		final Integer rotation = mTypedArray.getInteger(2, 0);
		mTypedArray.recycle();

		this.setOrientation(LinearLayout.VERTICAL);
		this.descriptionText = (TextView) this.findViewById(R.id.file_choose_description);
		this.backgroundImage = (ImageView) this.findViewById(R.id.file_choose_image_background);
		this.iconImage = (ImageView) this.findViewById(R.id.file_choose_image);

		this.descriptionText.setText(description);
		// Without a background attribute, the background image keeps whatever the layout gave it
		// and the color read above goes unused.
		if (backgroundDrawable != null) {
			final Drawable tintedBackgroundDrawable = ImageUtils.tintDrawableMultiply(backgroundDrawable, color);
			this.backgroundImage.setImageDrawable(tintedBackgroundDrawable);
		}
		iconImage.setRotation(rotation);
		// A missing icon attribute yields null, which clears the icon image.
		this.iconImage.setImageDrawable(iconDrawable);
	}
	// endregion
}
