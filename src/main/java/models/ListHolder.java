/*
 * Carries one search both ways: as a Parcelable between screens, and as a Gson body built from the
 * @Expose fields. The Parcel constructor and writeToParcel must read and write the same six fields
 * in the same order; otherwise values land in the wrong fields after a screen change.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed search: free text (keyword), a date range ("yyyy-MM-dd HH:mm:ss"), the feed states to
 * include (types: FeedStatus names) and the message types to include (keywords: MessageType names).
 * Passed between screens as the "request" extra and sent to the server as the search body.
 */
public class ListHolder implements Parcelable {

    @Expose private String token;
    @Expose private String keyword;
    @Expose private String startDate;
    @Expose private String endDate;
    @Expose private List<String> types;
    @Expose private List<String> keywords;

    public ListHolder() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: token, keyword, start, end, types,
     * keywords. createStringArrayList gives back null for a list that was written as null.
     */
    protected ListHolder(Parcel in) {
        token = in.readString();
        keyword = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        types = in.createStringArrayList();
        keywords = in.createStringArrayList();
    }

    /**
     * Required by Parcelable; the system calls it to rebuild the search from the extra.
     */
    public static final Creator<ListHolder> CREATOR = new Creator<ListHolder>() {
        @Override
        public ListHolder createFromParcel(Parcel in) {
            return new ListHolder(in);
        }

        @Override
        public ListHolder[] newArray(int size) {
            return new ListHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(keyword);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeStringList(types);
        dest.writeStringList(keywords);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<String> getTypes() {
        // Unlike getKeywords, this returns null when no state list was set.
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    /** The chosen message types; an empty list when none was chosen. */
    public List<String> getKeywords() {
        // The fallback list is new on each call and is not stored, so items added to it are lost;
        // setKeywords is the way to change the choice.
        return keywords == null ? new ArrayList<String>() : keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    /** The free text in lower case, or "" when there is none. */
    public String getSearchQuery() {
        // Example: "  Prova Final " becomes "prova final". toLowerCase uses the default locale.
        return keyword == null ? "" : keyword.trim().toLowerCase();
    }
}
