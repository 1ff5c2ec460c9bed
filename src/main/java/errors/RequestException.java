/*
 * Keeps an optional string resource id beside the Exception message, for getMessage(Context) to
 * fall back on.
 */
package errors;

import android.content.Context;

/**
 * A request the server answered with an error: carries the server's text or a string resource.
 */
public class RequestException extends Exception {

    private final Integer messageResId;

    public RequestException(String message, Integer messageResId) {
        super(message);
        this.messageResId = messageResId;
    }

    /**
     * The server's text when there is one, else the resource text.
     */
    public String getMessage(Context context) {
        // A message of only spaces counts as missing and falls through to the resource.
        if (getMessage() != null && !getMessage().trim().isEmpty()) {
            return getMessage();
        }
        if (messageResId != null && context != null) {
            return context.getString(messageResId);
        }
        // With no text, and no resource or no Context, the result is an empty string, never null.
        return "";
    }
}
