/*
 * Gson fills the one data field; both getters go through getData, so each sees the same list,
 * created on demand when the answer had none.
 */
package models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import api.ApiResponse;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

/**
 * Server answer carrying full feed entries: a page of the feed, one entry fetched by id, or a page
 * of the sent-messages list. getData and getEntries are the same list.
 */
public class DataResponse extends ApiResponse {

    @Expose
    private List<FeedEntry> data;

    public DataResponse() {
    }

    /**
     * Stores the given list itself, so later changes to that list show through this response.
     */
    public DataResponse(List<FeedEntry> entries) {
        this.data = entries;
    }

    /** Never null; an answer without entries gives an empty list. */
    public List<FeedEntry> getData() {
        // The new empty list is kept in the field, so entries added to it stay in this response.
        if (data == null) {
            data = new ArrayList<FeedEntry>();
        }
        return data;
    }

    public List<FeedEntry> getEntries() {
        return getData();
    }
}
