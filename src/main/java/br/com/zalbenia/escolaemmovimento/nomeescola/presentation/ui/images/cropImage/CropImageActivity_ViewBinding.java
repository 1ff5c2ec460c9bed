/*
 * Binds the crop view field and wires the cancel, save and rotate buttons to the activity's
 * handlers through debouncing click listeners. The constructor binds the base class views first.
 * unbind clears the listeners and fields, then calls the base unbind, and throws if it runs a
 * second time.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.cropImage;

import android.view.View;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment_ViewBinding;

import com.theartofdev.edmodo.cropper.CropImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CropImageActivity_ViewBinding extends BaseActivityFragment_ViewBinding {
    /**
     * Set to null by unbind; it marks the bindings as cleared.
     */
    private CropImageActivity target;

    /**
     * The buttons are kept so that unbind can remove their listeners.
     */
    private View cancelButton;

    private View saveButton;

    private View rotateButton;

    public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the layout lacks the id; the quoted text names the field in that error.
        target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropImageView'", CropImageView.class);
        view = Utils.findRequiredView(source, R.id.crop_image_cancel_button, "method 'onCancelCropImageButtonClick'");
        cancelButton = view;
        // The debouncing listener drops a rapid repeat click, so a double tap on save does not
        // start two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCancelCropImageButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.crop_image_save_button, "method 'onSaveCropImageButtonClick'");
        saveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSaveCropImageButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.crop_image_rotate_button, "method 'onRotateImageButtonClick'");
        rotateButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRotateImageButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        CropImageActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCropImageView = null;

        // Each listener holds a reference to the activity, so removing the listeners stops the
        // views from keeping it alive.
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        saveButton.setOnClickListener(null);
        saveButton = null;
        rotateButton.setOnClickListener(null);
        rotateButton = null;

        // Runs after this class's own bindings are cleared, the reverse of the constructor order.
        super.unbind();
    }
}
