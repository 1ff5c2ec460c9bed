/*
 * Choice dialog that lists clients with ClientAdapter and reports the tapped position. newInstance
 * packs the dialog's identifier and resource ids into arguments, and onCreateDialog reads them
 * back through readArguments. setClients must supply the list beforehand.
 */
package clients;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.List;

import app.dialogs.BaseChoiceDialog;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;

/**
 * Choice dialog listing clients (students) with their avatars; the chosen position goes to the
 * answer listener with the dialog's identifier.
 */
public class ClientsDialog extends BaseChoiceDialog {

    private List<Client> clients;

    public static ClientsDialog newInstance(int identifier, int arrayRes, int titleRes,
                                            int positiveMessageRes, int negativeMessageRes) {
        ClientsDialog dialog = new ClientsDialog();
        Bundle args = new Bundle();
        // The arguments live in a Bundle so they survive the dialog being re-created.
        args.putInt("IDENTIFIER", identifier);
        args.putInt("ARRAY_RES", arrayRes);
        args.putInt("TITLE_RES", titleRes);
        args.putInt("POSITIVE_BTN_MESSAGE_RES", positiveMessageRes);
        args.putInt("NEGATIVE_BUTTON_MESSAGE_RES", negativeMessageRes);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Kept by reference; must be set before the dialog is shown.
     */
    public void setClients(List<Client> clients) {
        // Not saved in the arguments, so after re-creation the field is null unless it is set
        // again.
        this.clients = clients;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs before the builder so that the stored arguments are in place when it is created.
        readArguments();
        ClientAdapter adapter = new ClientAdapter(getActivity(), clients);
        return createDialogBuilder(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener the choice is dropped; which is the tapped row's index in
                // clients.
                if (listener != null) {
                    listener.onAnswerSelected(identifier, which);
                }
            }
        }).create();
    }
}
