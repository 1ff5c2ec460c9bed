package app.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches one field of the compose form (title or body) and keeps its latest text under the
 * field's key, in the form the compose adapter takes as a change payload ({@link #getPayload}).
 */
public class MessageFieldWatcher implements TextWatcher {

    private final RecyclerView.Adapter<?> adapter;
    private final EditText field;
    private final int position;
    private final String key;
    private String text = "";

    public MessageFieldWatcher(RecyclerView.Adapter<?> adapter, EditText field, int position, String key) {
        this.adapter = adapter;
        this.field = field;
        this.position = position;
        this.key = key;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        text = s != null ? s.toString() : "";
    }

    /** The field's latest text as {key: text}. */
    public Bundle getPayload() {
        Bundle bundle = new Bundle();
        bundle.putString(key, text);
        return bundle;
    }

}
