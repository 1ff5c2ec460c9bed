/*
 * A support request as received from the server as JSON and stored with Realm, with Gson mapping
 * the Portuguese JSON keys onto English fields. Static helpers turn a status string into a display
 * color or string resource, and a numeric code into a status string. Most server flags are
 * nullable Booleans, read through "OrFalse" helpers that turn null into false. A local session key
 * is built from the id and the user session token, copy() builds a detached duplicate, and
 * getOrCreateContact() presents the request's own text as a comment by the requester.
 */
package app.request;

import android.content.Context;

import androidx.core.content.ContextCompat;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Team;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.support.ReqClient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import comments.Comment;
import comments.CommentSender;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import app.media.AppUtils;
import model.SupportRequestModel;

import java.util.Locale;

/**
 * Each property is reached through two layers: a public wrapper such as setClient calls a
 * SupportRequestModel method such as setClientField, which writes the field. Id, description,
 * status, team, update date, token and unread go through realmGet$/realmSet$ methods instead.
 */
public class SupportRequest extends RealmObject implements SupportRequestModel {

    /**
     * Read through realmGet$id and written through setId, which maps a null id to -1.
     */
    @Expose @SerializedName("id")
    private int requestId;

    @Expose
    @SerializedName("descricao")
    private String description;

    @Expose
    @SerializedName("dataCriacao")
    private String creationDate;

    @Expose
    @SerializedName("dataUltimaAlteracao")
    private String updateDate;

    @Expose
    @SerializedName("solicitante")
    private Person requester ;

    @Expose
    @SerializedName("atendente")
    private Attendant attendant;

    @Expose
    @SerializedName("cliente")
    private ReqClient client;

    @Expose
    @SerializedName("turma")
    private Team team;

    @Expose
    @SerializedName("canal")
    private DeliverChannel channel;

    /**
     * Expected values are CONCLUIDA, CANCELADA, EM_ATENDIMENTO and AGUARDANDO, matched by the
     * static status helpers below.
     */
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * These Booleans stay null when the JSON omits the key, so callers should read them through
     * the matching OrFalse helper rather than unbox them directly.
     */
    @Expose
    @SerializedName("usuarioSolicitante")
    private Boolean requesterUser;

    @Expose
    @SerializedName("usuarioPodeAtender")
    private Boolean canAttend;

    @Expose
    @SerializedName("podeSerCanceladaPeloSolicitante")
    private Boolean cancelableByRequester;

    @Expose
    @SerializedName("permiteComentariosPeloSolicitante")
    private Boolean allowsRequesterComments;

    @Expose
    @SerializedName("existemRespostasPadroes")
    private Boolean hasDefaultAnswers;

    @Expose
    @SerializedName("usarSomenteRespostasPadroes")
    private Boolean onlyDefaultAnswers;

    @Expose
    @SerializedName("souAtendente")
    private Boolean attendantFlag;

    @Expose
    @SerializedName("urlAnexo")
    private String attachmentUrl;

    @Expose
    @SerializedName("incrementarBadge")
    private Boolean incrementBadge;

    @Expose
    @SerializedName("idMensagem")
    private Integer messageId;

    @Expose
    @SerializedName("idAtendente")
    private Integer attendantId;

    private Integer badge;

    private Comment contact;

    /**
     * Holds "<id>_<userSessionToken>", rebuilt by updateSessionKey whenever the token is set.
     */
    private String sessionKey;

    private boolean flagged;

    private String userSessionToken;

    private boolean unread;

    public SupportRequest(){
        // A Realm-managed proxy needs its object context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A newly built request starts unflagged and unread until a setter or copy() changes this.
        setFlagState(false);
        setUnreadFlag(true);
    }

    @Override
    public void setFlagState(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return isFlaggedState();
    }

