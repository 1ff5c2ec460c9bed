/*
 * Immutable value object with the token, page type and date cursor of one sent-messages page
 * request; all three are set once, in the constructor.
 */
package requests;

/**
 * One page request of the sent-messages list: type 0 asks for the newest messages, type 2 for the
 * messages older than date (the last one shown).
 */
public class DataRequest {

    private final String token;
    private final int type;
    /**
     * The constructor does not check it against the type, so it may hold any value, null included,
     * when type is 0.
     */
    private final String date;

    public DataRequest(String token, int type, String date) {
        this.token = token;
        this.type = type;
        this.date = date;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public String getDate() {
        return date;
    }
}
