/*
 * Read-only summary filled by Gson. Every field is boxed, so any value the server omits comes back
 * null, including the flags and the type.
 */
package models;

import com.google.gson.annotations.Expose;

/**
 * Summary of a feed entry in a search result (see FeedListResponse). The full entry is fetched by
 * its id before it is opened.
 */
public class FeedItem {

    /**
     * Boxed: unboxing a missing id into an int throws a NullPointerException, so check for null
     * before fetching the full entry.
     */
    @Expose private Integer id;
    @Expose private String idStudent;
    @Expose private Integer type;
    @Expose private String title;
    @Expose private String description;
    @Expose private String imageUrl;
    /** "yyyy-MM-dd'T'HH:mm:ss" */
    @Expose private String date;
    @Expose private String sender;
    /**
     * These flags can be null; a null-safe test such as Boolean.TRUE.equals(flag) avoids unboxing
     * errors.
     */
    @Expose private Boolean isUnread;
    @Expose private Boolean isMarked;
    @Expose private Boolean isFiled;
    @Expose private Boolean hasAttach;

    public Integer getId() {
        return id;
    }

    public String getIdStudent() {
        return idStudent;
    }

    public Integer getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDate() {
        return date;
    }

    public String getSender() {
        return sender;
    }

    public Boolean getIsUnread() {
        return isUnread;
    }

    public Boolean getIsMarked() {
        return isMarked;
    }

    public Boolean getIsFiled() {
        return isFiled;
    }

    public Boolean getHasAttach() {
        return hasAttach;
    }
}
