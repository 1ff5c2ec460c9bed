/*
 * Shows a single-choice list of answer types in an alert dialog built by the base choice dialog.
 * The options and the initially checked row come from the fragment arguments written by
 * newInstance. A row tap marks that row selected in the adapter and redraws the list, then
 * forwards the click 100 ms later to the list's original click listener captured in
 * onCreateDialog. The callback given to createDialogBuilder reports the chosen index, together
 * with the inherited identifier, to the inherited listener.
 */
package app.ui.typeanswer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.BaseChoiceDialog;
import listeners.AnswerDialogListener;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.typeAnswerDialog.TypeAnswerDialogAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TypeAnswerDialogFragment extends BaseChoiceDialog implements AdapterView.OnItemClickListener {
    public static final Companion Companion;
    /**
     * Argument keys are exposed through static getters so that newInstance writes, and
     * readArguments reads, the same names.
     */
    private static final String ARG_DATA;

    private static final String ARG_SELECTED_POS;

    public Map<Integer, View> viewCache;

    private TypeAnswerDialogAdapter adapter;
    private String[] data;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Initially checked row; it defaults to 0 when the argument is absent.
     */
    private int selectedPos;

    public static final String getExtraDataKey() {
        return ARG_DATA;
    }

    public static final String getExtraSelectedPosKey() {
        return ARG_SELECTED_POS;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must be read before the adapter is built, because the adapter takes data
        // and selectedPos.
        readArguments();
        Context context = getContext();
        // Throws when the fragment has no context, so the dialog can only be created while the
        // fragment is attached.
        Intrinsics.checkNotNull(context);
        adapter = new TypeAnswerDialogAdapter(context, data, selectedPos);
        AlertDialog dialog = createDialogBuilder(adapter, (dialogInterface, which) -> {
            onAnswerSelected(this, dialogInterface, which);
        }).create();

        // Keep the list's own click handling so it can be forwarded after the selection is redrawn
        itemClickListener = dialog.getListView().getOnItemClickListener();
        // From here on, the captured listener runs only through notifyItemClickDelayed, after this
        // class has updated the selection.
        dialog.getListView().setOnItemClickListener(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
        return dialog;
    }

    private static final void onAnswerSelected(TypeAnswerDialogFragment this$0, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // A null listener means the chosen index is silently dropped.
        AnswerDialogListener listener = this$0.listener;
        if (listener != null) {
            listener.onAnswerSelected(this$0.identifier, which);
        }
    }

    @Override
    public void readArguments() {
        super.readArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            String[] stringArray = arguments.getStringArray(ARG_DATA);
            // Throws if the bundle lacks the data array; with no bundle at all, data stays null
            // and selectedPos stays 0.
            Intrinsics.checkNotNull(stringArray);
            data = stringArray;
            selectedPos = arguments.getInt(ARG_SELECTED_POS, 0);
        }
    }

    /**
     * Runs on the Handler's looper after the delay, and does nothing when the list had no original
     * click listener.
     */
    private static final void notifyItemClickDelayed(final TypeAnswerDialogFragment this$0, AdapterView<?> adapterView, View view, final int position, final long id) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(adapterView, "$parent");
        Intrinsics.checkNotNullParameter(view, "$view");
        if (this$0.itemClickListener != null) {
            AdapterView.OnItemClickListener onItemClickListener = this$0.itemClickListener;
            Intrinsics.checkNotNull(onItemClickListener);
            onItemClickListener.onItemClick(adapterView, view, position, id);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(view, "view");
        // Both adapter steps are skipped when adapter is null, which is the case before
        // onCreateDialog has run.
        TypeAnswerDialogAdapter typeAnswerDialogAdapter = adapter;
        if (typeAnswerDialogAdapter != null) {
            typeAnswerDialogAdapter.setSelectedIndex(position);
        }
        TypeAnswerDialogAdapter typeAnswerDialogAdapter2 = adapter;
        if (typeAnswerDialogAdapter2 != null) {
            typeAnswerDialogAdapter2.notifyDataSetChanged();
        }
        // Forward the click shortly after, once the new selection has been drawn
        (new Handler()).postDelayed(() -> notifyItemClickDelayed(this, parent, view, position, id), 100L);
    }

    static {
        Companion = new Companion(null);
        ARG_DATA = "EXTRA_DATA";
        ARG_SELECTED_POS = "EXTRA_SELECTED_POS";
    }

    public TypeAnswerDialogFragment() {
        viewCache = new LinkedHashMap<>();
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Packs the identifier, the title and button string resource ids, the selected position
         * and the options into the arguments; readArguments reads the options and position back
         * using the same keys.
         */
        public final TypeAnswerDialogFragment newInstance(int identifier, String[] data, int pos) {
            Intrinsics.checkNotNullParameter(data, "data");
            TypeAnswerDialogFragment dialog = new TypeAnswerDialogFragment();
            Bundle args = new Bundle();
            args.putInt("IDENTIFIER", identifier);
            args.putInt("TITLE_RES", R.string.answer_type_cell);
            args.putInt("POSITIVE_BTN_MESSAGE_RES", R.string.add_event_save);
            args.putInt("NEGATIVE_BUTTON_MESSAGE_RES", R.string.dialog_message_cancel);
            args.putInt(TypeAnswerDialogFragment.getExtraSelectedPosKey(), pos);
            args.putStringArray(TypeAnswerDialogFragment.getExtraDataKey(), data);
            dialog.setArguments(args);
            return dialog;
        }

    }
}
