/*
 * Holds the user and the support request the details screen is built for; both are fixed at
 * construction and nothing here checks them for null.
 */
package app.requisition.ui;

import app.request.SupportRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

/**
 * Injection module of the request details screen: the signed-in user and the request shown.
 */
public class RequisitionModule {

    private final User user;
    private final SupportRequest requisition;

    public RequisitionModule(User user, SupportRequest requisition) {
        this.user = user;
        this.requisition = requisition;
    }

    public User getUser() {
        return user;
    }

    public SupportRequest getRequisition() {
        return requisition;
    }
}
