/*
 * Extends Client with the student's gate, team and grade names, and implements the same
 * UserEntrance list-item methods as Entrance, so students and gates can be handled through one
 * interface. Identity, name and photo come from Client's getters, and the gate is the nested
 * Entrance read from the key "entrada".
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import entities.UserEntrance;

/**
 * A student (or the parent, in a notification's user slot) together with the entrance where the
 * student is picked up, and the student's team and grade.
 */
@Parcel
public class EntranceClient extends Client implements UserEntrance {

    @Expose @SerializedName("entrada")
    Entrance entrance;

    @Expose @SerializedName("nomeTurma")
    String teamName;

    @Expose @SerializedName("nomeSerie")
    String teamGradeName;

    /**
     * Transient, so Gson never fills it; the selection is kept only on this instance.
     */
    transient boolean selectedItem;

    public EntranceClient() {
    }

    @Override
    public Entrance getEntrance() {
        return entrance;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamGradeName() {
        return teamGradeName;
    }

    @Override
    public String getId_SelItem() {
        // Client's id is already text, so it is returned directly, with "" standing in for null.
        return getId() == null ? "" : getId();
    }

    @Override
    public String getTitle_SelItem() {
        return getName() == null ? "" : getName();
    }

    @Override
    public String getDescription_SelItem() {
        // The subtitle is the team name and may be null; the grade name is not part of it.
        return teamName;
    }

    @Override
    public String getImageUrl_SelItem() {
        return getImageUrl();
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
