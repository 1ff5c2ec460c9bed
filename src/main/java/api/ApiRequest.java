/*
 * Serializes the session token under the key "token"; request bodies extend this class and add
 * their own fields.
 */
package api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of request bodies sent to the server: every request carries the session token.
 */
public class ApiRequest {

    @Expose @SerializedName("token")
    private String token;

    /**
     * Leaves token null until setToken is called.
     */
    public ApiRequest() {
    }

    public ApiRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
