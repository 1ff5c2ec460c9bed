/*
 * Gson body for one tracking sample. Every field is a boxed type, so each one can be left null.
 */
package tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One position sent while tracking, with the picks it is for and how the sender is coming.
 */
public class GpsRequest {

    @Expose @SerializedName("latitude")
    public Double latitude;

    @Expose @SerializedName("longitude")
    public Double longitude;

    @Expose @SerializedName("idsEntradas")
    public List<Integer> entranceIds;

    @Expose @SerializedName("idsAlunos")
    public List<String> clientIds;

    @Expose @SerializedName("modal")
    public String modal;

    @Expose @SerializedName("jaChegou")
    public Boolean arrived;

    /**
     * Empty constructor, used when the fields are filled one by one and available to Gson when it
     * builds the object from JSON.
     */
    public GpsRequest() {
    }

    /**
     * Arguments map in order to latitude, longitude, picked entrance ids, picked client ids
     * (strings, unlike the integer entrance ids), modal and the arrived flag. The lists are kept,
     * not copied.
     */
    public GpsRequest(Double latitude, Double longitude, List<Integer> entranceIds, List<String> clientIds,
                      String modal, Boolean arrived) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.entranceIds = entranceIds;
        this.clientIds = clientIds;
        this.modal = modal;
        this.arrived = arrived;
    }
}
