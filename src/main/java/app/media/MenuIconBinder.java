/*
 * Fills an icon slot made of an ImageView, an overlay TextView and their container. It chooses
 * between a remote image, a text glyph, a colored circle with an initial, a tinted drawable
 * resource, or nothing. bindIcon resets the views and then picks one source by priority,
 * delegating image loading, glyph rendering and tinting to ImageUtils, with circle colors taken
 * from AppUtils' palette. Menu-item icons take a separate path, where a Font Awesome glyph string
 * wins over a drawable resource id.
 */
package app.media;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import ui.images.ImageUtils;

public class MenuIconBinder {

    /**
     * Same as bindIcon, with the navigation_icon resource color as the default tint.
     */
    public static void bindIconDefaultColor(String imageUrl, String imageText, String initials, String defaultIcon, int drawableId, int drawableStringId, ImageView view, TextView initialsText, View container, Context context) {
        bindIcon(imageUrl, imageText, initials, defaultIcon, drawableId, drawableStringId, view, initialsText, container, ContextCompat.getColor(context, R.color.navigation_icon), context);
    }

    public static void bindIcon(String imageUrl, String imageText, String initials, String defaultIcon, int drawableId, int drawableStringId, ImageView view, TextView initialsText, View container, int avatarDefaultColor, Context context) {
        // Makes all three views visible and clears text, image and background first, so nothing
        // from an earlier bind on the same views survives whichever branch runs.
        container.setVisibility(View.VISIBLE);
        initialsText.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        CalligraphyUtils.applyFontToTextView(context, initialsText, "fonts/Roboto-Medium.ttf");
        initialsText.setTextColor(ContextCompat.getColor(context, R.color.white));
        initialsText.setText("");
        view.setImageResource(0);
        view.setBackgroundResource(0);

        // Used only when neither text nor URL is given. defaultIcon is compared
        // case-insensitively, and a null or unrecognized value falls through to the resource
        // branch.
        if (TextUtils.isEmpty(imageText) && TextUtils.isEmpty(imageUrl)) {
            if ("NADA".equalsIgnoreCase(defaultIcon)) {
                // INVISIBLE rather than GONE keeps the slot's space in the layout.
                container.setVisibility(View.INVISIBLE);
            } else if ("LETRA".equalsIgnoreCase(defaultIcon)) {
                // mutate() keeps the color change local to this instance, and the cast requires
                // roundedbutton to inflate to a GradientDrawable.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.roundedbutton).mutate();
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                // The color follows the hash of the initials, so the same initials always get the
                // same circle color; base_color_app is the fallback if parsing fails.
                String paletteColor = AppUtils.pickPaletteColor(initials);
                int color = AppUtils.parseColorOrDefault(context, paletteColor, R.color.base_color_app);
                gradientDrawable.setColor(color);
                view.setImageDrawable(drawable);
                if (TextUtils.isEmpty(initials)) {
                    initialsText.setVisibility(View.GONE);
                } else {
                    initialsText.setText(String.valueOf(initials.charAt(0)));
                    initialsText.setVisibility(View.VISIBLE);
                }
            } else {
                // A string-resource glyph takes priority over a drawable, and a value of 0 or less
                // means unset. When both are unset, the cleared views stay empty.
                if (drawableStringId > 0) {
                    ImageUtils.setIconText(context.getResources().getString(drawableStringId), initialsText, avatarDefaultColor, context);
                } else if (drawableId > 0) {
                    view.setImageDrawable(ImageUtils.getTintedDrawable(drawableId, avatarDefaultColor, context));
                }
            }
        } else {
            // imageText wins over imageUrl. With a URL only, ImageUtils draws the avatar and the
            // method returns; with text, the glyph is shown and the image view is hidden.
            if (TextUtils.isEmpty(imageText)) {
                ImageUtils.setInitialsAvatar(imageUrl, initials, view, initialsText, true, context);
                return;
            }
            ImageUtils.setIconText(imageText, initialsText, avatarDefaultColor, context);
            view.setVisibility(View.GONE);
        }
    }

    public static void setMenuItemIcon(MenuItem menuItem, ImageView icon, TextView iconText, Context context) {
        setMenuItemIconTinted(menuItem, icon, iconText, false, context);
    }

    /**
     * A non-empty glyph string is rendered in the Font Awesome font through Html.fromHtml, so HTML
     * entity codes become glyph characters. Otherwise a positive drawable id is shown, tinted with
     * the primary color only when isCardMenuNotAccentColor is true. With neither, the views are
     * left as they were.
     */
    public static void setMenuItemIconTinted(MenuItem menuItem, ImageView icon, TextView iconText, boolean isCardMenuNotAccentColor, Context context) {
        Drawable drawable;
        String menuIconContent = menuItem.getFontAwesomeIcon();
        if (TextUtils.isEmpty(menuIconContent)) {
            if (menuItem.getDrawableId() > 0) {
                int menuIconDrawableId = menuItem.getDrawableId();
                if (isCardMenuNotAccentColor) {
                    drawable = ImageUtils.getTintedDrawable(menuIconDrawableId, AppUtils.getPrimaryColor(context), context);
                    icon.setImageDrawable(drawable);
                } else {
                    icon.setImageResource(menuIconDrawableId);
                }
            }
        } else {
            CalligraphyUtils.applyFontToTextView(context, iconText, "fonts/Font-Awesome.ttf");
            iconText.setText(Html.fromHtml(menuIconContent));
        }
    }
}
