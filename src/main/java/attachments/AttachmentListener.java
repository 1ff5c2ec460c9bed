package attachments;

/**
 * Told when the user removes an attachment from a list being composed.
 */
public interface AttachmentListener {

    /**
     * @param position position of the attachment in the composed list
     */
    void onRemoveAttachment(int position);
}
