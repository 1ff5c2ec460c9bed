/*
 * Fragment that shows a full-screen, untitled spinner dialog with a message, set up from the
 * arguments stored by newInstance. onCreate reads the message and the cancel flag, and
 * onCreateDialog builds the dialog from them. A listener set by the caller is told when the dialog
 * is cancelled.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

public class ProgressDialogFragment extends BaseDialogFragment {

    /**
     * The keys "allow_cancel" and "body" must match the keys read back in onCreate.
     */
    public static ProgressDialogFragment newInstance(String bodyString, Boolean cancelable) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("allow_cancel", cancelable);
        bundle.putString("body", bodyString);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String body;
    private Boolean cancelable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class applies its dialog style here, before the arguments are read.
        super.onCreate(savedInstanceState);
        // These defaults give an empty message and a non-cancelable dialog when no arguments were
        // set.
        body = "";
        cancelable = false;
        if (getArguments() != null) {
            body = getArguments().getString("body", "");
            cancelable = getArguments().getBoolean("allow_cancel", false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.CustomThemeDialog);
        dialog.setMessage(body);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature runs before the dialog is shown, since Android accepts window features
        // only before content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // One flag drives back-key cancel, outside-touch cancel and setCancelable, so the three always agree.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        return dialog;
    }

    /**
     * Kept only in this instance, not in the arguments, so a recreated fragment starts without
     * one.
     */
    private DialogInterface.OnCancelListener cancelListener;

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The framework handling runs first, then the caller's listener receives the same dialog.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

}
