/*
 * Gson-mapped, Parceler-wrapped notice whose getters replace missing server values with defaults:
 * ids read as 0, texts as "" and the boxed flags as false. Two checks combine it with an Entrance:
 * showAsFinished uses the released flag and the gate's manage right, and shouldNotifyDistance
 * compares the reported distance with the gate's notification distance. The finishing flag is
 * transient and kept only on this instance.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;

/**
 * One arrival notice: who is coming (client = the student, user = the parent), to which entrance,
 * how ("A_PE" / "CARRO"), how far away, and its status at the gate ("EM_ANDAMENTO",
 * "FINALIZADO", ...).
 */
@Parcel
public class GpsNotification {

    @Expose @SerializedName("id")
    Integer id;

    @Expose @SerializedName("idEntrada")
    Integer idEntrance;

    @Expose @SerializedName("aluno")
    EntranceClient client;

    @Expose @SerializedName("responsavel")
    EntranceClient user;

    @Expose @SerializedName("autorizados")
    List<Client> authorizedUsers;

    @Expose @SerializedName("status")
    String status;

    @Expose @SerializedName("notificacaoEnviada")
    Boolean hasSentNotification;

    @Expose @SerializedName("liberado")
    Boolean released;

    @Expose @SerializedName("distancia")
    Float distance;

    @Expose @SerializedName("modal")
    String modal;

    @Expose @SerializedName("proprioUsuario")
    Boolean ownUser;

    /**
     * Transient, so Gson leaves it false on every parsed notice; it is read and written only
     * through isFinishing and setFinishing.
     */
    transient boolean finishing;

    public GpsNotification() {
    }

    public Integer getId() {
        // 0 stands in for a missing id, so an id of 0 from the server looks the same as no id.
        return id == null ? 0 : id;
    }

    public Integer getIdEntrance() {
        return idEntrance == null ? 0 : idEntrance;
    }

    public EntranceClient getClient() {
        return client;
    }

    public EntranceClient getUser() {
        return user;
    }

    public List<Client> getAuthorizedUsers() {
        return authorizedUsers;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getHasSentNotification() {
        // The field is boxed, but the getter never returns null, because null reads as false.
        return hasSentNotification != null && hasSentNotification;
    }

    public void setHasSentNotification(Boolean hasSentNotification) {
        this.hasSentNotification = hasSentNotification;
    }

    public Boolean getReleased() {
        return released != null && released;
    }

    public Float getDistance() {
        return distance;
    }

    public String getModal() {
        return modal == null ? "" : modal;
    }

    public Boolean getOwnUser() {
        return ownUser != null && ownUser;
    }

    public boolean isFinishing() {
        return finishing;
    }

    public void setFinishing(boolean finishing) {
        this.finishing = finishing;
    }

    /**
     * A released notice is final for whoever cannot manage its entrance.
     */
    public boolean showAsFinished(Entrance entrance) {
        // A released notice with a null entrance, or with one whose manage right is false, gives
        // true. A manager of the gate gets false even when the notice is released, and an
        // unreleased notice always gives false.
        return getReleased() && (entrance == null || !entrance.getCanUserManageEntrance());
    }

    /**
     * True once the sender is within the entrance's notification distance.
     */
    public boolean shouldNotifyDistance(Entrance entrance) {
        // Both values must be present. A distance of 120 against a notification distance of 150
        // gives true, and exactly 150 also gives true because the test is <=; a missing value on
        // either side gives false.
        return entrance != null && distance != null && entrance.getNotificationDistance() != null
                && distance <= entrance.getNotificationDistance();
    }
}
