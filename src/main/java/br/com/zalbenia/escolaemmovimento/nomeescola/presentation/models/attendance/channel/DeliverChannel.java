/*
 * Realm row for one channel, keyed by id, that may hold nested channels in a RealmList, forming a
 * tree stored in Realm. It has no Gson annotations, so its fields are filled through the setters;
 * setChannels adapts any List into the RealmList form that Realm persists.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel;

import java.util.List;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A support channel of the school (secretary, finance...) that requests and answers go to.
 */
public class DeliverChannel extends RealmObject {

    @PrimaryKey
    private Integer id;
    private String name;
    private String description;
    /**
     * There is a getter only, so the image URL is set solely by Realm when it loads the row.
     */
    private String urlImage;
    /** Sub-channels of a channel that groups others; null or empty for a plain channel. */
    private RealmList<DeliverChannel> channels;

    public DeliverChannel() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public List<DeliverChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<DeliverChannel> channels) {
        // A RealmList or null is stored as is, because Realm persists only RealmList fields. Any
        // other List is copied element by element into a new RealmList, so later adds or removes
        // on the caller's list are not seen here.
        if (channels == null || channels instanceof RealmList) {
            this.channels = (RealmList<DeliverChannel>) channels;
        } else {
            this.channels = new RealmList<>();
            this.channels.addAll(channels);
        }
    }
}
