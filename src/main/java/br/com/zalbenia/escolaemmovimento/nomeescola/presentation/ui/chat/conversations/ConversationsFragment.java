/*
 * Shows the stored conversations for the current user through an adapter that follows a Realm
 * query, so the list changes when storage does rather than when the server replies. The Realm
 * instance opened in onCreateView is shared by the query and by the selection made on tap, and is
 * closed in onDestroyView. Every onResume starts a server fetch whose callbacks only manage the
 * spinner and report errors; onPause calls repository.onDestroy and stops the spinner.
 * onDataChanged toggles the empty view whenever the adapter reports a change.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.chat.conversations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import java.util.List;

import adapters.CollectionAdapterBase;
import app.data.remote.ConversationRepository;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.chat.chat.ChatMessagesFragment;
import cache.MessageCacheCleaner;
import callbacks.ErrorCallback;
import conversation.Conversation;
import io.realm.Realm;
import listeners.ItemClickListener;
import navigation.MessageUtils;
import ui.fragments.BaseFragment;

/**
 * The user's chat conversations (menu CHAT): the open one first, then by last activity, each with
 * its last message and unread count. The stored list shows at once and is refreshed from the
 * server on resume and on pull; a tap opens the conversation.
 */
public class ConversationsFragment extends BaseFragment implements ItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        CollectionAdapterBase.DataChangedListener {

    /** Menu type of a single conversation screen (its id under "ID_CONVERSATION"). */
    public static final String CONVERSATION_MENU_TYPE = "CHAT_CONVERSA";

    private Realm realm;
    private ConversationRepository repository;
    private ConversationsAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;

    public static ConversationsFragment newInstance() {
        return new ConversationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.conversations_fragment, container, false);
        refreshLayout = view.findViewById(R.id.conversations_swipe_refresh);
        emptyView = view.findViewById(R.id.conversations_empty);
        RecyclerView recyclerView = view.findViewById(R.id.conversations_recycler_view);
        // Opened per view; the adapter's results and the select call depend on it staying open
        // until onDestroyView.
        realm = Realm.getDefaultInstance();
        repository = new ConversationRepository(requireContext());
        // The query result is live and the adapter is built with auto-update on, so stored changes
        // reach the list without a new adapter.
        adapter = new ConversationsAdapter(MessageCacheCleaner.getConversations(realm,
                getCurrentUser().getUserInternalKey()), this);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Sets the empty view for the data already stored, before any change is reported.
        onDataChanged();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch starts on every resume, including the first, so the stored list shown at once is
        // followed by a server refresh.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the fetch onResume starts; a later resume begins a new one.
        repository.onDestroy();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closed after super.onDestroyView; a new instance is opened the next time the view is
        // created.
        realm.close();
    }

    @Override
    public void onRefresh() {
        // Shown at once, also on resume, where no pull started it.
        refreshLayout.setRefreshing(true);
        repository.fetchConversations(getCurrentUser(), new Response.Listener<List<Conversation>>() {
            @Override
            public void onResponse(List<Conversation> response) {
                // The reply may come after the view is gone, so the UI is only touched while
                // content can be shown; the list itself is not used, since the adapter follows
                // storage.
                if (!cannotShowContent()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                // Same guard for errors, which are shown through actionListener.
                if (!cannotShowContent()) {
                    refreshLayout.setRefreshing(false);
                    actionListener.showError(error);
                }
            }
        });
    }

    @Override
    public void onDataChanged() {
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A null conversation or a detached fragment makes the tap do nothing.
        Conversation conversation = adapter.getItem(position);
        if (conversation == null || getActivity() == null) {
            return;
        }
        int id = conversation.getId();
        String name = conversation.getName();
        // Records the tapped conversation through MessageCacheCleaner.select before the chat
        // screen for the same id opens.
        MessageCacheCleaner.select(realm, getCurrentUser().getUserInternalKey(), id);
        // Titles the menu item with the conversation name; openFragment receives it with the chat
        // fragment for this id.
        MenuItem menuItem = new MenuItem(CONVERSATION_MENU_TYPE);
        menuItem.setTitle(name);
        MessageUtils.openFragment(getActivity(), menuItem, ChatMessagesFragment.newInstance(id), true);
    }

    @Override
    public String getScreenTitle() {
        // getString needs an attached fragment, so an empty title is returned when content cannot
        // be shown.
        return cannotShowContent() ? "" : getString(R.string.conversations_title);
    }

    static class ConversationsAdapter extends CollectionAdapterBase<Object, Object, Conversation, ConversationsAdapter.Holder> {

        private final ItemClickListener clickListener;

        ConversationsAdapter(io.realm.OrderedRealmCollection<Conversation> data, ItemClickListener clickListener) {
            // true turns on auto-update, so the rows follow the live query.
            super(data, true);
            this.clickListener = clickListener;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(Holder holder, int position) {
            Conversation conversation = getItem(position);
            // A null name is shown as empty text with "?" as its initial; "maths" shows "M".
            String name = conversation.getName() != null ? conversation.getName() : "";
            holder.initial.setText(name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase());
            holder.name.setText(name);
            holder.lastMessage.setText(conversation.getLastMessage());
            int unread = conversation.getUnreadCount();
            // The count text is set even when hidden, so a recycled row never keeps an old number.
            holder.unread.setText(String.valueOf(unread));
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }

        class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final TextView initial;
            final TextView name;
            final TextView lastMessage;
            final TextView unread;

            Holder(View view) {
                super(view);
                initial = view.findViewById(R.id.conversation_item_initial);
                name = view.findViewById(R.id.conversation_item_name);
                lastMessage = view.findViewById(R.id.conversation_item_last_message);
                unread = view.findViewById(R.id.conversation_item_unread);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // No null check is made here; the fragment always passes itself as the listener.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
