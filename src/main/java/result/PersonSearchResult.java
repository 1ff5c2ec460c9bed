/*
 * Gson maps the answer's "pessoa" object onto person, which stays null when the answer lacks it.
 */
package result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.tracker.options.PersonData;

/**
 * Answer of the search by document number.
 */
public class PersonSearchResult {

    @Expose @SerializedName("pessoa")
    public PersonData person;
}
