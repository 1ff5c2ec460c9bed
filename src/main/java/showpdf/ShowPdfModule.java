/*
 * Holds the PDF URL and builds a ShowPdfPresenter for it, handing the presenter the application
 * context rather than the screen's own Context.
 */
package showpdf;

import android.content.Context;

/**
 * What the PDF screen's presenter is built from: the URL of the PDF it shows.
 */
public class ShowPdfModule {

    private final String url;

    public ShowPdfModule(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public ShowPdfPresenter providePresenter(Context context) {
        return new ShowPdfPresenter(context.getApplicationContext(), url);
    }
}
