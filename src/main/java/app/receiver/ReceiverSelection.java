/*
 * Holder that Gson maps to and from JSON, with the receiver list under the key "destinatarios".
 * @Expose keeps that field when Gson is set to exclude unannotated fields.
 */
package app.receiver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Receiver;

/**
 * The receivers chosen on the receivers screen, passed back to the compose screen as JSON.
 */
public class ReceiverSelection {

    @SerializedName("destinatarios")
    @Expose
    private List<Receiver> receivers;

    public ReceiverSelection() {
        // Starts with an empty list, so a new selection never has null receivers.
        this.receivers = new ArrayList<>();
    }

    public ReceiverSelection(List<Receiver> receivers) {
        // Stores the passed list itself, so later changes to that list show here.
        this.receivers = receivers;
    }

    public List<Receiver> getReceivers() {
        return receivers;
    }
}
