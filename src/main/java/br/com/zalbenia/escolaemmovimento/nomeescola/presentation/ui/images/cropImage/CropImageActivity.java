/*
 * Lets the user crop and rotate an image passed in as intent data, then saves the crop and hands
 * its Uri back to the caller. Callers launch it for a result through one of the start methods.
 * onCreate loads the image asynchronously, registers this activity as the crop-complete listener,
 * and can lock the frame to a 1:1 rectangle. Pressing save writes a JPEG into a new file in the
 * app's files directory. The crop view then calls onCropImageComplete, which sets the result and
 * finishes. Cancel finishes at once with RESULT_CANCELED.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.cropImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

import androidx.core.content.ContextCompat;

public class CropImageActivity extends BaseActivityFragment implements CropImageView.OnCropImageCompleteListener {
    @BindView(R.id.crop_image_view)
    public CropImageView mCropImageView;

    /**
     * Makes a new empty file named like IMG_<random>.jpeg in the internal files directory and
     * returns a file Uri for it, or null if the file could not be made.
     */
    private Uri createTempImageUri(Context context) {
        try {
            File file = File.createTempFile("IMG_", ".jpeg", context.getFilesDir());
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts a free-form crop; the caller receives the outcome in onActivityResult under
     * requestCode.
     */
    public static void start(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.setData(imageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, Uri imageUri, boolean squareShape, int requestCode) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.setData(imageUri);
        // The key must match the one onCreate reads.
        intent.putExtra("EXTRA_CROP_SQUARE_SHAPE", squareShape);
        activity.startActivityForResult(intent, requestCode);
    }

    private void cropAndSaveImage() {
        // The Uri is null when createTempImageUri failed, and it is passed on as it is.
        Uri tempImageFile = createTempImageUri(this);
        // Saves at JPEG quality 80, scaled down to fit 1280x1280 while keeping the aspect ratio.
        // For example, a 4000x3000 crop is saved as 1280x960, and smaller crops keep their size.
        // The work is asynchronous, so the outcome arrives in onCropImageComplete.
        mCropImageView.saveCroppedImageAsync(tempImageFile, Bitmap.CompressFormat.JPEG, 80, 1280, 1280, CropImageView.RequestSizeOptions.RESIZE_INSIDE);
    }

    @OnClick(R.id.crop_image_cancel_button)
    public void onCancelCropImageButtonClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.crop_image_save_button)
    public void onSaveCropImageButtonClick() {
        cropAndSaveImage();
    }

    @OnClick(R.id.crop_image_rotate_button)
    public void onRotateImageButtonClick() {
        // Each press adds a quarter turn, so four presses bring the image back to where it
        // started.
        mCropImageView.rotateImage(90);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        if (result.isSuccessful()) {
            Intent intent = new Intent();
            // This is the Uri the crop view saved to, which is the temp file made in
            // cropAndSaveImage.
            intent.setData(result.getUri());
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_to_upload_activity);
        ButterKnife.bind(this);

        Uri imageUri = getIntent().getData();
        // An absent extra means a free-form crop, since the three-argument start never sets it.
        boolean squareShape = getIntent().getBooleanExtra("EXTRA_CROP_SQUARE_SHAPE", false);
        mCropImageView.setImageUriAsync(imageUri);
        // Must be set before the user can press save, or the completion callback would not reach
        // this activity.
        mCropImageView.setOnCropImageCompleteListener(this);
        if (squareShape) {
            // A square crop needs both the rectangle shape and a fixed 1:1 ratio; without the
            // flag, the view keeps the library defaults.
            mCropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
            mCropImageView.setAspectRatio(1, 1);
        }
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
    }
}
