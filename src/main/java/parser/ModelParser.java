/*
 * Deserializes argument JSON back into a client list or an EntranceClient with one shared Gson.
 * Neither method returns null: blank input, the JSON literal null and malformed JSON all give an
 * empty list or an empty client.
 */
package parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceClient;

/**
 * Reads models back from the JSON that ModelSerializer writes into fragment arguments. Blank or
 * unreadable text gives an empty list / an empty client.
 */
public final class ModelParser {

    /**
     * One Gson serves every call; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    private ModelParser() {
    }

    public static List<Client> parseClientList(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<Client> clients = GSON.fromJson(json, new TypeToken<List<Client>>() {
            }.getType());
            // Gson returns null for the JSON literal null, which is replaced here by an empty
            // list.
            return clients == null ? new ArrayList<Client>() : clients;
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }

    public static EntranceClient parseEntranceClient(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new EntranceClient();
        }
        try {
            EntranceClient client = GSON.fromJson(json, EntranceClient.class);
            return client == null ? new EntranceClient() : client;
        } catch (JsonParseException e) {
            return new EntranceClient();
        }
    }
}
