/*
 * Glide applies transform to decoded bitmaps. It uses equals, hashCode and updateDiskCacheKey to
 * recognise results it has already cached, so all three rest on the single ID constant.
 */
package ui.images;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that crops the loaded bitmap to a circle (avatars and round images).
 */
public class ImageTransformation extends BitmapTransformation {

    private static final String ID = "ui.images.ImageTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop draws on bitmaps Glide can reuse from the pool and produces a result at the
        // requested output size.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only the class id goes into the disk cache key, because the crop has no parameters.
        // Changing ID makes previously cached round images miss.
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal so that Glide's caches treat them as one transformation;
        // hashCode agrees with this because it comes from the same ID.
        return o instanceof ImageTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
