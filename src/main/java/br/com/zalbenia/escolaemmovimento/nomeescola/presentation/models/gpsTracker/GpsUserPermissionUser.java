/*
 * Plain Gson-mapped, Parceler-wrapped holder with public fields. GpsUserPermission.toUser copies
 * its id, name and photo URL into a User and leaves docNumber behind.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The person allowed to pick a student up.
 */
@Parcel
public class GpsUserPermissionUser {

    @Expose @SerializedName("id")
    public Integer id;

    @Expose @SerializedName("nome")
    public String name;

    @Expose @SerializedName("cpf")
    public String docNumber;

    @Expose @SerializedName("urlFoto")
    public String imageUrl;

    public GpsUserPermissionUser() {
    }
}
