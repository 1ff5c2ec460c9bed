/*
 * Plain Gson-mapped, Parceler-wrapped holder with public fields read from JSON. Its id is text,
 * unlike GpsUserPermissionUser's numeric id.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The student a pick-up permission is for.
 */
@Parcel
public class GpsUserPermissionStudent {

    @Expose @SerializedName("id")
    public String id;

    @Expose @SerializedName("nome")
    public String name;

    @Expose @SerializedName("nomeAbreviado")
    public String shortName;

    @Expose @SerializedName("urlFoto")
    public String imageUrl;

    public GpsUserPermissionStudent() {
    }
}
