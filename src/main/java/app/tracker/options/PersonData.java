/*
 * Carries one person, filled by Gson from the server's JSON keys and passed between screens as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order (id, name,
 * docNumber, imageUrl), or values land in the wrong fields.
 */
package app.tracker.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A person found by document number (CPF), handed to the new-permission details screen.
 */
public class PersonData implements Parcelable {

    @Expose @SerializedName("id")
    public Integer id;

    @Expose @SerializedName("nome")
    public String name;

    @Expose @SerializedName("cpf")
    public String docNumber;

    @Expose @SerializedName("urlFoto")
    public String imageUrl;

    public PersonData() {
    }

    protected PersonData(Parcel in) {
        // readValue and writeValue keep a null id, which a plain int read could not.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        docNumber = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(docNumber);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PersonData> CREATOR = new Creator<PersonData>() {
        @Override
        public PersonData createFromParcel(Parcel in) {
            return new PersonData(in);
        }

        @Override
        public PersonData[] newArray(int size) {
            return new PersonData[size];
        }
    };
}
