/*
 * Accessor contract that a support request class implements, so that a request can be read and
 * written field by field. Each server field has a getter and setter, and the local state adds a
 * session key, an unread flag and a flagged flag. Setters and getters are named apart (Field,
 * Flag, State suffixes), so a call must match the exact name an implementer provides.
 */
package model;

import app.request.Attendant;
import app.request.Person;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Team;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.support.ReqClient;

/**
 * The stored fields of a support request (app.request.SupportRequest), read and written one by
 * one: the server's fields and the local ones (session key, archived flag, unread flag).
 */
public interface SupportRequestModel {

    /**
     * setFlagState and isFlaggedState use a primitive, so the flagged state is never null; the
     * Boolean server flags below can be null when unset.
     */
    void setFlagState(boolean flagged);
    void setRequesterUserFlag(Boolean requesterUser);
    void setHasDefaultAnswersFlag(Boolean hasDefaultAnswers);
    Boolean getHasDefaultAnswers();
    Attendant getAttendantField();
    void setClientField(ReqClient client);
    Boolean getAllowsRequesterComments();
    Boolean getCancelableByRequester();
    void setAllowsRequesterCommentsFlag(Boolean allowsRequesterComments);
    void setAttendantField(Attendant attendant);
    Integer getMessageIdField();
    DeliverChannel getChannelField();
    void setAttendantFlagField(Boolean attendantFlag);
    void setUnreadFlag(boolean unread);
    void setSessionKey(String sessionKey);
    String getSessionKey();
    Integer getAttendantIdField();
    void setCancelableByRequesterFlag(Boolean cancelableByRequester);
    String getAttachmentUrlField();
    Integer getBadgeField();
    Boolean getRequesterUserFlag();
    void setCreationDateField(String creationDate);
    Boolean getCanAttendFlag();
    ReqClient getClientField();
    void setCanAttendFlag(Boolean canAttend);
    void setBadgeField(Integer badge);
    void setAttachmentUrlField(String attachmentUrl);
    void setRequesterField(Person requester);
    String getCreationDateField();
    void setChannelField(DeliverChannel channel);
    Boolean getOnlyDefaultAnswersFlag();
    void setOnlyDefaultAnswersFlag(Boolean onlyDefaultAnswers);
    void setMessageIdField(Integer messageId);
    /**
     * The realmGet$ and realmSet$ pairs cover id, description, status, team, update date and user
     * session token; isUnread has only a realmGet$ reader here.
     */
    String realmGet$description();
    int realmGet$id();
    boolean realmGet$isUnread();
    String realmGet$status();
    Team realmGet$team();
    String realmGet$updateDate();
    String realmGet$userSessionToken();
    void realmSet$description(String description);
    void realmSet$id(int id);
    void realmSet$status(String status);
    void realmSet$team(Team team);
    void realmSet$updateDate(String updateDate);
    void realmSet$userSessionToken(String userSessionToken);
    Boolean getAttendantFlag();
    void setAttendantIdField(Integer attendantId);
    /**
     * Three setters here take a session string: setSessionKey, setUserSessionKey and
     * realmSet$userSessionToken. The contract does not tie them together, so each implementation
     * decides what each one writes.
     */
    void setUserSessionKey(String userSessionKey);
    Person getRequesterField();
    boolean isFlaggedState();
}
