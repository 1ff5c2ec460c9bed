/*
 * Builds and sends a new support request for one channel. newInstance packs the channel and the
 * optional feed message into the arguments as JSON, and onCreateView unpacks them and wires the
 * form with Send disabled. onResume attaches both presenters and, while no student is known yet,
 * asks the resources presenter for the user's clients. The clients come back through
 * onLoginSuccess or onLoginError, which fill the spinner and enable Send, and the attachment
 * presenter reports a picked file through onFileSelected. send() checks the description, builds
 * the JSON body (reading the file into Base64), posts it, stores the returned requests, opens the
 * first one and finishes the activity.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.addSupport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;
import app.request.SupportRequest;
import app.requisition.provider.RequisitionDataManager;
import app.requisition.provider.SupportApi;
import attachments.AttachmentPresenter;
import attachments.PresenterListener;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.details.RequisitionDetailsActivity;
import callbacks.ErrorCallback;
import login.LoginResponse;
import ui.fragments.BaseFragment;

/**
 * The new support request form for one channel: the student it is about, the description, an
 * optional file, and the feed message it came from (when opened from one). Sending posts it,
 * stores the new request and opens it.
 */
public class CreateSupportFragment extends BaseFragment implements View.OnClickListener,
        ClientSelectionListener, PresenterListener {

    /**
     * Argument keys. Both values travel as Gson JSON, so the fragment can be rebuilt from its
     * arguments alone.
     */
    private static final String ARG_CHANNEL = "ARG_CHANNEL_JSON";
    private static final String ARG_FEED_ENTRY = "ARG_FEED_ENTRY_JSON";

    /**
     * Read back from the arguments in onCreateView; feedEntry stays null when none was given.
     */
    private DeliverChannel channel;
    private FeedEntry feedEntry;
    /**
     * The selectable students, in the same order as the spinner's names, so a spinner position
     * indexes this list directly.
     */
    private final List<Client> students = new ArrayList<>();
    private ResourcesPresenter resourcesPresenter;
    private AttachmentPresenter attachmentPresenter;
    /**
     * The file picked for upload, or null. It is set by onFileSelected and read only when sending.
     */
    private FileData attachment;

    private Spinner studentSpinner;
    private EditText descriptionEdit;
    private TextView attachmentName;
    private TextView errorText;
    private Button sendButton;
    private View loadingView;

    public static CreateSupportFragment newInstance(DeliverChannel channel, FeedEntry feedEntry) {
        CreateSupportFragment fragment = new CreateSupportFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        args.putString(ARG_CHANNEL, gson.toJson(channel));
        // No key is written for a missing entry, so getString in onCreateView returns null and
        // feedEntry stays null.
        if (feedEntry != null) {
            args.putString(ARG_FEED_ENTRY, gson.toJson(feedEntry));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.create_support_fragment, container, false);
        Gson gson = new Gson();
        channel = gson.fromJson(getArguments().getString(ARG_CHANNEL), DeliverChannel.class);
        String entryJson = getArguments().getString(ARG_FEED_ENTRY);
        feedEntry = entryJson != null ? gson.fromJson(entryJson, FeedEntry.class) : null;

        ((TextView) view.findViewById(R.id.create_support_channel)).setText(channel.getName());
        studentSpinner = view.findViewById(R.id.create_support_student_spinner);
        descriptionEdit = view.findViewById(R.id.create_support_description);
        attachmentName = view.findViewById(R.id.create_support_attachment_name);
        errorText = view.findViewById(R.id.create_support_error);
        sendButton = view.findViewById(R.id.create_support_send_button);
        loadingView = view.findViewById(R.id.create_support_loading);
        view.findViewById(R.id.create_support_attach_button).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Stays off until onLoginSuccess has at least one student, so send() can always index
        // students.
        sendButton.setEnabled(false);

        resourcesPresenter = getToolbarHost().resourcesPresenter();
        attachmentPresenter = new AttachmentPresenter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        attachmentPresenter.attachView(this);
        resourcesPresenter.attachView(this);
        // Loads only while nothing is known yet, so coming back from the file picker does not
        // reload the students.
        if (students.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            resourcesPresenter.loadResources(getCurrentUser(), false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching here mirrors the attach in onResume and keeps presenter answers from reaching
        // a paused screen.
        resourcesPresenter.attachView(null);
        attachmentPresenter.stop();
    }

    // region ClientSelectionListener: the user's students

    @Override
    public void onLoginSuccess(LoginResponse response) {
        loadingView.setVisibility(View.GONE);
        // Cleared first, so a repeated answer replaces the list instead of adding duplicates.
        students.clear();
        if (response != null && response.getClients() != null) {
            for (Client client : response.getClients()) {
                // "0" stands for "all students" in the school's lists, not for a student.
                if (client.getId() != null && !"0".equals(client.getId())) {
                    students.add(client);
                }
            }
        }
        // Example: if the only clients have ids "0" and null, the list stays empty, the error
        // names the channel and Send stays off.
        if (students.isEmpty()) {
            errorText.setText(getString(R.string.error_no_clients_support_channel_feed, channel.getName()));
            errorText.setVisibility(View.VISIBLE);
            sendButton.setEnabled(false);
            return;
        }
        List<String> names = new ArrayList<>();
        for (Client student : students) {
            names.add(student.getName());
        }
        // The adapter shows names built in the same order as students, which keeps spinner
        // positions aligned with the list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        studentSpinner.setAdapter(adapter);
        errorText.setVisibility(View.GONE);
        sendButton.setEnabled(true);
    }

    @Override
    public void onLoginStatus(boolean success, String message) {
    }

    @Override
    public void onLoginError(Exception exception, LoginResponse response) {
        loadingView.setVisibility(View.GONE);
        // An error that still carries a response is handled as a success with that response, so
        // the form can still be filled.
        if (response != null) {
            onLoginSuccess(response);
        } else {
            actionListener.showError(exception);
        }
    }

    // endregion

    // region PresenterListener: the optional file

    @Override
    public void openImageCrop(Uri uri, int requestCode) {
        // Feeds the chosen uri straight back as a successful REQUEST_FILE result, so no crop step
        // runs and the given requestCode is not used.
        attachmentPresenter.onActivityResult(getContext(), AttachmentPresenter.REQUEST_FILE,
                android.app.Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Override
    public void handleException(Exception exception) {
        actionListener.showError(exception);
    }

    @Override
    public void onFileSelected(FileData file) {
        attachment = file;
        attachmentName.setText(file.getName());
        attachmentName.setVisibility(View.VISIBLE);
    }

    @Override
    public void startActivityIfResolvable(Intent intent, int requestCode) {
        // If no app can handle the intent, or the fragment has no activity, nothing is started and
        // no error is shown.
        if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results go to the attachment presenter, which reports a chosen file through
        // onFileSelected.
        attachmentPresenter.onActivityResult(getContext(), requestCode, resultCode, data);
    }

    // endregion

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_support_attach_button) {
            attachmentPresenter.requestFile();
        } else if (v.getId() == R.id.create_support_send_button) {
            send();
        }
    }

    private void send() {
        String description = descriptionEdit.getText().toString().trim();
        // The text is trimmed first, so a description of only whitespace counts as empty and
        // blocks the send.
        if (description.isEmpty()) {
            descriptionEdit.setError(getString(R.string.create_support_description_required));
            return;
        }
        // Send is enabled only when students is not empty, so this position is always in range.
        Client student = students.get(studentSpinner.getSelectedItemPosition());
        // SupportApi.body starts the request from the user's token, and the fields below are added
        // to it.
        JSONObject body = SupportApi.body(getCurrentUser().getToken());
        try {
            body.put("idCanal", channel.getId().intValue());
            body.put("idCliente", student.getId());
            body.put("descricao", description);
            // idMensagem links the request to the feed message, and only when the entry has an id.
            if (feedEntry != null && feedEntry.getId() != null) {
                body.put("idMensagem", feedEntry.getId().intValue());
            }
            if (attachment != null) {
                JSONObject file = new JSONObject();
                file.put("nome", attachment.getName());
                file.put("tipo", attachment.getMimeType());
                // readBase64 can throw IOException. That is caught below together with the JSON
                // errors, so nothing is posted.
                file.put("conteudo", readBase64(attachment));
                body.put("anexo", file);
            }
        } catch (JSONException | IOException e) {
            actionListener.showError(e);
            return;
        }
        // Send is disabled during the call so a second tap cannot post the same request again. The
        // error path turns it back on.
        sendButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        SupportApi.post(getActivity(), SupportApi.CREATE, body, "CREATE_SUPPORT", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The answer is parsed before the detach check. When the fragment has lost its
                // activity, nothing is stored or opened.
                List<SupportRequest> created = SupportApi.parseRequests(response, "solicitacoes");
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                new RequisitionDataManager(getCurrentUser()).saveAll(created);
                showToast(getString(R.string.create_support_sent));
                // The first returned request is opened, and the activity is then finished, so
                // going back from the details skips this form.
                if (!created.isEmpty()) {
                    RequisitionDetailsActivity.start(getActivity(), created.get(0), feedEntry);
                }
                getActivity().finish();
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                // Once detached, the error is dropped and no views are touched.
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                sendButton.setEnabled(true);
                actionListener.showError(error);
            }
        });
    }

    /**
     * Reads the whole file into memory and encodes it as one unwrapped Base64 line. For example, a
     * 10-byte file makes 4 groups of up to 3 bytes, which become 16 characters.
     */
    private String readBase64(FileData file) throws IOException {
        InputStream in = getActivity().getContentResolver().openInputStream(file.getUri());
        // openInputStream can return null. That case becomes an IOException naming the file, so
        // send() reports it like any read error.
        if (in == null) {
            throw new IOException(file.getName());
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies up to 8 KB at a time until read stops returning bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            // Closed in finally, so the stream is released even when reading or encoding fails.
            in.close();
        }
    }
}
