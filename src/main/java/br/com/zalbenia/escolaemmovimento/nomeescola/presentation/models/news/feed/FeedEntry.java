/*
 * Stores a feed message as a Realm object that Parceler can also pass between screens, and exposes
 * it to the shared channel code through ChannelItem. Its primary key is derived from id and
 * idStudent by makeKey, and the setters never touch key, so updateKey must run after both are set
 * and before the entry is saved. Most getters read absent values as defaults: null flags as false
 * (approved as true), a null type as 0, null lists as new empty lists. Entries made from a
 * FeedItem search summary carry only summary fields and are marked with cameFromFilter.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

import app.channel.ChannelItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.interactions.FeedInteractions;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import models.FeedItem;

/**
 * One message of the school's feed, as the server sends it and as it is kept locally. An entry
 * sent to several students is kept once per student (idStudent).
 */
@Parcel
public class FeedEntry extends RealmObject implements ChannelItem {

    /** Local key: the entry id and the student it was sent for (see makeKey). */
    @PrimaryKey
    private String key;
    /**
     * Together with idStudent this forms key; changing either through its setter leaves key stale
     * until updateKey is called.
     */
    private Integer id;
    private String idStudent;
    private Integer type;
    private String title;
    private String description;
    /** HTML body; shown in a web view instead of the plain description when present. */
    private String htmlDescription;
    private String imageUrl;
    /** "yyyy-MM-dd'T'HH:mm:ss" */
    private String entryDate;
    private String sender;
    private Boolean isUnread;
    private Boolean isMarked;
    private Boolean isFiled;
    private Boolean hasAttach;
    private Boolean approved;
    private String answer;
    private String typeAnswer;
    private FileDescriptor video;
    private List<FileDescriptor> attachments;
    private List<FileDescriptor> links;
    private FeedInteractions interactions;
    private Event event;

    /** Set on entries built from a search result: they carry only a summary and are fetched again before opening. */
    @Ignore
    public transient boolean cameFromFilter;

    /**
     * Realm and Parceler both need a public no-argument constructor.
     */
    public FeedEntry() {
    }

    /** An entry from a search result summary. */
    public FeedEntry(FeedItem item) {
        this.id = item.getId();
        this.idStudent = item.getIdStudent();
        this.type = item.getType();
        this.title = item.getTitle();
        this.description = item.getDescription();
        this.imageUrl = item.getImageUrl();
        this.entryDate = item.getDate();
        this.sender = item.getSender();
        this.isUnread = item.getIsUnread();
        this.isMarked = item.getIsMarked();
        this.isFiled = item.getIsFiled();
        this.hasAttach = item.getHasAttach();
        this.cameFromFilter = true;
    }

    /** The local key of an entry id sent for a student ("0" when sent to the whole account). */
    public static String makeKey(Integer id, String idStudent) {
        // For id 42 and student "7" this gives "42_7"; with no student it gives "42_0". A null id
        // is concatenated as the text "null".
        return id + "_" + (idStudent == null ? "0" : idStudent);
    }

    public String getKey() {
        return key;
    }

    /** Sets the local key from the id and the student. */
    public void updateKey() {
        this.key = makeKey(id, idStudent);
    }

    @Override
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIdStudent() {
        return idStudent;
    }

    public void setIdStudent(String idStudent) {
        this.idStudent = idStudent;
    }

    @Override
    public Integer getType() {
        return type == null ? 0 : type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHtmlDescription() {
        return htmlDescription;
    }

    /** True when the entry has an HTML body to show. */
    public boolean showHtml() {
        // A body that is only whitespace counts as absent, so the plain description is used.
        return htmlDescription != null && !htmlDescription.trim().isEmpty();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isUrlImageNull() {
        return imageUrl == null || imageUrl.trim().isEmpty();
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getSender() {
        return sender;
    }

    public Boolean getIsUnread() {
        // A null flag reads as false, so setIsUnread(null) has the same effect as false; the same
        // holds for isMarked and isFiled.
        return isUnread != null && isUnread;
    }

    public void setIsUnread(Boolean isUnread) {
        this.isUnread = isUnread;
    }

    public Boolean getIsMarked() {
        return isMarked != null && isMarked;
    }

    public void setIsMarked(Boolean isMarked) {
        this.isMarked = isMarked;
    }

    public Boolean getIsFiled() {
        return isFiled != null && isFiled;
    }

    public void setIsFiled(Boolean isFiled) {
        this.isFiled = isFiled;
    }

    public Boolean getHasAttach() {
        // True also when the flag is false or missing but the attachments list is non-empty, so
        // the attachment marker follows the real list.
        return (hasAttach != null && hasAttach) || (attachments != null && !attachments.isEmpty());
    }

    public void setHasAttach(Boolean hasAttach) {
        this.hasAttach = hasAttach;
    }

    /** An entry the school has not withdrawn; entries without the flag count as approved. */
    public boolean isApproved() {
        return approved == null || approved;
    }

    public void setApproved(Boolean approved) {
        this.approved = approved;
    }

    @Override
    public String getAnswer() {
        return answer;
    }

    @Override
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public String getTypeAnswer() {
        return typeAnswer;
    }

    public void setTypeAnswer(String typeAnswer) {
        this.typeAnswer = typeAnswer;
    }

    @Override
    public boolean isValidTypeAnswer() {
        // The answer-type constants are not declared in this class, so they come from ChannelItem;
        // calling equals on them makes a null or unknown typeAnswer give false.
        return ANSWER_TYPE_YES_NO.equals(typeAnswer) || ANSWER_TYPE_AWARE.equals(typeAnswer)
                || ANSWER_TYPE_SURVEY.equals(typeAnswer);
    }

    /** The entry's video, or null. */
    public FileDescriptor getVideoDescriptor() {
        return video;
    }

    public List<FileDescriptor> getAttachments() {
        // On null this returns a fresh empty list that is not kept, so adding to it does not
        // change the entry; setAttachments is the way to store one.
        return attachments == null ? new ArrayList<FileDescriptor>() : attachments;
    }

    public void setAttachments(List<FileDescriptor> attachments) {
        this.attachments = attachments;
    }

    /** Links to screens or pages, shown as cards under the entry. */
    public List<FileDescriptor> getLinks() {
        // Same null handling as getAttachments; this class has no setter for links.
        return links == null ? new ArrayList<FileDescriptor>() : links;
    }

    public FeedInteractions getInteractions() {
        return interactions;
    }

    @Override
    public Event getEvent() {
        return event;
    }
}
