/*
 * Gson-mapped, Parceler-wrapped record with public fields that links a GpsUserPermissionUser to a
 * GpsUserPermissionStudent under a type text. toUser adapts the permitted person into the app's
 * User model.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

/**
 * A pick-up permission: user may pick up student, either for good (type "PERMANENTE") or for a
 * while ("TEMPORARIA").
 */
@Parcel
public class GpsUserPermission {

    @Expose @SerializedName("id")
    public Integer id;

    @Expose @SerializedName("usuario")
    public GpsUserPermissionUser user;

    @Expose @SerializedName("aluno")
    public GpsUserPermissionStudent student;

    @Expose @SerializedName("tipo")
    public String type;

    public GpsUserPermission() {
    }

    /**
     * The permitted person as an app User (id, name, photo), e.g. to upload their photo.
     */
    public User toUser() {
        User result = new User();
        // With no nested user, the result is an empty User with every field null. docNumber is not
        // carried over, because User has no field for it.
        if (user != null) {
            result.setId(user.id);
            result.setName(user.name);
            result.setImageURL(user.imageUrl);
        }
        return result;
    }
}
