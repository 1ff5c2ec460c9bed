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

import service.MessageService;

import parser.UserParser;

import model.Message;

import io.realm.OrderedRealmCollection;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kd.h_2;

import request.MessageRequest;

import nd.b_2;

import storage.ChatStorage;

import cache.NewsCacheCleaner;

import org.json.JSONException;
import org.json.JSONObject;

import loader.AsyncLoader;

import ui.fragments.BaseFragment;

import ui.images.ImageUtils;

import listeners.ErrorCallback;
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
    private b_2 updateDisposable;
    private LinearLayoutManager layoutManager;
    private MessageService messageService;
    private ChatMessagesAdapter adapter;
    private MessageRequest messageRequest;
    private ChatStorage chatStorage;
    private Unbinder unbinder;
    private boolean canLoadOlder, firstLoad;
    private int conversationId;

    /**
     * The id is unboxed into the bundle, so a null id throws NullPointerException. It is read back
     * under the same key, with 0 as the default.
     */
    public static ChatMessagesFragment newInstance(Integer id) {
        ChatMessagesFragment chatMessagesFragment = new ChatMessagesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ID_CONVERSATION", id);
        chatMessagesFragment.G5(bundle);
        return chatMessagesFragment;
    }

    @Override
    public View E4(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.E4(layoutInflater, viewGroup, bundle);
        View rootView = layoutInflater.inflate(R.layout.chat_messages_fragment, viewGroup, false);
        unbinder = ButterKnife.bind(this, rootView);
        mSend.setOnClickListener(this);
        // The key must match newInstance. A missing argument gives conversation 0.
        conversationId = F3().getInt("ID_CONVERSATION", 0);
        chatStorage = new NewsCacheCleaner();
        messageService = new MessageRepository(A3(), chatStorage);
        mLoadingData.setVisibility(View.VISIBLE);
        mNoData.setVisibility(View.GONE);
        mMessageToSend.addTextChangedListener(this);
        // Send starts disabled and gray. onTextChanged enables it once text is typed.
        mSend.setEnabled(false);
        setSendButtonColor(R.color.gray);
        firstLoad = true;
        canLoadOlder = true;
        return rootView;
    }

    @Override
    public void F4() {
        super.F4();
        chatStorage.close();
    }

    @Override
    public void H4() {
        super.H4();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void V4() {
        super.V4();
        getAdapter().setListener(this);
        startUpdates();
    }

    @Override
    public void Q4() {
        // Order: stop polling, close the conversation, then detach the listener. V4 reattaches the
        // listener together with starting polling.
        stopUpdates();
        leaveConversation();
        getAdapter().setListener(null);
        super.Q4();
    }

    @Override
    public void Z4(View view, Bundle savedInstanceState) {
        super.Z4(view, savedInstanceState);
        setupRecyclerView();
        loadMessages(0);
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(A3());
        layoutManager.E2(LinearLayoutManager.VERTICAL);
        layoutManager.G2(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.n(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = layoutManager.a2();
                // The dy != 0 check ignores callbacks RecyclerView sends with zero deltas after a
                // layout change, so only a real scroll to the top asks for older messages.
                if (dy != 0 && canLoadOlder && position == 0) {
                    // This is cleared before the request so further scroll events at the top start
                    // no duplicate load. The type 2 result sets it again.
                    canLoadOlder = false;
                    getAdapter().setShowLoadMore(true);
                    loadMessages(2);
                }
            }
        });
        setAdapterData(chatStorage.getConversationMessages(conversationId));
    }

    private ChatMessagesAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ChatMessagesAdapter(A3(), this, true);
            mRecyclerView.setAdapter(adapter);
        }
        return adapter;
    }

    private void leaveConversation() {
        chatStorage.closeConversation(conversationId, null);
    }

    private void setSendButtonColor(int color) {
        if (A3() != null) {
            mSend.setImageDrawable(ImageUtils.tintDrawable(u.a_2.e(A3(), R.drawable.ic_send_white_24dp), u.a_2.c(A3(), color)));
        }
    }

    /**
     * User and conversation are set only once. Message, offset and id are overwritten on every
     * call because polling and sending share this one request.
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
        // Types 1 and 2 fall back to 0 when no reference id exists, for example a poll while the
        // adapter is still empty.
        String idMessage = getReferenceMessageId(requestType);
        if (TextUtils.isEmpty(idMessage)) {
            requestType = 0;
        }
        // The request type itself is sent as the offset.
        buildMessageRequest(requestType, idMessage, null);
        // This final copy is for the callbacks, because requestType may have been reassigned
        // above.
        final Integer type = requestType;
        messageService.getMessages(messageRequest, new AsyncLoader.LoadCallback<List<Message>>() {
            @Override
            public void onLoaded(List<Message> messageList) {
                if (canShowContent()) {
                    return;
                }
                updateEmptyState();
                Message lastMessage = (Message) getAdapter().getItem(getAdapter().getLastIndex());
                markLastMessageRead(lastMessage);
                // When the footer loading row is showing, it is removed and the list scrolls to
                // the new last item.
                if (getAdapter().getFooterLoading()) {
                    getAdapter().setFooterLoading(false);
                    getAdapter().removeItem(getAdapter().getItemCount() - 1);
                    mRecyclerView.o1(getAdapter().getItemCount() - 1);
                } else if (layoutManager.e2() + messageList.size() + 1 == getAdapter().getLastIndex()) {
                    mRecyclerView.o1(getAdapter().getItemCount() - 1);
                }
                if (type == 0) {
                    // The empty view is shown only when an initial load returns nothing and the
                    // adapter is still empty.
                    if (messageList.size() == 0 && getAdapter().getItemCount() == 0) {
                        mLoadingData.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Only the first non-empty new-message poll stores a last message. Its
                    // position is the list size, e.g. 3 messages gives position 3.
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
                if (canShowContent()) {
                    return;
                }
                handleError(exception);
            }
        });
    }

    protected void markLastMessageRead(Message message) {
        if (message != null && !message.isRead()) {
            chatStorage.markAsRead(conversationId, message.getServerId(), null);
        }
    }

    private void handleError(Exception exception) {
        String errorMessage = exception.getMessage();
        try {
            if (!TextUtils.isEmpty(errorMessage)) {
                JSONObject json = new JSONObject(errorMessage);
                String statusError = UserParser.getString(json, "status");
                // Status "5" or "1" removes the conversation locally. An error message that is not
                // JSON is only logged. In both cases the error is shown and polling stops.
                if (statusError.compareTo("5") == 0 || statusError.compareTo("1") == 0) {
                    chatStorage.removeConversation(conversationId, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appDialogs.showError(exception);
        stopUpdates();
    }

    private String getReferenceMessageId(Integer type) {
        Message lastMessage = null;
        // Type 1 takes the last adapter item and type 2 the first. Any other type, or an empty
        // adapter, gives null, which loadMessages turns into an initial load.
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
        // Offset 0 and no reference id. The typed text replaces any earlier message in the shared
        // request.
        buildMessageRequest(0, null, mMessageToSend.getText().toString());
        mLoadingSendMessage.setVisibility(View.VISIBLE);
        messageService.sendMessage(messageRequest, new AsyncLoader.LoadCallback<List<Message>>() {
            @Override
            public void onLoaded(List<Message> messageList) {
                if (canShowContent()) {
                    return;
                }
                // Send was disabled in onClick, so it is re-enabled on both success and error.
                mSend.setEnabled(true);
                mMessageToSend.setText("");
                mLoadingSendMessage.setVisibility(View.GONE);
                mRecyclerView.u1(getAdapter().getItemCount() - 1);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception exception) {
                if (canShowContent()) {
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
        // This does nothing when A3() is null or when a view field is null, as unbind sets those
        // fields to null.
        if (A3() != null && mLoadingData != null && mNoData != null) {
            if (getAdapter().getItemCount() > 0) {
                mLoadingData.setVisibility(View.GONE);
                mNoData.setVisibility(View.GONE);
            } else if (!AppUtils.isNetworkAvailable(A3())) {
                mLoadingData.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    private void stopUpdates() {
        if (updateDisposable != null && updateDisposable.b()) {
            updateDisposable.f();
        }
        // This is called from both Q4 and handleError, so an error also releases the service.
        if (messageService != null) {
            messageService.onDestroy();
        }
    }

    // busca mensagens novas a cada 15 segundos
    protected void startUpdates() {
        updateDisposable = h_2.s(0L, 15L, TimeUnit.SECONDS)
                .w(md.a_2.c())
                .i(new pd.d_2<Long>() {
                    @Override
                    public void a(Long along) throws Exception {
                        loadMessages(1);
                    }
                })
                .g(new pd.a_2() {
                    @Override
                    public void run() {
                    }
                })
                .A();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onDataChanged() {
        if (canShowContent()) {
            return;
        }
        updateEmptyState();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.talks_fragment_send_button) {
            // Send is disabled first so a second tap cannot send twice. It is re-enabled right
            // away if the text is empty.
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
        // State and tint change only when the text switches between empty and non-empty. Other
        // edits return without redrawing the icon.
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
