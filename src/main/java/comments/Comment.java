/*
 * Realm record and Gson model of one comment in a support request thread. Nullable values from the
 * server are read through getters that turn null into false, 0 or "USUARIO". The attachment's kind
 * comes from the file extension of its URL, and downloaded is a device-side flag with no JSON
 * name. Several setters are aliases of one another.
 */
package comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import io.realm.RealmObject;

/**
 * One message in a support request's thread. "USUARIO" comments are written by people (the
 * requester or an attendant); "SISTEMA" ones record status changes. A comment may carry one
 * attachment (an image, a PDF or another file).
 */
public class Comment extends RealmObject {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("idRequisicao")
    private int requisitionId;

    @Expose
    @SerializedName("texto")
    private String message;

    @Expose
    @SerializedName("tipo")
    private String type;

    /**
     * Boolean wrappers keep "absent" apart from false; the getters flatten null to false.
     */
    @Expose
    @SerializedName("usuarioCriouComentario")
    private Boolean fromMe;

    @Expose
    @SerializedName("usuarioSolicitante")
    private Boolean requesterUser;

    @Expose
    @SerializedName("dataCriacao")
    private String creationDate;

    @Expose
    @SerializedName("urlAnexo")
    private String attachmentUrl;

    @Expose
    @SerializedName("anexoBloqueado")
    private Boolean attachmentBlocked;

    @Expose
    @SerializedName("naoVisualizados")
    private Integer unreadCount;

    @Expose
    @SerializedName("idRespostaPadrao")
    private Integer answerId;

    @Expose
    @SerializedName("usuario")
    private CommentSender sender;

    /** The attachment has been fetched to the device (local only). */
    private boolean downloaded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRequisitionId(int requisitionId) {
        this.requisitionId = requisitionId;
    }

    /** Same as setRequisitionId. */
    public void setRequestId(int requestId) {
        setRequisitionId(requestId);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Same as setMessage. */
    public void setText(String text) {
        setMessage(text);
    }

    /** Same as setMessage. */
    public void setDescription(String description) {
        setMessage(description);
    }

    /** "USUARIO" or "SISTEMA"; never null. */
    public String getType() {
        // A missing type counts as a user comment.
        return type == null ? "USUARIO" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFromMe() {
        // Null, as when the server omits the flag, reads as false.
        return fromMe != null && fromMe;
    }

    /** The request's own text counts as the signed-in user's when the user is its requester. */
    public void setRequesterUser(Boolean requesterUser) {
        this.requesterUser = requesterUser;
        // Fills fromMe only while it is unset: requester true with no fromMe gives true, but an
        // explicit fromMe of false stays false.
        if (fromMe == null) {
            this.fromMe = requesterUser;
        }
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public boolean isAttachmentBlocked() {
        return attachmentBlocked != null && attachmentBlocked;
    }

    public int getUnreadCount() {
        // A missing count reads as 0.
        return unreadCount == null ? 0 : unreadCount;
    }

    public Integer getAnswerId() {
        return answerId;
    }

    public void setAnswerId(Integer answerId) {
        this.answerId = answerId;
    }

    public CommentSender getSender() {
        return sender;
    }

    public void setAuthor(CommentSender author) {
        this.sender = author;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    private String attachmentExtension() {
        // No URL gives an empty extension, which matches no kind.
        if (attachmentUrl == null) {
            return "";
        }
        String path = attachmentUrl;
        int query = path.indexOf('?');
        // The query is cut first, so "doc.pdf?v=2" yields "pdf" rather than "pdf?v=2".
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        // Lower-cased with a fixed locale, so "PHOTO.JPG" gives "jpg" on every device; a path with
        // no dot gives "".
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The attachment is a picture (jpg, jpeg, png, gif, bmp, webp). */
    public boolean isImage() {
        // The empty extension falls to default, so a comment with no attachment is never an image.
        switch (attachmentExtension()) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return true;
            default:
                return false;
        }
    }

    public boolean hasImage() {
        return isImage();
    }

    /** The attachment is a PDF document. */
    public boolean isDocument() {
        // Matches "pdf" in any letter case, since the extension is already lower-cased.
        return "pdf".equals(attachmentExtension());
    }

    public boolean hasPdf() {
        return isDocument();
    }
}
