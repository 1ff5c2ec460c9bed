/*
 * Gson reads the entrance poll's answer into this class, which extends the plain
 * status-and-message reply with four fields the server may leave out.
 */
package tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceClient;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;

/**
 * Entrances (each with its current notices), the user's students at their entrances, the user's
 * own open notices, and the server time to send back on the next poll.
 */
public class EntranceResponse extends GpsResponse {

    /**
     * Kept as the server's raw string; nothing here parses it.
     */
    @Expose @SerializedName("timestamp")
    String timestamp;

    @Expose @SerializedName("entradas")
    List<Entrance> entrances;

    @Expose @SerializedName("alunos")
    List<EntranceClient> clients;

    @Expose @SerializedName("notificacoes")
    List<GpsNotification> notifications;

    /**
     * Returns null when the answer has no "timestamp", because unlike the list getters it has no
     * fallback.
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * A missing list comes back as a fresh empty list on each call, so callers can iterate without
     * null checks. Adding to that empty list does not change the response.
     */
    public List<Entrance> getEntrances() {
        return entrances == null ? new ArrayList<Entrance>() : entrances;
    }

    public List<EntranceClient> getClients() {
        return clients == null ? new ArrayList<EntranceClient>() : clients;
    }

    public List<GpsNotification> getNotifications() {
        return notifications == null ? new ArrayList<GpsNotification>() : notifications;
    }
}
