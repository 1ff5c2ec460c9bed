/*
 * Small Gson-mapped, Parceler-wrapped pair of id and name. Entrance uses the name as the gate's
 * list subtitle, and the two-argument constructor builds one without JSON.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The school unit an entrance belongs to.
 */
@Parcel
public class EntranceUnit {

    @Expose @SerializedName("id")
    Integer id;

    @Expose @SerializedName("nome")
    String name;

    public EntranceUnit() {
    }

    public EntranceUnit(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
