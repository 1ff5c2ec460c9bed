/*
 * Extends the choice dialog to show answers parsed from a JSON string instead of an array
 * resource. When open answers are allowed, it adds a header row above the list. It reuses the base
 * builder and logo loading, shifts the clicked position to account for that header, and blocks
 * every way of cancelling the dialog without a choice.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.AppUtils;
import answers.CommonAnswer;
import app.parser.CommonAnswerParser;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import dialogs.DialogListAdapter;
import errors.ApiException;
import ui.images.ImageUtils;

public class CommonAnswersDialog extends BaseChoiceDialog {

  private DialogListAdapter adapter;

  private List<CommonAnswer> answers;
  private boolean allowOpenAnswers;

  /**
   * No array resource is passed; the answers travel as JSON text under COMMON_ANSWERS and are
   * parsed in readArguments.
   */
  public static CommonAnswersDialog newInstance(String imageLogoUrl, int identifier, int titleRes, int positiveMessageRes, int negativeMessageRes,
      boolean allowOpenAnswers, String answers) {
    CommonAnswersDialog f = new CommonAnswersDialog();
    Bundle args = new Bundle();
    args.putInt("IDENTIFIER", identifier);
    args.putInt("TITLE_RES", titleRes);
    args.putInt("POSITIVE_BTN_MESSAGE_RES", positiveMessageRes);
    args.putInt("NEGATIVE_BUTTON_MESSAGE_RES", negativeMessageRes);
    args.putBoolean("ALLOW_OPEN_ANSWERS", allowOpenAnswers);
    args.putString("COMMON_ANSWERS", answers);
    args.putString("IMAGE_LOGO_URL", imageLogoUrl);
    f.setArguments(args);
    return f;
  }

  /**
   * Tints the add icon in the header with the status bar colour of the current activity.
   */
  private void setupNextIndicator(View view) {
    ImageView imageView = view.findViewById(R.id.dialog_item_next_indicator);
    Drawable drawable = ImageUtils.getTintedDrawable(R.drawable.ic_add_event, AppUtils.getStatusBarColor(getActivity()), getActivity());
    imageView.setImageDrawable(drawable);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    readArguments();

    // answers stays null when the JSON is missing, empty or fails to parse.
    adapter = new DialogListAdapter(getActivity(), answers);

    AlertDialog.Builder builder = createDialogBuilder(adapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
          // The header view takes the first list position
          if (allowOpenAnswers){
            // Example: with the header present, tapping the first answer arrives as 1 and is
            // reported as 0; a tap on the header itself, at position 0, is reported as -1.
            which--;
          }
          listener.onAnswerSelected(identifier, which);
        }
      }
    });

    AlertDialog dialog = builder.create();

    if (dialog.getListView() != null && allowOpenAnswers) {
      LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
      View headerView = inflater.inflate(R.layout.common_answers_header, null, false);

      setupNextIndicator(headerView);
      // The header is attached to the list view of the already created dialog, so it sits above
      // the adapter rows.
      dialog.getListView().addHeaderView(headerView);
    }

    // Back presses, outside touches and the fragment's own cancelable flag are all disabled, so
    // the dialog closes only through a row or the negative button.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    setCancelable(false);

    loadLogo(dialog, imageLogoUrl, getActivity());
    return dialog;
  }

  @Override
  public void readArguments() {
    // The shared fields are filled by the base class first; only the two keys specific to this
    // dialog are read here.
    super.readArguments();

    if (getArguments() != null) {
      String commonAnswersJson = getArguments().getString("COMMON_ANSWERS", null);
      allowOpenAnswers = getArguments().getBoolean("ALLOW_OPEN_ANSWERS", false);
      // If parsing fails, the stack trace is printed and answers keeps its previous value.
      if (!TextUtils.isEmpty(commonAnswersJson)) {
        JSONObject object = null;
        try {
          object = new JSONObject(commonAnswersJson);
          answers = CommonAnswerParser.parse(object);
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (ApiException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
