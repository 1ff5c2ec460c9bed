/*
 * Shows a choice dialog of event types with a single-selection check mark. A tap marks the chosen
 * type, redraws the list, then forwards the tap to the list's original item listener. The confirm
 * and cancel buttons report the dialog identifier and the pressed button to the base class
 * listener.
 */
package app.eventtypes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.EventType;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.BaseChoiceDialog;

public class EventTypeDialog extends BaseChoiceDialog implements AdapterView.OnItemClickListener {

    private EventTypeAdapter adapter;
    private List<EventType> eventTypes;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Stores the identifier and the title and button string resource ids in the arguments bundle,
     * so they stay with the fragment.
     */
    public static EventTypeDialog newInstance(int identifier){
        EventTypeDialog fragment = new EventTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("IDENTIFIER", identifier);
        bundle.putInt("TITLE_RES", R.string.event_type_info);
        bundle.putInt("POSITIVE_BTN_MESSAGE_RES", R.string.event_type_message_confirm);
        bundle.putInt("NEGATIVE_BUTTON_MESSAGE_RES", R.string.event_type_message_cancel);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // eventTypes comes only from setEventTypes, so it must be set before the dialog is
        // created; if it was not (e.g. after recreation), an empty list is shown.
        readArguments();
        if (eventTypes == null) {
            eventTypes = new ArrayList<>();
        }

        // The adapter holds the same list object, so flags changed in onItemClick show once it is
        // notified.
        adapter = new EventTypeAdapter(getActivity(), eventTypes);

        AlertDialog dialog = createDialogBuilder(adapter, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onAnswerSelected(identifier, which);
                }
            }
        }).create();

        // The dialog's own item listener is kept before being replaced, so this class can mark the
        // selection first and still let the original handle the tap.
        this.itemClickListener = dialog.getListView().getOnItemClickListener();
        dialog.getListView().setOnItemClickListener(this);
        return dialog;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Clears every flag before setting one, so at most one type is selected; position indexes
        // eventTypes directly because the adapter shows that list in order.
        for (EventType eventType : eventTypes) {
            eventType.setSelected(false);
        }
        eventTypes.get(position).setSelected(true);
        adapter.notifyDataSetChanged();
        // forward the click to the dialog's original listener after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the dialog had no item listener of its own, only the check mark changes.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        }, 100);
    }

    /**
     * The list is kept, not copied, and its selection flags are changed by taps.
     */
    public void setEventTypes(List<EventType> eventTypes) {
        this.eventTypes = eventTypes;
    }
}
