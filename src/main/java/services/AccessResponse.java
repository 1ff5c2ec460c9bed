/*
 * Gson model shared by every access answer. Fields are public and filled by name through
 * @SerializedName, and a field the JSON lacks stays null.
 */
package services;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.contextProfile.ContextProfile;

/**
 * Answer of the access calls. status "OK" is a success; any other status is an error whose text is
 * mensagem.
 */
public class AccessResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("mensagem")
    public String message;

    @SerializedName("usuario")
    public User user;

    @SerializedName("contextos")
    public List<ContextProfile> contexts;

    /**
     * Seconds before another SMS code may be asked for.
     */
    @SerializedName("tempoReenvio")
    public Long resendSeconds;

    public boolean isSuccess() {
        // The comparison ignores case, so "ok" also counts as success. A null status is an error,
        // because equalsIgnoreCase returns false for null.
        return "OK".equalsIgnoreCase(status);
    }
}