    /**
     * Blank input gets the canceled color; a non-blank status that matches no case gets the
     * waiting color. For example, "EM_ATENDIMENTO" resolves to req_status_processing, and "ABERTA"
     * falls to req_status_waiting.
     */
    public static Integer statusColor(String status, Context context) {

        if(!AppUtils.isBlank(status)) {
            switch(status) {
                case "CONCLUIDA":
                    return ContextCompat.getColor(context, R.color.req_status_complete);
                case "CANCELADA":
                    return ContextCompat.getColor(context, R.color.req_status_canceled);
                case "EM_ATENDIMENTO":
                    return ContextCompat.getColor(context, R.color.req_status_processing);
                // AGUARDANDO shares the default branch, so it and any unknown status show the same
                // waiting color.
                case "AGUARDANDO":
                default:
                    return ContextCompat.getColor(context, R.color.req_status_waiting);


            }
        }
        else {
            // A blank status is colored like a canceled one, not like a waiting one.
            return ContextCompat.getColor(context, R.color.req_status_canceled);
        }
    }

    /**
     * The status must not be null, because a switch on a null String throws NullPointerException.
     * getStatus() returns "" in place of null, and "" resolves to req_status_waiting.
     */
    public static Integer statusTextRes(String status) {
        switch(status) {
            case "CONCLUIDA":
                return R.string.req_status_complete;
            case "CANCELADA":
                return R.string.req_status_cancelled;
            case "EM_ATENDIMENTO":
                return R.string.req_status_processing;
            case "AGUARDANDO":
            default:
                return R.string.req_status_waiting;
        }
    }

    /**
     * Maps 0 to CANCELADA, 1 to CONCLUIDA, 2 to EM_ATENDIMENTO and 3 to AGUARDANDO. A null code
     * throws NullPointerException when it is unboxed for the switch.
     */
    public static String statusFromCode(Integer code) {

        switch(code){
            case 0:
                return "CANCELADA";
            case 1:
                return "CONCLUIDA";
            case 2:
                return "EM_ATENDIMENTO";
            case 3:
                return "AGUARDANDO";
        }
        // Any code outside 0 to 3, for example 7, yields null. Passing that null on to
        // statusTextRes would throw.
        return null;
    }

    /**
     * A null "usuarioPodeAtender" counts as false.
     */
    public Boolean canAttendOrFalse() {
        if(getCanAttendFlag() == null) {
            return false;
        }
        return getCanAttendFlag();
    }
    @Override
    public void setRequesterUserFlag(Boolean requesterUser) {
        this.requesterUser = requesterUser;
    }

    @Override
    public void setHasDefaultAnswersFlag(Boolean hasDefaultAnswers) {
        this.hasDefaultAnswers = hasDefaultAnswers;
    }

    @Override
    public Boolean getHasDefaultAnswers() {
        return hasDefaultAnswers;
    }

    /**
     * Reads the unread field through realmGet$isUnread, the same path copy() uses.
     */
    public boolean isUnread() {
        return realmGet$isUnread();
    }

    @Override
    public Attendant getAttendantField() {
        return attendant;
    }

    @Override
    public void setClientField(ReqClient client) {
        this.client = client;
    }

    /**
     * Reads the "souAtendente" flag and turns a missing value into false.
     */
    public Boolean isAttendantOrFalse() {
        if(getAttendantFlag() != null) {
            return (getAttendantFlag());
        }
        return false;
    }

    public void setAllowsRequesterComments(Boolean allowsRequesterComments) {
        setAllowsRequesterCommentsFlag(allowsRequesterComments);
    }

    @Override
    public Boolean getAllowsRequesterComments() {
        return allowsRequesterComments;
    }

    public void setFlagged(boolean flagged) {
        setFlagState(flagged);
    }

    public void setAttachmentUrl(String attachmentUrl) {
        setAttachmentUrlField(attachmentUrl);
    }

    public void setAttendant(Attendant attendant) {
        setAttendantField(attendant);
    }

    @Override
    public Boolean getCancelableByRequester() {
        return cancelableByRequester;
    }

    public void setOnlyDefaultAnswers(Boolean onlyDefaultAnswers) {
        setOnlyDefaultAnswersFlag(onlyDefaultAnswers);
    }

