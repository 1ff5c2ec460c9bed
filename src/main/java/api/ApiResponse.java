/*
 * Maps the server's status, mensagem and permitido keys, and decides from the status text alone
 * whether an answer is an error.
 */
package api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every server answer: a status code and an optional message. A status that is
 * present and is not one of the success codes ("0", "OK", "SUCESSO") marks an error; its text is
 * the message, or the app's own text for the code (see BaseRepository.getErrorMessageResId).
 */
public class ApiResponse {

    @Expose @SerializedName("status")
    private String status;

    @Expose @SerializedName("mensagem")
    private String message;

    /**
     * Boxed, so a missing key stays null rather than false.
     */
    @Expose @SerializedName("permitido")
    private Boolean allowed;

    public ApiResponse() {
    }

    public ApiResponse(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public static boolean isErrorStatus(String status) {
        // Null or blank statuses count as success, as do exactly "0" and "ok" or "sucesso" in any
        // case. "1" or "ERRO" is an error, and so is " 0" with spaces, since only the blank check
        // trims.
        return status != null && !status.trim().isEmpty()
                && !status.equals("0") && !status.equalsIgnoreCase("OK") && !status.equalsIgnoreCase("SUCESSO");
    }

    public boolean hasErrors() {
        return isErrorStatus(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Whether the server allowed the operation; null when the answer does not say.
     */
    public Boolean isAllowed() {
        return allowed;
    }
}
