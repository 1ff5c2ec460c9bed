/*
 * Realm-stored, Gson-filled value embedded in support requests. The id is kept as text and has no
 * setter, while the name and photo can be changed after reading.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.support;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The student ("cliente") a support request is about: id, name and photo.
 */
public class ReqClient extends RealmObject {

    /**
     * This is not a Realm primary key, so Realm does not merge rows that share an id.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("nome")
    private String name;

    @Expose
    @SerializedName("urlFoto")
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