    public void setClient(ReqClient client) {
        setClientField(client);
    }

    public void setCreationDate(String creationDate) {
        setCreationDateField(creationDate);
    }

    @Override
    public void setAllowsRequesterCommentsFlag(Boolean allowsRequesterComments) {
        this.allowsRequesterComments = allowsRequesterComments;
    }

    public void setChannel(DeliverChannel channel) {
        setChannelField(channel);
    }

    /**
     * Writes hasDefaultAnswers through setHasDefaultAnswersFlag.
     */
    public void setHasDefaultAnswers(Boolean onlyDefaultAnswers) {
        setHasDefaultAnswersFlag(onlyDefaultAnswers);
    }

    public void setBadge(Integer badge) {
        setBadgeField(badge);
    }

    public void setAttendantId(Integer attendantId) {
        setAttendantIdField(attendantId);
    }

    public void setMessageId(Integer messageId) {
        setMessageIdField(messageId);
    }

    public void setRequester(Person requester) {
        setRequesterField(requester);
    }

    @Override
    public void setAttendantField(Attendant attendant) {
        this.attendant = attendant;
    }

    @Override
    public Integer getMessageIdField() {
        return messageId;
    }

    public void setCancelableByRequester(Boolean cancelableByRequester) {
        setCancelableByRequesterFlag(cancelableByRequester);
    }

    @Override
    public DeliverChannel getChannelField() {
        return channel;
    }

    public void setUnread(boolean unread) {
        setUnreadFlag(unread);
    }

    public void setAttendantFlag(Boolean attendantFlag) {
        setAttendantFlagField(attendantFlag);
    }

    @Override
    public void setAttendantFlagField(Boolean attendantFlag) {
        this.attendantFlag = attendantFlag;
    }

    public void setCanAttend(Boolean canAttend) {
        setCanAttendFlag(canAttend);
    }

    @Override
    public void setUnreadFlag(boolean unread) {
        this.unread = unread;
    }

    public void setRequesterUser(Boolean requesterUser) {
        setRequesterUserFlag(requesterUser);
    }

    /**
     * A null "usuarioSolicitante" is treated as false.
     */
    public Boolean requesterUserOrFalse() {
        if(getRequesterUserFlag() == null) {
            return false;
        }
        return getRequesterUserFlag();
    }

    @Override
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public String getSessionKey() {
        return sessionKey;
    }

    @Override
    public Integer getAttendantIdField() {
        return attendantId;
    }

    @Override
    public void setCancelableByRequesterFlag(Boolean cancelableByRequester) {
        this.cancelableByRequester = cancelableByRequester;
    }

    @Override
    public String getAttachmentUrlField() {
        return attachmentUrl;
    }

    @Override
    public Integer getBadgeField() {
        return badge;
    }

    @Override
    public Boolean getRequesterUserFlag() {
        return requesterUser;
    }

    public String getDescription() {
        return realmGet$description();
    }

    public int getId() {
        return realmGet$id();
    }

    /**
     * Returns "" instead of null, so callers can switch on the result or compare it without a null
     * check.
     */
    public String getStatus() {
        if(realmGet$status() == null) {
            return "";
        }
        return realmGet$status();
    }

    public Team getTeam() {
        return realmGet$team();
    }

    public String getUpdateDate() {
        return realmGet$updateDate(); }

    public String getUserSessionKey() {
        return realmGet$userSessionToken();
    }

