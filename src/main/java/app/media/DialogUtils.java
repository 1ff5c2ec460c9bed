/*
 * Builds AlertDialogs in the CustomThemeDialog style. Each has a title that falls back to the app
 * name, the launcher icon as a placeholder, and buttons that forward clicks to optional callbacks.
 * Every builder method only creates the dialog, never shows it, so callers must call show()
 * themselves. Before returning, each one passes the dialog to loadImageIntoDialog, which loads an
 * icon from logoUrl through ImageUtils and swaps it in once it arrives. The wrapper methods turn
 * resource IDs into text and delegate to createAlertDialog or createSimpleDialog.
 */
package app.media;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DialogListAdapter;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import ui.images.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogUtils {

    public static androidx.appcompat.app.AlertDialog showAlertDialog(final Context context, String title, String logoUrl, int dialogMessageID, int yesButtonMessageID, int noButtonMessageID, final View.OnClickListener negativeButtonListener, final View.OnClickListener positiveButtonListener) {
        // Passing null as the literal text makes createAlertDialog always use dialogMessageID for
        // the message.
        return createAlertDialog(context, title, logoUrl, dialogMessageID, null, yesButtonMessageID, noButtonMessageID, negativeButtonListener, positiveButtonListener);
    }

    public static androidx.appcompat.app.AlertDialog createAlertDialog(final Context context, String title, String logoUrl, int messageId, String messageTexto, int yesButtonMessageID, int noButtonMessageID, final View.OnClickListener negativeButtonListener, final View.OnClickListener positiveButtonListener) {
        String titulo = TextUtils.isEmpty(title) ? context.getResources().getString(R.string.app_name) : title;
        // A literal message wins unless AppUtils.isBlank rejects it, in which case messageId is
        // resolved instead. A caller that passes no text must therefore supply a valid string
        // resource ID.
        String dialogMessage = AppUtils.isBlank(messageTexto) ? context.getString(messageId) : messageTexto;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.CustomThemeDialog);
        builder.setMessage(dialogMessage)
                .setTitle(titulo)
                .setIcon(R.drawable.ic_launcher)
                .setCancelable(false)
                .setPositiveButton(yesButtonMessageID, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (positiveButtonListener != null) {
                            // Callbacks always receive a null View, so listener code must not read
                            // its view argument.
                            positiveButtonListener.onClick(null);
                        }
                    }
                })
                .setNegativeButton(noButtonMessageID, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (negativeButtonListener != null) {
                            negativeButtonListener.onClick(null);
                        }
                    }
                });
        // create() builds the dialog without showing it, so the icon load below can start before
        // or after the caller shows it.
        AlertDialog alert = builder.create();

        loadImageIntoDialog(alert,logoUrl,context);
        return alert;
    }

    private static void loadImageIntoDialog(final AlertDialog dialog, String url, Context context){
        // A weak reference lets the dialog be collected while the image load is still pending. If
        // that happens, the loaded drawable is simply dropped.
        final WeakReference<AlertDialog> dialogWeakReference = new WeakReference<AlertDialog>(dialog);
        // Glide calls onResourceReady later, only if the load succeeds. On failure the launcher
        // icon set by the builder stays in place.
        ImageUtils.loadActionBarIcon(context, url, new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                final AlertDialog dialog = dialogWeakReference.get();
                // The null check covers a dialog that was already collected before the image
                // arrived.
                if(dialog!=null) dialog.setIcon(resource);
            }
        });
    }

    /**
     * Shows the caller's confirmView instead of a text message. The button labels are fixed to the
     * yes and cancel resources, and both callbacks also receive a null View.
     */
    public static androidx.appcompat.app.AlertDialog showConfirmDialog(final Context context, View confirmView, String title, String logoUrl, final View.OnClickListener negativeButtonListener, final View.OnClickListener positiveButtonListener) {
        String titulo = TextUtils.isEmpty(title) ? context.getResources().getString(R.string.app_name) : title;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.CustomThemeDialog);
        int yesButtonMessageID = R.string.dialog_message_yes;
        int noButtonMessageID = R.string.dialog_message_cancel;
        builder
                .setTitle(titulo)
                .setView(confirmView)
                .setIcon(R.drawable.ic_launcher)
                .setCancelable(false)
                .setPositiveButton(yesButtonMessageID, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (positiveButtonListener != null) {
                            positiveButtonListener.onClick(null);
                        }
                    }
                })
                .setNegativeButton(noButtonMessageID, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (negativeButtonListener != null) {
                            negativeButtonListener.onClick(null);
                        }
                    }
                });
        AlertDialog alert = builder.create();
        loadImageIntoDialog(alert, logoUrl, context);
        return alert;
    }

    public static androidx.appcompat.app.AlertDialog showListDialog(final Context context, String logoUrl, int arrayID, int titleMessageID, String titleText, int messageID, final View.OnClickListener negativeButtonListener, final DialogInterface.OnClickListener itemListener) {
        String[] stringArray = context.getResources().getStringArray(arrayID);
        // The string-array resource is copied into a mutable list for DialogListAdapter, so the
        // item order matches the resource order.
        List<String> itensList = new ArrayList<>(Arrays.asList(stringArray));
        // titleText takes priority; titleMessageID is resolved only when titleText is empty.
        String dialogTitle = TextUtils.isEmpty(titleText)? context.getResources().getString(titleMessageID) : titleText;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.CustomThemeDialog);
        builder
                .setTitle(dialogTitle)
                .setIcon(R.drawable.ic_launcher)
                .setCancelable(true)
                .setAdapter(new DialogListAdapter(context, itensList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (itemListener != null) {
                            // which is the tapped item's position in itensList. For example, 0 is
                            // the first entry of the string array.
                            itemListener.onClick(dialog, which);
                        }
                    }
                })
                .setNegativeButton(messageID, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (negativeButtonListener != null) {
                            negativeButtonListener.onClick(null);
                        }
                    }
                });
        AlertDialog alert = builder.create();
        loadImageIntoDialog(alert, logoUrl, context);
        return alert;
    }

    public static androidx.appcompat.app.AlertDialog showMessageDialog(final Context context, String title, String logoUrl, int messageId, int dialogButtonMessageID, final View.OnClickListener dialogButtonListener) {
        // Both resource IDs are resolved to text here, because createSimpleDialog takes strings
        // rather than IDs.
        return createSimpleDialog(context, title, logoUrl, context.getResources().getString(messageId), context.getResources().getString(dialogButtonMessageID), dialogButtonListener);
    }

    public static androidx.appcompat.app.AlertDialog createSimpleDialog(final Context context, String title, String logoUrl, String message, String dialogButtonMessage, final View.OnClickListener dialogButtonListener) {
        String titulo = TextUtils.isEmpty(title) ? context.getResources().getString(R.string.app_name) : title;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.CustomThemeDialog);
        // Only a positive button is added, and cancel is disabled, so that single button is the
        // one way to close the dialog.
        builder.setMessage(message)
                .setTitle(titulo)
                .setIcon(R.drawable.ic_launcher)
                .setCancelable(false)
                .setPositiveButton(dialogButtonMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialogButtonListener != null) {
                            dialogButtonListener.onClick(null);
                        }
                    }
                });
        AlertDialog alert = builder.create();
        loadImageIntoDialog(alert, logoUrl, context);
        return alert;
    }
}
