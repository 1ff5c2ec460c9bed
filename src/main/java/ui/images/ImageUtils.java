/*
 * Static helpers that load, tint and shape images for views. Remote images go through Glide
 * requests, and each request sets its own placeholder, error, transform and transition options.
 * Local resources are decoded with BitmapFactory or ContextCompat and tinted or cut to a circle in
 * memory. The avatar helpers form a chain: setTextAvatar resets the views and then either shows
 * icon text or calls setInitialsAvatar, which picks a background color and passes it to
 * setInitialAvatar to build the placeholder shape and start the load.
 */
package ui.images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.AppUtils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import androidx.core.content.ContextCompat;

public class ImageUtils {


    /**
     * The caller's target never gets the raw image; it gets an inset copy of it.
     */
    public static void loadActionBarIcon(final Context context, final String url, final SimpleTarget<Drawable> target) {

        int size = context.getResources().getDimensionPixelSize(R.dimen.action_bar_image_icon);
        int border = context.getResources().getDimensionPixelSize(R.dimen.action_bar_image_icon_border);

        // The inner SimpleTarget asks Glide for a size by size square, so the caller's target's
        // own size is not used for the request.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.fitCenterTransform())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new SimpleTarget<Drawable>(size, size) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Adds padding of border pixels on the top, right and bottom, and none on
                        // the left, around the fitted icon, then forwards it with the same
                        // transition.
                        InsetDrawable insetDrawable = new InsetDrawable(resource, 0, border, border, border);
                        target.onResourceReady(insetDrawable, transition);
                    }
                });
    }

    public static Bitmap loadBitmapResource(Resources resources, int resourceId) {
        return BitmapFactory.decodeResource(resources, resourceId);
    }

    /**
     * Parses theString as HTML, so entities in it are rendered as characters. The view is made
     * visible before the font and color are applied.
     */
    public static void setIconText(String theString, TextView targetView, int color, Context context) {
        targetView.setVisibility(View.VISIBLE);
        CalligraphyUtils.applyFontToTextView(context, targetView, "fonts/Font-Awesome.ttf");
        targetView.setTextColor(color);
        targetView.setText(Html.fromHtml(theString));
    }


    /**
     * The output has the input's size and config. It is first filled with tintColor and the bitmap
     * is then drawn over it unscaled, so the tint shows only where the input is transparent or
     * partly transparent.
     */
    public static Bitmap tintBitmap(Bitmap inputBitmap, int tintColor) {

        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), inputBitmap.getConfig());
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawColor(tintColor);
        canvas.drawBitmap(inputBitmap, 0, 0, null);
        return outputBitmap;

    }

    public static Drawable tintDrawable(Drawable inputDrawable, int color) {
        Drawable outputdrawable;
        if (inputDrawable != null) {
            // mutate lets the filter change this drawable without touching other drawables that
            // share its resource state.
            outputdrawable = inputDrawable.mutate();
            // SRC_ATOP paints the color only over pixels the drawable already covers, keeping its
            // alpha shape.
            outputdrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            return outputdrawable;
        } else {
            return null;
        }
    }

    public static Drawable getTintedDrawable(int resource, int color, Context context) {
        Drawable icon = ContextCompat.getDrawable(context, resource);
        if (icon == null) {
            return null;
        }
        Drawable iconDrawable = icon.mutate();
        // MULTIPLY scales each channel by the color, so white areas take the color and black stays
        // black.
        iconDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return iconDrawable;
    }

    /**
     * Same as getTintedDrawable, but for a drawable the caller already holds; null in gives null
     * out.
     */
    public static Drawable tintDrawableMultiply(Drawable inputDrawable, int color) {
        Drawable outputdrawable;
        if (inputDrawable == null) {
            return null;
        }
        outputdrawable = inputDrawable.mutate();
        outputdrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return outputdrawable;
    }

    public static Bitmap loadCircularBitmapResource(Resources resources, int resourceId) {
        return toCircleBitmap(BitmapFactory.decodeResource(resources, resourceId));
    }

    public static Bitmap toCircleBitmap(Bitmap bitmapimg) {
        // The square side is the shorter edge. For example, a 200 by 100 bitmap gives a 100 by 100
        // output.
        int targetWidth, targetHeight;
        if (bitmapimg.getWidth() > bitmapimg.getHeight()) {
            targetWidth = bitmapimg.getHeight();
            targetHeight = bitmapimg.getHeight();
        } else {
            targetWidth = bitmapimg.getWidth();
            targetHeight = bitmapimg.getWidth();
        }

        final Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        // The same rect serves as source and destination, so the bitmap is drawn at full size from
        // the top-left corner. For a 200 by 100 input, only the left 100 by 100 square falls
        // inside the output.
        final Rect srcBitmapSize = new Rect(0, 0, bitmapimg.getWidth(), bitmapimg.getHeight());
        // The halving is integer division done before the float conversion, so an odd edge of 101
        // gives a radius of 50.
        final float radius = bitmapimg.getWidth() > bitmapimg.getHeight() ? bitmapimg.getHeight() / 2 : bitmapimg.getWidth() / 2;
        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // Only the alpha of this opaque circle matters. Under SRC_IN, the bitmap drawn next is
        // kept only where the circle was painted, and the corners stay transparent.
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmapimg, srcBitmapSize, srcBitmapSize, paint);

        return output;
    }

    public static void setVectorIcon(Context context, ImageView imageView, int resource) {

        Drawable bgDrawable = ContextCompat.getDrawable(context, resource);
        // The drawable is tinted white, and the image view is left unchanged when the tint result
        // is null.
        bgDrawable = AppUtils.tintDrawable(bgDrawable, ContextCompat.getColor(context, R.color.white));
        if (bgDrawable != null) {
            imageView.setImageDrawable(bgDrawable);
        }
    }

    public static void loadImage(String url, ImageView imgOrigin, Context context) {
        // A square fit-center load with placeholder and error ids of 0 and the default listener.
        loadImageWithOptions(url, imgOrigin, false, 0, 0, context, null);
    }

    public static void loadImageWithOptions(final String url, final ImageView view, boolean circle, int placeholderId, int errorId, Context context, RequestListener<Drawable> listener) {
        // A null or empty url hides the view with GONE and starts no request.
        if (!TextUtils.isEmpty(url)) {
            view.setVisibility(View.VISIBLE);
            // This background shows while the image loads. The default listener below clears it on
            // success, so it stays behind the error image after a failure.
            view.setBackgroundResource(R.drawable.background_amazon_image_view);

            if (listener == null) {
                listener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                            dataSource, boolean isFirstResource) {
                        view.setBackgroundResource(0);
                        // Returning false lets Glide go on to set the resource or error drawable
                        // on the view itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                };
            }

            RequestOptions options;
            if (circle) {
                options = new RequestOptions()
                        .placeholder(placeholderId)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .error(errorId)
                        .circleCrop();
            } else {
                options = new RequestOptions()
                        .placeholder(placeholderId)
                        .error(errorId)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .fitCenter();
            }

            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .listener(listener)
                    .into(view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void loadCircleImage(final String url, final ImageView view,
                                       int placeholderId, Context context) {
        if (context == null) {
            return;
        }
        // The placeholder id also serves as the error image, so a failed load keeps showing it.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .transform(new ImageTransformation())
                .placeholder(placeholderId)
                .error(placeholderId);

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    public static void loadImageWithPlaceholder(final String url, final ImageView view,
                                                Drawable placeholderDrawable, Context context) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .transform(new ImageTransformation())
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable);

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    public static void setAvatar(String url, String name, ImageView avatarImg, TextView initial, Context context) {
        setInitialsAvatar(url, name, avatarImg, initial, Boolean.FALSE, context);
    }


    public static void setInitialsAvatar(String url, String name,
                                         final ImageView avatarImg,
                                         final TextView initial, Boolean isDefaultAvatar, Context context) {

        // A default avatar uses the app's primary color. Otherwise a color is picked from the
        // name's palette entry, and base_color_app is the fallback when that entry cannot be
        // parsed.
        Integer fundoAvatar;
        if (isDefaultAvatar)
            fundoAvatar = AppUtils.getPrimaryColor(context);
        else
            fundoAvatar = AppUtils.parseColorOrDefault(context, AppUtils.pickPaletteColor(name), R.color.base_color_app);

        setInitialAvatar(url, name, avatarImg, initial, fundoAvatar, context);

    }

    public static void setInitialAvatar(String url, String name,
                                        final ImageView avatarImg,
                                        final TextView initial, Integer background, Context context) {


        if (context == null) {
            return;
        }

        // Only the first character is shown, so "Ana" shows "A". A null or empty name hides the
        // initial.
        if (!TextUtils.isEmpty(name)) {
            initial.setText(String.valueOf(name.charAt(0)));
            initial.setVisibility(View.VISIBLE);

        } else {
            initial.setVisibility(View.GONE);
        }

        // The shape is returned early as null if the drawable is missing, leaving the initial set
        // but starting no image load.
        GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.roundedbutton);
        if (shape == null) {
            return;
        }
        // mutate keeps setColor from recoloring every other view that uses the roundedbutton
        // drawable.
        shape = (GradientDrawable) shape.mutate();
        shape.setColor(background);

        // The colored shape is both placeholder and error image, so the initial sits on the color
        // until an image arrives.
        RequestOptions options = new RequestOptions()
                .transform(new ImageTransformation())
                .placeholder(shape)
                .error(shape);

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                            dataSource, boolean isFirstResource) {
                        // Hides the initial once the real image is ready. On failure it stays over
                        // the colored shape.
                        initial.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(avatarImg);
    }

    public static void loadResourceImage(String url, ImageView imgOrigin, int placeholderId, Context context) {
        if (context == null) {
            return;
        }
        // The placeholder resource is decoded and cut to a circle on the calling thread, before
        // the request starts.
        Bitmap bitmap = ImageUtils.loadCircularBitmapResource(context.getResources(),
                placeholderId);
        Drawable placeholderDrawable = new BitmapDrawable(context.getResources(), bitmap);
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .transform(new ImageTransformation())
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable);

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgOrigin);
    }


    public static void setTextAvatar(String avatarUrl, String name, String address,
                                     final ImageView avatarImg,
                                     final TextView initial,
                                     final View initialTracker, int defaultBackground, Context context) {
        // All three views are made visible and the text, image and background are cleared, so
        // nothing from an earlier bind remains.
        initialTracker.setVisibility(View.VISIBLE);
        initial.setVisibility(View.VISIBLE);
        avatarImg.setVisibility(View.VISIBLE);
        CalligraphyUtils.applyFontToTextView(context, initial, "fonts/Roboto-Medium.ttf");
        initial.setText("");
        avatarImg.setImageResource(0);
        avatarImg.setBackgroundResource(0);

        // Without a url, the address is shown as HTML icon text, and defaultBackground sets its
        // text color, not a background. With a url, the avatar loads on the primary color, and the
        // name only supplies the initial.
        if (TextUtils.isEmpty(avatarUrl)) {
            setIconText(address, initial, defaultBackground, context);
        } else {
            setInitialsAvatar(avatarUrl, name, avatarImg, initial, Boolean.TRUE, context);
        }
    }
}
