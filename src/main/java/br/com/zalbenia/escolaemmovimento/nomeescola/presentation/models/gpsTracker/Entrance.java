/*
 * Gson-mapped, Parceler-wrapped gate record that also acts as a selectable list item through the
 * UserEntrance methods ending in _SelItem. Its getters smooth over gaps in the server data: the
 * fence radius defaults to 0, a missing notice list becomes an empty list, and the end time parses
 * to a Date with the epoch as the fallback. The selection flag is transient, so it lives only on
 * this instance and never comes from the server.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import entities.UserEntrance;

/**
 * A school gate with its position and geofence. finalTime ("yyyy-MM-dd'T'HH:mm:ss") is when the
 * entrance stops accepting arrivals; canUserManageEntrance / canUserSeeEntrance are the staff
 * rights of the current user on it.
 */
@Parcel
public class Entrance implements UserEntrance {

    @Expose @SerializedName("id")
    Integer id;

    @Expose @SerializedName("nome")
    String name;

    @Expose @SerializedName("latitude")
    Double latitude;

    @Expose @SerializedName("longitude")
    Double longitude;

    @Expose @SerializedName("raioCercaVirtual")
    Double virtualRadiusFence;

    @Expose @SerializedName("distanciaNotificacao")
    Double notificationDistance;

    @Expose @SerializedName("horarioFinal")
    String finalTime;

    @Expose @SerializedName("unidade")
    EntranceUnit entranceUnit;

    @Expose @SerializedName("podeGerenciar")
    public boolean canUserManageEntrance;

    @Expose @SerializedName("podeVisualizar")
    boolean canUserSeeEntrance;

    @Expose @SerializedName("notificacoes")
    List<GpsNotification> notifications;

    /**
     * Gson skips transient fields, so the flag starts false on every parsed entrance and changes
     * only through setSelected_SelItem.
     */
    transient boolean selectedItem;

    public Entrance() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getVirtualRadiusFence() {
        // A missing radius reads as 0 rather than null, so callers can unbox it directly.
        return virtualRadiusFence == null ? 0d : virtualRadiusFence;
    }

    public Double getNotificationDistance() {
        return notificationDistance;
    }

    /**
     * The end time as a Date; a missing or unreadable value gives the epoch, which is in the past.
     */
    public Date getFinalTime() {
        if (finalTime == null) return new Date(0);
        try {
            // A new formatter is built per call with no time zone set, so the text is read in the
            // device's default zone; a value ending in "T17:30:00" becomes 17:30 local time.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(finalTime);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    public EntranceUnit getEntranceUnit() {
        return entranceUnit;
    }

    public boolean getCanUserManageEntrance() {
        return canUserManageEntrance;
    }

    public boolean getCanUserSeeEntrance() {
        return canUserSeeEntrance;
    }

    /**
     * The notices currently at this entrance (filled in the gate's queue answer).
     */
    public List<GpsNotification> getNotifications() {
        // When the field is null, a fresh empty list is returned on each call, so items added to
        // it are not kept. Only a list that came from the server can be changed in place.
        return notifications == null ? new ArrayList<GpsNotification>() : notifications;
    }

    @Override
    public Entrance getEntrance() {
        return this;
    }

    @Override
    public String getId_SelItem() {
        // Empty text replaces a null id so list items always get a non-null key; id 7 gives "7".
        return id == null ? "" : String.valueOf(id);
    }

    @Override
    public String getTitle_SelItem() {
        return name == null ? "" : name;
    }

    @Override
    public String getDescription_SelItem() {
        // The unit name becomes the subtitle, and the subtitle is null when there is no unit.
        return entranceUnit == null ? null : entranceUnit.getName();
    }

    @Override
    public String getImageUrl_SelItem() {
        // Always null, because a gate offers no image to the list item.
        return null;
    }

    @Override
    public boolean isSelected_SelItem() {
        return selectedItem;
    }

    @Override
    public void setSelected_SelItem(boolean selected) {
        this.selectedItem = selected;
    }
}
