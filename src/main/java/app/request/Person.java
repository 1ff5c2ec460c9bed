/*
 * Holds a person's id, name and photo address as one Realm-stored object, filled by Gson from the
 * JSON keys "id", "nome" and "urlFoto"; Attendant reuses these same fields.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The requester of a support request (the user who opened it) : id, name and photo.
 */
public class Person extends RealmObject {

    /**
     * Only the serialized names tie these fields to the server's JSON, so renaming a field keeps
     * the mapping.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("nome")
    private String name;

    @Expose
    @SerializedName("urlFoto")
    private String imageURL;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
