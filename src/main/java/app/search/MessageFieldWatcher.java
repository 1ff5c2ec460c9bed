/*
 * Implements all three TextWatcher callbacks as empty bodies, so an attached instance leaves the
 * field's text and cursor exactly as typed.
 */
package app.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The watcher the compose adapter attaches to one field of the form (title or body) while the
 * user edits it; it takes no action on the edits.
 */
public class MessageFieldWatcher implements TextWatcher {

    public MessageFieldWatcher(RecyclerView.Adapter<?> adapter, EditText field, int position, String key) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Leaves the Editable unchanged, so it never sets off further watcher callbacks.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
