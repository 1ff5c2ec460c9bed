/*
 * Gson body for a bulk notice action: it names the notices by id under "idsNotificacoes" and the
 * one action to apply to all of them under "acao".
 */
package tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Applies one action ("CANCELAR", "LIBERAR", "ENCERRAR", ...) to a set of notices.
 */
public class CancelNotificationsRequest {

    @Expose @SerializedName("idsNotificacoes")
    public List<Integer> notificationIds;

    @Expose @SerializedName("acao")
    public String action;

    /**
     * Both values are stored as given and the list is not copied, so later changes to it show up
     * in the serialized body.
     */
    public CancelNotificationsRequest(List<Integer> notificationIds, String action) {
        this.notificationIds = notificationIds;
        this.action = action;
    }
}
