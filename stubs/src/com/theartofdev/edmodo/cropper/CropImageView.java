package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Android-Image-Cropper's CropImageView (not on Maven Central). It shows the image
 * with a crop frame the user moves (drag inside) or resizes (drag a corner), optionally held to an
 * aspect ratio; rotates the image by 90 degree steps; and saves the framed part as a compressed
 * file, resized to fit the requested size, reporting the result to its listener on the main thread.
 * Only the members the app calls are here.
 */
public class CropImageView extends View {

    public enum CropShape { RECTANGLE }

    public enum RequestSizeOptions { RESIZE_INSIDE }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a save: the written file's Uri, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    private static final float HANDLE = 48f;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    /** The crop frame, in view coordinates, always inside imageRect. */
    private final RectF cropRect = new RectF();
    private int aspectX;
    private int aspectY;
    private OnCropImageCompleteListener listener;
    private int dragMode;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
        shadePaint.setColor(0x99000000);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** The frame is a rectangle, the one shape there is. */
    public void setCropShape(CropShape cropShape) {
    }

    /** Holds the frame to aspectRatioX:aspectRatioY. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // A zero or negative value leaves the frame free here; the library throws
        // IllegalArgumentException for a ratio value at or below zero.
        this.aspectX = aspectRatioX;
        this.aspectY = aspectRatioY;
        resetCropRect();
    }

    /** Loads the image off the main thread and shows it with a frame around most of it. */
    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    // Decoded at full size and with no EXIF rotation applied, where the library
                    // samples large images down and turns them by their EXIF orientation.
                    loaded = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = loaded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(result);
                    }
                });
            }
        }).start();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        resetCropRect();
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        layoutImage();
        // The frame goes back to its default here; the library carries the crop window over
        // through the rotation.
        resetCropRect();
    }

    /** The framed part of the image, in the image's own pixels. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF src = new RectF(cropRect);
        inverse.mapRect(src);
        int left = Math.max(0, Math.round(src.left));
        int top = Math.max(0, Math.round(src.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(src.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(src.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /**
     * Crops, shrinks to fit reqWidth x reqHeight (RESIZE_INSIDE), writes the result to saveUri and
     * reports it to the listener.
     */
    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality,
                                      final int reqWidth, final int reqHeight, final RequestSizeOptions options) {
        final Bitmap cropped = getCroppedImage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    if (cropped == null) {
                        throw new IllegalStateException("No image to crop");
                    }
                    Bitmap out = resize(cropped, reqWidth, reqHeight, options);
                    // A file: target is written directly (Robolectric on Java 17 cannot close the
                    // descriptor the resolver opens); others go through the resolver.
                    try (OutputStream os = "file".equals(saveUri.getScheme())
                            ? new java.io.FileOutputStream(saveUri.getPath())
                            : getContext().getContentResolver().openOutputStream(saveUri)) {
                        if (os == null || !out.compress(format, quality, os)) {
                            throw new java.io.IOException("Could not write " + saveUri);
                        }
                    }
                } catch (Exception e) {
                    error = e;
                }
                final CropResult result = new CropResult(error == null ? saveUri : null, error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap resize(Bitmap source, int reqWidth, int reqHeight, RequestSizeOptions options) {
        if (options == null || reqWidth <= 0 || reqHeight <= 0) {
            return source;
        }
        float scale = Math.min(1f, Math.min((float) reqWidth / source.getWidth(), (float) reqHeight / source.getHeight()));
        if (scale == 1f) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
        resetCropRect();
    }

    private void layoutImage() {
        imageMatrix.reset();
        imageRect.setEmpty();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            imageMatrix.mapRect(imageRect, src);
        }
        invalidate();
    }

    private void resetCropRect() {
        cropRect.set(imageRect);
        if (!imageRect.isEmpty()) {
            cropRect.inset(imageRect.width() * 0.1f, imageRect.height() * 0.1f);
            if (aspectX > 0 && aspectY > 0) {
                float w = cropRect.width();
                float h = w * aspectY / aspectX;
                if (h > cropRect.height()) {
                    h = cropRect.height();
                    w = h * aspectX / aspectY;
                }
                cropRect.set(cropRect.centerX() - w / 2, cropRect.centerY() - h / 2,
                        cropRect.centerX() + w / 2, cropRect.centerY() + h / 2);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, null);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            // Only the bottom-right and top-left corners resize the frame here; the library's
            // frame also resizes from its other two corners and from its edges.
            case MotionEvent.ACTION_DOWN:
                // 1 = move the frame, 2 = resize from the bottom-right corner, 3 = from the top-left.
                if (Math.hypot(x - cropRect.right, y - cropRect.bottom) < HANDLE) {
                    dragMode = 2;
                } else if (Math.hypot(x - cropRect.left, y - cropRect.top) < HANDLE) {
                    dragMode = 3;
                } else if (cropRect.contains(x, y)) {
                    dragMode = 1;
                } else {
                    dragMode = 0;
                }
                lastX = x;
                lastY = y;
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                dragBy(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                return true;
            default:
                dragMode = 0;
                return true;
        }
    }

    private void dragBy(float dx, float dy) {
        RectF next = new RectF(cropRect);
        if (dragMode == 1) {
            dx = Math.max(imageRect.left - next.left, Math.min(imageRect.right - next.right, dx));
            dy = Math.max(imageRect.top - next.top, Math.min(imageRect.bottom - next.bottom, dy));
            next.offset(dx, dy);
        } else if (dragMode == 2 || dragMode == 3) {
            if (aspectX > 0 && aspectY > 0) {
                dy = dx * aspectY / aspectX;
            }
            if (dragMode == 2) {
                next.right += dx;
                next.bottom += dy;
            } else {
                next.left += dx;
                next.top += dy;
            }
            if (next.width() < HANDLE || next.height() < HANDLE || !imageRect.contains(next)) {
                return;
            }
        }
        cropRect.set(next);
        invalidate();
    }
}
