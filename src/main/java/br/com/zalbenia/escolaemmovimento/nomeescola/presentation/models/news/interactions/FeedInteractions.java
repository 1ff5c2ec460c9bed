/*
 * Holds an entry's interaction options and state, stored in Realm as part of a FeedEntry and
 * parcelled with it. Each flag is a boxed Boolean whose getter reads null as false, so
 * interactions sent without a flag allow neither likes nor answers and report nothing as sent.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.interactions;

import io.realm.RealmObject;

import org.parceler.Parcel;

/**
 * What the user may do with a feed entry (like it, answer it) and what they already did.
 */
@Parcel
public class FeedInteractions extends RealmObject {

    private Boolean allowAnswerMessage;
    private Boolean allowLikeMessage;
    private Boolean sentLike;
    private Boolean sentReply;
    /** Label of the answer button; blank keeps the default label. */
    private String answerBtnMessage;
    /** Support channel the answers of the entry go to. */
    private Integer idSupportChannel;

    public FeedInteractions() {
    }

    public Boolean getAllowAnswerMessage() {
        return allowAnswerMessage != null && allowAnswerMessage;
    }

    public Boolean getAllowLikeMessage() {
        return allowLikeMessage != null && allowLikeMessage;
    }

    public Boolean getSentLike() {
        return sentLike != null && sentLike;
    }

    /**
     * sentLike is the only value this class lets callers change; the others keep what was loaded.
     */
    public void setSentLike(Boolean sentLike) {
        this.sentLike = sentLike;
    }

    public Boolean getSentReply() {
        return sentReply != null && sentReply;
    }

    public String getAnswerBtnMessage() {
        return answerBtnMessage;
    }

    public Integer getIdSupportChannel() {
        // May be null; unlike the flags, it gets no default.
        return idSupportChannel;
    }
}
