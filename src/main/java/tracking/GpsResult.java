/*
 * Gson reads the answer to a sent position into this class, which extends the status-and-message
 * reply.
 */
package tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;

/**
 * Answer to a sent position: the sender's open notices, the distance to the nearest picked
 * entrance (meters), and the ids of notices the school has closed since.
 */
public class GpsResult extends GpsResponse {

    @Expose @SerializedName("notificacoes")
    List<GpsNotification> notifications;

    @Expose @SerializedName("idsNotificacoesEncerradas")
    List<Integer> notificationIds;

    @Expose @SerializedName("distancia")
    Float distance;

    /**
     * Both list getters turn a missing field into a new empty list, so a reply without
     * "idsNotificacoesEncerradas" reads as no closed notices.
     */
    public List<GpsNotification> getNotifications() {
        return notifications == null ? new ArrayList<GpsNotification>() : notifications;
    }

    public List<Integer> getNotificationIds() {
        return notificationIds == null ? new ArrayList<Integer>() : notificationIds;
    }

    /**
     * Null when the reply has no "distancia", so callers must check it before unboxing.
     */
    public Float getDistance() {
        return distance;
    }
}
