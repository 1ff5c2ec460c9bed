/*
 * Gson fills items from the items key; getItems returns null, not an empty list, when the key is
 * absent.
 */
package models;

import com.google.gson.annotations.Expose;

import java.util.List;

import api.ApiResponse;

/**
 * Answer of a feed search: the summaries of the entries that match.
 */
public class FeedListResponse extends ApiResponse {

    @Expose private List<FeedItem> items;

    public List<FeedItem> getItems() {
        return items;
    }

    public void setItems(List<FeedItem> items) {
        this.items = items;
    }
}
