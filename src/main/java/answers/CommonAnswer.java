/*
 * Maps a canned answer from the JSON keys id, titulo and texto through Gson, and can be passed
 * between screens as a Parceler parcel.
 */
package answers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A canned answer a support attendant can pick: its title in the list and the text it fills in.
 */
@Parcel
public class CommonAnswer {

    /**
     * The fields are package-private rather than private; the only accessors are getters.
     */
    @SerializedName("id")
    @Expose
    Integer id;

    @SerializedName("titulo")
    @Expose
    String title;

    @SerializedName("texto")
    @Expose
    String text;

    /**
     * No-argument constructor used when Parceler or Gson build an instance before filling its
     * fields.
     */
    public CommonAnswer() {
    }

    public CommonAnswer(Integer id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
