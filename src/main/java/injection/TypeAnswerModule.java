/*
 * Holds the answer type names, the request and its view, and passes all three unchanged to each
 * new TypeAnswerPresenter.
 */
package injection;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;
import presenter.TypeAnswerPresenter;
import presenter.TypeAnswerView;

/**
 * What the answer settings presenter is built from: the answer type names, the request being
 * edited and its screen.
 */
public class TypeAnswerModule {

    private final String[] typeAnswers;
    private final NewsToPostRequest request;
    private final TypeAnswerView view;

    public TypeAnswerModule(String[] typeAnswers, NewsToPostRequest request, TypeAnswerView view) {
        this.typeAnswers = typeAnswers;
        this.request = request;
        this.view = view;
    }

    /**
     * A new presenter per call, all sharing the same array, request and view objects.
     */
    public TypeAnswerPresenter providePresenter() {
        return new TypeAnswerPresenter(typeAnswers, request, view);
    }
}