    @Override
    public void setCreationDateField(String creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public Boolean getCanAttendFlag() {
        return canAttend;
    }

    @Override
    public ReqClient getClientField() {
        return client;
    }

    @Override
    public void setCanAttendFlag(Boolean canAttend) {
        this.canAttend = canAttend;
    }

    @Override
    public void setBadgeField(Integer badge) {
        this.badge = badge;
    }

    public Boolean allowsCommentsOrFalse() {
        if(getAllowsRequesterComments() == null) {
            return false;
        }
        return getAllowsRequesterComments();
    }

    public Boolean cancelableOrFalse() {
        if(getCancelableByRequester() == null) {
            return false;
        }
        return getCancelableByRequester();
    }

    /**
     * The signed-in user is this request's attendant ("souAtendente"): canned answers are offered.
     */
    public boolean isAttendant() {
        return isAttendantOrFalse();
    }

    /**
     * Only the canned answers may be sent ("usarSomenteRespostasPadroes"); no open answer.
     */
    public boolean isAttendable() {
        // A null "usarSomenteRespostasPadroes" counts as false, since both conditions must hold.
        return getOnlyDefaultAnswers() != null && getOnlyDefaultAnswers();
    }

    /**
     * The signed-in user may attend the request ("usuarioPodeAtender").
     */
    public boolean isEditable() {
        return canAttendOrFalse();
    }

    /**
     * The signed-in user is the attendant in charge, who may pass the request on.
     */
    public boolean isForwardable() {
        return isAttendantOrFalse();
    }

    /**
     * The copy is a new unmanaged instance with every server field and the local flag, unread
     * state and session token carried over. Badge and the cached contact are not copied. Related
     * objects such as requester, attendant, client, team and channel are passed on as the same
     * references.
     */
    public SupportRequest copy() {
        SupportRequest req = new SupportRequest();
        // The id must be set before setUserSessionKey runs below, because that call rebuilds the
        // session key from the copy's current id.
        req.setId(realmGet$id());
        req.setDescription(realmGet$description());
        req.setCreationDate(getCreationDateField());
        req.setUpdateDate(realmGet$updateDate());
        req.setRequester(getRequesterField());
        req.setAttendant(getAttendantField());
        req.setClient(getClientField());
        req.setTeam(realmGet$team());
        req.setChannel(getChannelField());
        req.setStatus(realmGet$status());
        req.setRequesterUser(getRequesterUserFlag());
        req.setCanAttend(getCanAttendFlag());
        req.setCancelableByRequester(getCancelableByRequester());
        req.setAllowsRequesterComments(getAllowsRequesterComments());
        req.setHasDefaultAnswers(getHasDefaultAnswers());
        // Reads the field through getOnlyDefaultAnswersFlag, so a null value stays null in the
        // copy instead of becoming false.
        req.setOnlyDefaultAnswers(getOnlyDefaultAnswersFlag());
        req.setFlagged(isFlaggedState());
        // Overwrites the unread=true default set by the constructor with this request's actual
        // state.
        req.setUnread(realmGet$isUnread());
        req.setAttendantFlag(getAttendantFlag());
        req.setAttachmentUrl(getAttachmentUrlField());
        // Setting the token also recomputes the copy's sessionKey, so the key is not copied
        // directly.
        req.setUserSessionKey(realmGet$userSessionToken());
        req.setMessageId(getMessageId());
        req.setAttendantId(getAttendantId());

        return req;
    }

    @Override
    public void setAttachmentUrlField(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    @Override
    public void setRequesterField(Person requester) {
        this.requester = requester;
    }

    /**
     * Example: id 42 and token "abc" give "42_abc". A null token is printed as "null" by %s,
     * giving "42_null". Changing the id later does not refresh the key unless this method runs
     * again.
     */
    public void updateSessionKey() {
        setSessionKey(String.format(Locale.getDefault(), "%d_%s", getId(), getUserSessionKey()));
    }

    @Override
    public String getCreationDateField() {
        return creationDate;
    }

    public String getAttachmentUrl() {
        return getAttachmentUrlField();
    }

    @Override
    public void setChannelField(DeliverChannel channel) {
        this.channel = channel;
    }

    public Attendant getAttendant() {
        return getAttendantField();
    }

    @Override
    public Boolean getOnlyDefaultAnswersFlag() {
        return onlyDefaultAnswers;
    }

    @Override
    public void setOnlyDefaultAnswersFlag(Boolean onlyDefaultAnswers) {
        this.onlyDefaultAnswers = onlyDefaultAnswers;
    }

    @Override
    public void setMessageIdField(Integer messageId) {
        this.messageId = messageId;
    }

    public Boolean getOnlyDefaultAnswers() {
        return getOnlyDefaultAnswersFlag();
    }

    public ReqClient getClient() {
        return getClientField();
    }

    // Lazily builds the request's own text as a message authored by the requester
    public Comment getOrCreateContact() {

        // The comment is built once and cached in contact. Later changes to description,
        // attachment or requester are not reflected until the cached value is cleared.
        if(contact == null) {
            contact = new Comment();
            CommentSender author = new CommentSender();
            contact.setDescription(realmGet$description());
            contact.setAttachmentUrl(getAttachmentUrlField());
            contact.setRequesterUser(getRequesterUserFlag());
            contact.setCreationDate(getCreationDateField());
            // The type is fixed to "USUARIO", so the request text shows as a user message.
            contact.setType("USUARIO");
            contact.setRequestId(realmGet$id());
            // Every comment built here gets the fixed id -10.
            contact.setId(-10);

            // When the requester is null the comment is left without an author, so consumers must
            // handle a missing author.
            if(getRequester() != null) {
                author.setName(getRequester().getName());
                author.setImageURL(getRequester().getImageURL());
                author.setId(getRequester().getId());
                contact.setAuthor(author);
            }
        }

        return contact;
    }

    public String getCreationDate() {
        return getCreationDateField();
    }

    /**
     * The realmGet$/realmSet$ methods here are plain field accessors, and the public getters and
     * setters such as getId and setStatus go through them.
     */
    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public int realmGet$id() {
        return requestId;
    }

    @Override
    public boolean realmGet$isUnread() {
        return unread;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public Team realmGet$team() {
        return team;
    }

    @Override
    public String realmGet$updateDate() {
        return updateDate;
    }

    @Override
    public String realmGet$userSessionToken() {
        return userSessionToken;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$id(int id) {
        this.requestId = id;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$team(Team team) {
        this.team = team;
    }

    @Override
    public void realmSet$updateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public void realmSet$userSessionToken(String userSessionToken) {
        this.userSessionToken = userSessionToken;
    }

    @Override
    public Boolean getAttendantFlag() {
        return attendantFlag;
    }

    @Override
    public void setAttendantIdField(Integer attendantId) {
        this.attendantId = attendantId;
    }

    public DeliverChannel getChannel() {
        return getChannelField();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    /**
     * A null id is stored as -1, since the field is a primitive int. For example, setId(null)
     * makes getId() return -1.
     */
    public void setId(Integer id) {
        realmSet$id(id == null ? -1 : id);
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public void setTeam(Team team) {
        realmSet$team(team);
    }

    public void setUpdateDate(String updateDate) {
        realmSet$updateDate(updateDate);
    }

    /**
     * The token is stored first and updateSessionKey runs after it, so the rebuilt key combines
     * the new token with the id already set.
     */
    @Override
    public void setUserSessionKey(String userSessionKey) {
        realmSet$userSessionToken(userSessionKey);
        updateSessionKey();
    }

    @Override
    public Person getRequesterField() {
        return requester;
    }

    /**
     * Treats a missing "existemRespostasPadroes" as false.
     */
    public Boolean hasDefaultAnswersOrFalse() {
        if(getHasDefaultAnswers() == null){
            return false;
        }
        return getHasDefaultAnswers();
    }

    public Integer getBadge() {
        return getBadgeField();
    }

    public Integer getAttendantId() {
        return getAttendantIdField();
    }

    public Integer getMessageId() {
        return getMessageIdField();
    }

    @Override
    public boolean isFlaggedState() {
        return flagged;
    }

    public Person getRequester() {
        return getRequesterField();
    }

    /**
     * A missing "incrementarBadge" gives false, so callers get a non-null Boolean back.
     */
    public Boolean getIncrementBadge() {
        return incrementBadge != null ? incrementBadge : false;
    }
}
