/*
 * The calls TypeAnswerPresenter makes into its screen: open the answer-type and date dialogs,
 * redraw the rows, and finish with the updated request.
 */
package presenter;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;

/**
 * The answer settings screen as its presenter drives it.
 */
public interface TypeAnswerView {

    /** The answer types to choose from, with the current one marked. */
    void showTypeAnswerDialog(String[] data, int type);

    /** The date picker for a custom deadline. */
    void showDialog();

    void refresh();

    void finishWithResult(NewsToPostRequest request);
}
