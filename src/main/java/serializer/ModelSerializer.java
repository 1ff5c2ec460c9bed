/*
 * Converts an entrance client or a client list to JSON text with one shared Gson instance.
 */
package serializer;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceClient;

/**
 * Writes models as JSON text for fragment arguments; ModelParser reads them back.
 */
public final class ModelSerializer {

    private static final Gson GSON = new Gson();

    private ModelSerializer() {
    }

    public static String serializeEntranceClient(EntranceClient client) {
        // A null client gives empty text rather than the JSON literal null.
        return client == null ? "" : GSON.toJson(client);
    }

    public static String serializeClientList(List<Client> clients) {
        // A null list is written as the empty array "[]", so the output always reads back as a
        // list.
        return GSON.toJson(clients == null ? new ArrayList<Client>() : clients);
    }
}
