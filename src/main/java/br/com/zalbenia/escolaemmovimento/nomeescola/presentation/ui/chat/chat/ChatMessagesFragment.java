/*
 * Shows one chat conversation as a scrolling message list, with a text box and send button.
 * Messages come from chatStorage through the adapter. messageService fetches an initial page when
 * the view is created, polls for newer messages every 15 seconds while resumed, and loads older
 * pages when the user scrolls to the top. Each fetch is shaped by the shared messageRequest and by
 * a request type (0 initial, 1 newer, 2 older), which picks the reference message and how the
 * response updates scrolling, paging flags and empty-state views. Pausing stops polling, releases
 * the service and closes the conversation in storage.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.chat.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.remote.MessageRepository;
import app.media.AppUtils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import services.MessageService;

import parsers.UserParser;

import chat.Message;

import io.realm.OrderedRealmCollection;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import messaging.MessageRequest;

import io.reactivex.disposables.Disposable;

import storage.ChatStorage;

import cache.NewsCacheCleaner;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

import androidx.core.content.ContextCompat;

import ui.fragments.BaseFragment;

import ui.images.ImageUtils;

import callbacks.ErrorCallback;
import listeners.ItemClickListener;

import adapters.CollectionAdapterBase;

public class ChatMessagesFragment extends BaseFragment implements ItemClickListener, View.OnClickListener, CollectionAdapterBase.DataChangedListener, TextWatcher {

    @BindView(R.id.talks_fragment_send_button)
    ImageButton mSend;
    @BindView(R.id.talks_fragment_edit_text)
    EditText mMessageToSend;
    @BindView(R.id.talks_fragment_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.talks_fragment_progress_bar)
    View mLoadingSendMessage;
    @BindView(R.id.talks_fragment_loading_data)
    View mLoadingData;
    @BindView(R.id.talks_fragment_no_data)
    View mNoData;
    private Disposable updateDisposable;
    private LinearLayoutManager layoutManager;
    private MessageService messageService;
    private ChatMessagesAdapter adapter;
    private MessageRequest messageRequest;
    private ChatStorage chatStorage;
    private Unbinder unbinder;
    /**
     * canLoadOlder gates the scroll trigger so only one older-page request runs at a time.
     * firstLoad makes the last message be stored only once, on the first non-empty poll.
     */
    private boolean canLoadOlder, firstLoad;
    private int conversationId;

    /**
     * id must be non-null, because putInt unboxes it.
     */
    public static ChatMessagesFragment newInstance(Integer id) {
        ChatMessagesFragment chatMessagesFragment = new ChatMessagesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ID_CONVERSATION", id);
        chatMessagesFragment.setArguments(bundle);
        return chatMessagesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View rootView = layoutInflater.inflate(R.layout.chat_messages_fragment, viewGroup, false);
        unbinder = ButterKnife.bind(this, rootView);
        mSend.setOnClickListener(this);
        // A missing argument yields conversation 0.
        conversationId = getArguments().getInt("ID_CONVERSATION", 0);
        // chatStorage is created here and closed in onDestroy, so it outlives view recreation.
        // messageService is given the same storage instance.
        chatStorage = new NewsCacheCleaner();
        messageService = new MessageRepository(getActivity(), chatStorage);
        mLoadingData.setVisibility(View.VISIBLE);
        mNoData.setVisibility(View.GONE);
        mMessageToSend.addTextChangedListener(this);
        mSend.setEnabled(false);
        setSendButtonColor(R.color.gray);
        firstLoad = true;
        canLoadOlder = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        chatStorage.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getAdapter().setListener(this);
        startUpdates();
    }

    @Override
    public void onPause() {
        // Order: stop polling, close the conversation, then detach the listener. onResume reattaches the
        // listener together with starting polling.
        stopUpdates();
        leaveConversation();
        getAdapter().setListener(null);
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        loadMessages(0);
    }

    /**
     * Stack-from-end keeps the newest messages at the bottom of the screen.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = layoutManager.findFirstVisibleItemPosition();
                // dy != 0 ignores layout passes that did not come from scrolling. canLoadOlder is
                // cleared before the request so later scroll events do not queue duplicates; the
                // type 2 branch of the response sets it again.
                if (dy != 0 && canLoadOlder && position == 0) {
                    canLoadOlder = false;
                    getAdapter().setShowLoadMore(true);
                    loadMessages(2);
                }
            }
        });
        // The adapter is bound to the stored conversation messages, so fetched messages reach the
        // list through storage rather than through the response list.
        setAdapterData(chatStorage.getConversationMessages(conversationId));
    }

    /**
     * Creates the adapter lazily and attaches it to mRecyclerView, so it must not be called before
     * views are bound in onCreateView.
     */
    private ChatMessagesAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ChatMessagesAdapter(getActivity(), this, true);
            mRecyclerView.setAdapter(adapter);
        }
        return adapter;
    }

    private void leaveConversation() {
        chatStorage.closeConversation(conversationId, null);
    }

    private void setSendButtonColor(int color) {
        if (getActivity() != null) {
            mSend.setImageDrawable(ImageUtils.tintDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_send_white_24dp), ContextCompat.getColor(getActivity(), color)));
        }
    }

    /**
     * The request object is reused. User and conversation are set once; message, offset and
     * message id are overwritten on every call, so each send or fetch replaces the previous
     * values.
     */
    private void buildMessageRequest(Integer offset, String idMessage, String message) {
        if (messageRequest == null) {
            messageRequest = new MessageRequest();
            // esses dados vem do usuario logado no app
            messageRequest.setUser(getCurrentUser());
            messageRequest.setConversationId(conversationId);
        }
        //paginação utilizando o back end
        messageRequest.setMessage(message);
        messageRequest.setOffset(offset);
        messageRequest.setMessageId(idMessage);
    }

    // requestType: 0 = carga inicial, 1 = mensagens novas, 2 = mensagens antigas
    private void loadMessages(Integer requestType) {
        // Type 1 refers to the newest item and type 2 to the oldest. Type 0, or an empty list,
        // gives null, which turns the request into an initial load.
        String idMessage = getReferenceMessageId(requestType);
        if (TextUtils.isEmpty(idMessage)) {
            requestType = 0;
        }
        // The request type is passed as the offset.
        buildMessageRequest(requestType, idMessage, null);
        final Integer type = requestType;
        messageService.fetchMessages(messageRequest, new Response.Listener<List<Message>>() {
            @Override
            public void onResponse(List<Message> messageList) {
                // Responses can arrive after the fragment has lost its views, so each callback
                // exits first when content cannot be shown.
                if (cannotShowContent()) {
                    return;
                }
                updateEmptyState();
                Message lastMessage = (Message) getAdapter().getItem(getAdapter().getLastIndex());
                markLastMessageRead(lastMessage);
                if (getAdapter().getFooterLoading()) {
                    getAdapter().setFooterLoading(false);
                    getAdapter().removeItem(getAdapter().getItemCount() - 1);
                    mRecyclerView.scrollToPosition(getAdapter().getItemCount() - 1);
                } else if (layoutManager.findLastVisibleItemPosition() + messageList.size() + 1 == getAdapter().getLastIndex()) {
                    mRecyclerView.scrollToPosition(getAdapter().getItemCount() - 1);
                }
                if (type == 0) {
                    if (messageList.size() == 0 && getAdapter().getItemCount() == 0) {
                        mLoadingData.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Only a type 1 response that has messages stores its last one, with its
                    // position set to the list size. For example, 5 messages give position 5, and
                    // firstLoad then stops later polls from storing again.
                    if (messageList.size() > 0 && firstLoad && type == 1) {
                        Message newMessage = messageList.get(messageList.size() - 1);
                        newMessage.setPosition(messageList.size());
                        storeLastMessage(newMessage);
                        firstLoad = false;
                    }
                    if (type == 2) {
                        // menos de 50 mensagens: não há mais mensagens antigas
                        if (messageList.size() < 50) {
                            canLoadOlder = false;
                            getAdapter().setShowLoadMore(false);
                        } else {
                            canLoadOlder = true;
                            getAdapter().setShowLoadMore(true);
                        }
                    }
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception exception) {
                if (cannotShowContent()) {
                    return;
                }
                handleError(exception);
            }
        });
    }

    /**
     * Only the last item is checked, and storage is updated only when it is still unread.
     */
    protected void markLastMessageRead(Message message) {
        if (message != null && !message.isRead()) {
            chatStorage.markAsRead(conversationId, message.getServerId(), null);
        }
    }

    private void handleError(Exception exception) {
        // The exception message is parsed as JSON. A non-JSON message goes to the catch, but the
        // error is still shown and polling still stops.
        String errorMessage = exception.getMessage();
        try {
            if (!TextUtils.isEmpty(errorMessage)) {
                JSONObject json = new JSONObject(errorMessage);
                String statusError = UserParser.getString(json, "status");
                // Status "5" or "1" removes the conversation from local storage.
                if (statusError.compareTo("5") == 0 || statusError.compareTo("1") == 0) {
                    chatStorage.removeConversation(conversationId, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        actionListener.showError(exception);
        stopUpdates();
    }

    private String getReferenceMessageId(Integer type) {
        Message lastMessage = null;
        if (getAdapter().getItemCount() > 0) {
            if (type == 1) {
                lastMessage = (Message) getAdapter().getItem(adapter.getItemCount() - 1);
            } else if (type == 2) {
                lastMessage = (Message) getAdapter().getItem(0);
            }
        }
        return lastMessage != null ? lastMessage.getId() : null;
    }

    private void sendTypedMessage() {
        // Offset 0 and a null message id leave only the typed text in the request.
        buildMessageRequest(0, null, mMessageToSend.getText().toString());
        mLoadingSendMessage.setVisibility(View.VISIBLE);
        // The response list is not used here. The new message is expected to reach the list
        // through storage, after which the list scrolls to the last item.
        messageService.sendMessage(messageRequest, new Response.Listener<List<Message>>() {
            @Override
            public void onResponse(List<Message> messageList) {
                if (cannotShowContent()) {
                    return;
                }
                mSend.setEnabled(true);
                mMessageToSend.setText("");
                mLoadingSendMessage.setVisibility(View.GONE);
                mRecyclerView.smoothScrollToPosition(getAdapter().getItemCount() - 1);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception exception) {
                if (cannotShowContent()) {
                    return;
                }
                handleError(exception);
                mLoadingSendMessage.setVisibility(View.GONE);
                mSend.setEnabled(true);
            }
        });
    }

    private void storeLastMessage(Message message) {
        // esses dados vem do usuario logado no app
        Message newMessage = message.getCopy();
        chatStorage.saveLastMessage(newMessage, getCurrentUser().getUserInternalKey(), null);
    }

    private void setAdapterData(OrderedRealmCollection<Message> dataCollection) {
        getAdapter().setData(dataCollection);
    }

    private void updateEmptyState() {
        // This does nothing when getActivity() is null or when a view field is null, as unbind sets those
        // fields to null.
        if (getActivity() != null && mLoadingData != null && mNoData != null) {
            if (getAdapter().getItemCount() > 0) {
                mLoadingData.setVisibility(View.GONE);
                mNoData.setVisibility(View.GONE);
            } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                mLoadingData.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    private void stopUpdates() {
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
        }
        // This is called from both onPause and handleError, so an error also releases the service.
        if (messageService != null) {
            messageService.onDestroy();
        }
    }

    // busca mensagens novas a cada 15 segundos
    protected void startUpdates() {
        // An initial delay of 0 makes the first poll run at once on resume, then every 15 seconds.
        // observeOn runs loadMessages on the main thread, where it touches views.
        updateDisposable = Observable.interval(0L, 15L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long along) throws Exception {
                        loadMessages(1);
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() {
                    }
                })
                .subscribe();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onDataChanged() {
        if (cannotShowContent()) {
            return;
        }
        updateEmptyState();
    }

    @Override
    public void onClick(View view) {
        // The button is disabled before sending so repeated taps cannot send twice; both send
        // callbacks enable it again.
        if (view.getId() == R.id.talks_fragment_send_button) {
            view.setEnabled(false);
            if (!TextUtils.isEmpty(mMessageToSend.getText().toString())) {
                sendTypedMessage();
            } else {
                view.setEnabled(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The tint and enabled state change only when the text switches between empty and
        // non-empty. Other edits return early without re-tinting the drawable.
        if (TextUtils.isEmpty(mMessageToSend.getText())) {
            if (mSend.isEnabled()) {
                setSendButtonColor(R.color.gray);
                mSend.setEnabled(false);
            } else {
                return;
            }
        } else {
            if (!mSend.isEnabled()) {
                setSendButtonColor(android.R.color.holo_blue_dark);
                mSend.setEnabled(true);
            } else {
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
