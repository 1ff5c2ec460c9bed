/*
 * Stores the server's code and message apart from the Exception's own message, so callers can read
 * both; the Context variants turn them into text for the user.
 */
package errors;

import android.content.Context;
import android.text.TextUtils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

/**
 * An error the server reported (or the app raised for a server call): the server's status code,
 * its message, and the id of the app's own text for that code (null or not positive = none).
 */
public class ApiException extends Exception {

    private final String errorCode;
    private final String errorMessage;
    /**
     * Example: 0 or null skips to the generic R.string.error text.
     */
    private final Integer messageResId;

    public ApiException(String errorCode, String errorMessage, Integer messageResId) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.messageResId = messageResId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Alias of getErrorCode.
     */
    public String getCode() {
        return errorCode;
    }

    /**
     * The server's message when it sent one; else the app's text for the code; else the generic
     * error text.
     */
    public String getErrorMessage(Context context) {
        // TextUtils.isEmpty treats null and "" alike, but a message of only spaces still wins
        // here.
        if (!TextUtils.isEmpty(errorMessage)) {
            return errorMessage;
        }
        if (messageResId != null && messageResId > 0) {
            return context.getString(messageResId);
        }
        return context.getString(R.string.error);
    }

    /** Same text as getErrorMessage(Context): what to show the user for this error. */
    public String getMessage(Context context) {
        return getErrorMessage(context);
    }

    /**
     * The raw server message, possibly null or empty, with no fallback.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
