/*
 * Shows a list of string choices from an array resource in an AlertDialog and reports the tapped
 * position, or a tap on the negative button, to an AnswerDialogListener together with the dialog's
 * identifier. newInstance stores the resource ids and logo URL in the arguments bundle.
 * onCreateDialog calls readArguments to copy them into the protected fields, then builds the
 * dialog through createDialogBuilder and starts loadLogo, which replaces the icon once the image
 * arrives. The listener is either set by the caller or taken from the host activity in onAttach.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import app.dialog.DialogListAdapter;
import listeners.AnswerDialogListener;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import ui.images.ImageUtils;

public class BaseChoiceDialog extends DialogFragment {

  /**
   * Returned in every listener callback so that one listener can tell several dialogs apart.
   */
  protected int identifier;
  protected int itemsRes;
  protected int titleRes;
  protected int positiveMessageRes;
  protected int negativeMessageRes;
  protected String imageLogoUrl;

  protected AnswerDialogListener listener;

  /**
   * The bundle keys written here must match the ones readArguments reads, including in subclasses
   * that call super.readArguments().
   */
  public static BaseChoiceDialog newInstance(String imageLogoUrl, int identifier, int arrayRes, int titleRes, int positiveMessageRes, int negativeMessageRes) {
    BaseChoiceDialog f = new BaseChoiceDialog();
    Bundle args = new Bundle();
    args.putInt("IDENTIFIER", identifier);
    args.putInt("ARRAY_RES", arrayRes);
    args.putInt("TITLE_RES", titleRes);
    args.putString("IMAGE_LOGO_URL", imageLogoUrl);
    args.putInt("POSITIVE_BTN_MESSAGE_RES", positiveMessageRes);
    args.putInt("NEGATIVE_BUTTON_MESSAGE_RES", negativeMessageRes);
    f.setArguments(args);
    return f;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Starts empty so the adapter still gets a list when getActivity() is null.
    ArrayList<String> choices = new ArrayList<>();

    // Must run before itemsRes and titleRes are used below and in createDialogBuilder; until then
    // both are 0.
    readArguments();

    if (getActivity() != null) {
      String[] items = getActivity().getResources().getStringArray(itemsRes);
      choices = new ArrayList<>(Arrays.asList(items));
    }
    DialogListAdapter adapter = new DialogListAdapter(getActivity(), choices);

    AlertDialog.Builder builder = createDialogBuilder(adapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
          // which is the zero-based row in the adapter, so tapping the third item reports 2.
          listener.onAnswerSelected(identifier, which);
        }
      }
    });

    AlertDialog alertDialog = builder.create();

    // The launcher icon set by the builder stays visible until the logo finishes loading.
    loadLogo(alertDialog, imageLogoUrl, getActivity());
    return alertDialog;
  }

  public AlertDialog.Builder createDialogBuilder(ArrayAdapter adapter, DialogInterface.OnClickListener itemClickListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomThemeDialog);

    builder.setTitle(titleRes)
        .setIcon(R.drawable.ic_launcher)
        .setCancelable(true)
        .setAdapter(adapter, itemClickListener)
        .setNegativeButton(negativeMessageRes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            if (listener != null) {
              listener.onNegativeButtonClicked(identifier);
            }
          }
        });
    return builder;
  }

  protected void loadLogo(final AlertDialog alertDialog, String imageLogoUrl, Context context) {
    // The pending image load holds only a weak reference, so it does not keep a dismissed dialog
    // reachable; if the dialog has been collected, the loaded drawable is dropped.
    final WeakReference<AlertDialog> dialogRef = new WeakReference<>(alertDialog);
    ImageUtils.loadActionBarIcon(context, imageLogoUrl, new SimpleTarget<Drawable>() {

      @Override
      public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        AlertDialog dialog = dialogRef.get();
        if (dialog != null) {
          dialog.setIcon(resource);
        }
      }
    });
  }

  /**
   * Absent keys fall back to 0 or null; if there are no arguments at all, the fields keep their
   * current values.
   */
  public void readArguments() {
    if (getArguments() != null) {
      identifier = getArguments().getInt("IDENTIFIER", 0);
      itemsRes = getArguments().getInt("ARRAY_RES", 0);
      titleRes = getArguments().getInt("TITLE_RES", 0);
      imageLogoUrl = getArguments().getString("IMAGE_LOGO_URL", null);
      positiveMessageRes = getArguments().getInt("POSITIVE_BTN_MESSAGE_RES", 0);
      negativeMessageRes = getArguments().getInt("NEGATIVE_BUTTON_MESSAGE_RES", 0);
    }
  }

  public void setListener(AnswerDialogListener listener) {
    this.listener = listener;
  }

  /**
   * Runs when the fragment attaches, so it overwrites a listener passed to setListener earlier if
   * the activity implements the interface; a setListener call made after attaching wins.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof AnswerDialogListener) {
      listener = (AnswerDialogListener) activity;
    }
  }
}
