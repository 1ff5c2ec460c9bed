/*
 * Holds one pending item with its server state and cutoff date. merge folds a newer copy into it,
 * and compareTo orders items by cutoff date. A static field shared by every instance records when
 * the server last answered.
 */
package app.model;

import java.util.Date;

import app.channel.ChannelItem;

/**
 * One pending item ("pendência"): a feed entry or an event waiting for an answer, with its state
 * on the server (PENDENTE, EXCLUIDA, FINALIZADA) and the date after which it no longer counts
 * (null when it has none). Sorted by that date, the soonest first and undated last.
 */
public class FeedItem implements Comparable<FeedItem> {

    /** Time of the server's last pending-items answer, as the last parse read it. */
    private static Date lastSyncDate;

    private ChannelItem item;
    private String status;
    private Date date;

    public FeedItem() {
    }

    public FeedItem(ChannelItem item, String status, Date date) {
        this.item = item;
        this.status = status;
        this.date = date;
    }

    /**
     * The value is static, so every FeedItem and caller share it; it is null until first set.
     */
    public static Date getLastSyncDate() {
        return lastSyncDate;
    }

    public static void setLastSyncDate(Date date) {
        lastSyncDate = date;
    }

    public ChannelItem getItem() {
        return item;
    }

    /** Same as getItem. */
    public ChannelItem getContent() {
        return item;
    }

    public void setItem(ChannelItem item) {
        this.item = item;
    }

    public String getStatus() {
        // Never returns null: a missing state reads as an empty string.
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /** Takes the newer copy's item, and its state and date where it has them. */
    public void merge(FeedItem newer) {
        // Fields the newer copy leaves null keep this copy's values; for example, a newer copy
        // with a state but no date keeps the old date. newer itself must not be null.
        if (newer.item != null) {
            this.item = newer.item;
        }
        if (newer.status != null) {
            this.status = newer.status;
        }
        if (newer.date != null) {
            this.date = newer.date;
        }
    }

    @Override
    public int compareTo(FeedItem other) {
        // Undated items sort after dated ones, and two undated items compare equal; for example,
        // day 3, no date and day 1 sort as day 1, day 3, no date.
        if (date == null) {
            return other.date == null ? 0 : 1;
        }
        if (other.date == null) {
            return -1;
        }
        return date.compareTo(other.date);
    }
}
