/*
 * Mutable form data for a message, parcelled with Parceler through its package-private fields and
 * read by SendMessageIntentService to build the post body. Lists start empty, and the optional
 * numbers are boxed so that null can mean "not set".
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage;

import org.parceler.Parcel;

import java.util.ArrayList;
import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Attachment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Receiver;

/**
 * A message to post: title, body, receivers and attachments, with its answer settings (answer
 * type, days to answer) and schedule (a sending date "yyyy-MM-dd HH:mm:ss", or days until it is
 * sent).
 */
@Parcel
public class NewsToPostRequest {

    String title;
    String body;
    /**
     * The getters return this live list, so a caller adding to it changes the request.
     */
    List<Receiver> receivers = new ArrayList<>();
    List<Attachment> attachments = new ArrayList<>();
    /**
     * Sent as "dataAgendamento"; null goes out as JSON null.
     */
    String schedulingDate;
    /**
     * Sent as "diasParaEnvio"; null goes out as JSON null.
     */
    Integer daysUntilSend;
    Integer daysWaitingAnswer;
    /**
     * Null is sent as 0 under "tipoResposta".
     */
    Integer typeAnswer;
    /**
     * The session token, put in the body under "token".
     */
    String token;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<Receiver> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<Receiver> receivers) {
        // Takes a copy, so later changes to the caller's list do not reach the request; null
        // becomes an empty list.
        this.receivers = receivers != null ? new ArrayList<>(receivers) : new ArrayList<Receiver>();
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        // Same rule as setReceivers: a copy, or an empty list for null.
        this.attachments = attachments != null ? new ArrayList<>(attachments) : new ArrayList<Attachment>();
    }

    public String getSchedulingDate() {
        return schedulingDate;
    }

    public void setSchedulingDate(String schedulingDate) {
        this.schedulingDate = schedulingDate;
    }

    public Integer getDaysUntilSend() {
        return daysUntilSend;
    }

    public void setDaysUntilSend(Integer daysUntilSend) {
        this.daysUntilSend = daysUntilSend;
    }

    public Integer getDaysWaitingAnswer() {
        return daysWaitingAnswer;
    }

    public void setDaysWaitingAnswer(Integer daysWaitingAnswer) {
        this.daysWaitingAnswer = daysWaitingAnswer;
    }

    public Integer getTypeAnswer() {
        return typeAnswer;
    }

    public void setTypeAnswer(Integer typeAnswer) {
        this.typeAnswer = typeAnswer;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
