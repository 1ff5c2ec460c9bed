/*
 * Binds the chat fragment's six view fields to views found in the inflated layout, and clears them
 * again on unbind. The constructor fills the fields from the root view. unbind nulls them so the
 * fragment stops holding views after onDestroyView, and a second unbind throws because the target
 * is already cleared.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.chat.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ChatMessagesFragment_ViewBinding implements Unbinder {

    private ChatMessagesFragment target;

    /**
     * Each lookup is required, so a missing view id or wrong type fails here rather than later.
     */
    public ChatMessagesFragment_ViewBinding(ChatMessagesFragment chatMessagesFragment, View view) {
        this.target = chatMessagesFragment;
        chatMessagesFragment.mSend = Utils.findRequiredViewAsType(view, R.id.talks_fragment_send_button, "field 'mSend'", ImageButton.class);
        chatMessagesFragment.mMessageToSend = Utils.findRequiredViewAsType(view, R.id.talks_fragment_edit_text, "field 'mMessageToSend'", EditText.class);
        chatMessagesFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.talks_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        chatMessagesFragment.mLoadingSendMessage = Utils.findRequiredView(view, R.id.talks_fragment_progress_bar, "field 'mLoadingSendMessage'");
        chatMessagesFragment.mLoadingData = Utils.findRequiredView(view, R.id.talks_fragment_loading_data, "field 'mLoadingData'");
        chatMessagesFragment.mNoData = Utils.findRequiredView(view, R.id.talks_fragment_no_data, "field 'mNoData'");
    }

    @Override
    public void unbind() {
        ChatMessagesFragment chatMessagesFragment = this.target;
        if (chatMessagesFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call take the exception path.
        this.target = null;
        chatMessagesFragment.mSend = null;
        chatMessagesFragment.mMessageToSend = null;
        chatMessagesFragment.mRecyclerView = null;
        chatMessagesFragment.mLoadingSendMessage = null;
        chatMessagesFragment.mLoadingData = null;
        chatMessagesFragment.mNoData = null;
    }
}
