/*
 * Search bar view that inflates its own layout, reports back-button clicks and every text change
 * to an optional listener, and clears its text when the clear button is pressed. Until
 * setViewController supplies a listener, back clicks and text changes are ignored.
 */
package app.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

public class SearchView2 extends RelativeLayout
        implements View.OnClickListener, TextWatcher {

    private ImageButton backButton;
    private ImageButton clearButton;
    private EditText editText;
    private SearchViewListener viewController;

    public interface SearchViewListener {
        public void onBackClick();
        public void onQueryChanged(String query);
    }

    public SearchView2(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view, so the lookups below find
        // the inflated children.
        View view = inflater.inflate(R.layout.custom_search_view_layout, this);

        backButton = (ImageButton) view.findViewById(R.id.action_bar_back_search_button);
        clearButton = (ImageButton) view.findViewById(R.id.action_bar_clean_edit_text_button);
        editText = (EditText) view.findViewById(R.id.action_bar_search_edit_text);

        viewController = null;

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        editText.addTextChangedListener(this);
    }

    public ImageButton getBackButton() {
        return backButton;
    }

    public EditText getEditText() {
        return editText;
    }

    public SearchViewListener getViewController() {
        return viewController;
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        if (viewId == R.id.action_bar_back_search_button) {
            if (viewController != null) {
                viewController.onBackClick();
            }
        } else if (viewId == R.id.action_bar_clean_edit_text_button) {
            // Clearing goes through the text watcher, so the listener also receives an empty
            // query.
            editText.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Sends the whole current text rather than the changed range, e.g. typing "ab" reports "a"
        // and then "ab".
        if (viewController != null) {
            viewController.onQueryChanged(editText.getText().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setViewController(SearchViewListener viewController) {
        this.viewController = viewController;
    }

}
