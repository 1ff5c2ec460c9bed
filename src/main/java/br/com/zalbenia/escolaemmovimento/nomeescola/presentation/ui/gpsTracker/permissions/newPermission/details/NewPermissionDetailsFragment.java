/*
 * Reads the document number, the permission type and any person already found from its arguments,
 * or from the hosting activity's extras when there are none. It then fills the name field and
 * loads the current user's entrances into a student picker. Saving stays disabled until at least
 * one distinct student has loaded. save checks the typed name and the picked row, sends the
 * permission through GpsRepository and, on success, ends the activity with RESULT_OK. The students
 * list and the spinner rows are built together, so a spinner position is also an index into
 * students.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.newPermission.details;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tracker.GpsTrackerModule;
import api.ApiResponse;
import app.media.AppUtils;
import app.tracker.options.PersonData;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceClient;
import callbacks.ResultCallback;
import repository.GpsRepository;
import tracking.EntranceResponse;
import ui.fragments.BaseFragment;

/**
 * Last step of a new pick-up permission: the person found by document (or a name typed in when
 * none was found), the student it is for, and saving it.
 */
public class NewPermissionDetailsFragment extends BaseFragment {

    public static final Factory factory = new Factory();

    private GpsRepository repository;
    /**
     * Distinct students in spinner order; only loadStudents fills it, and save reads it through
     * the selected spinner position.
     */
    private final List<EntranceClient> students = new ArrayList<>();
    private String documentNumber;
    private boolean permanent;
    private EditText mNameEdt;
    private Spinner mStudentSpinner;
    private Button mSaveBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.permission_new_details, container, false);
        repository = GpsTrackerModule.provideGpsRepository(requireContext());

        // The screen is opened through the menu, so its values come with the activity's extras.
        Bundle extras = getArguments() != null ? getArguments()
                : (getActivity() != null ? getActivity().getIntent().getExtras() : null);
        // Stays null when no person came with the extras, and then the name is left for the user
        // to type.
        PersonData person = null;
        if (extras != null) {
            documentNumber = extras.getString(factory.getDocumentKey());
            permanent = extras.getBoolean(factory.getPermanentKey());
            person = extras.getParcelable(factory.getUserKey());
        }

        mNameEdt = view.findViewById(R.id.permission_details_name);
        mStudentSpinner = view.findViewById(R.id.permission_details_student);
        mSaveBtn = view.findViewById(R.id.permission_details_save);
        TextView documentTxv = view.findViewById(R.id.permission_details_document);
        TextView typeTxv = view.findViewById(R.id.permission_details_type);

        // A missing document number is masked as an empty string, so the label never shows the
        // text null.
        documentTxv.setText(getString(R.string.update_photo_cpf, AppUtils.applyMask(documentNumber == null ? "" : documentNumber, "###.###.###-##")));
        typeTxv.setText(permanent ? R.string.permission_perm_btn_title : R.string.permission_temp_btn_title);
        if (person != null && person.name != null) {
            mNameEdt.setText(person.name);
        }
        mSaveBtn.setOnClickListener(v -> save());
        // Stays disabled until loadStudents has a non-empty list, so save cannot run before
        // students holds the spinner's rows.
        mSaveBtn.setEnabled(false);
        loadStudents();
        return view;
    }

    private void loadStudents() {
        setLoading(true);
        repository.loadUserEntrances(getCurrentUser(), new ResultCallback<EntranceResponse>() {
            @Override
            public void onSuccess(EntranceResponse result) {
                setLoading(false);
                // Clearing first keeps a repeated load from adding the same students twice.
                students.clear();
                List<String> names = new ArrayList<>();
                Set<String> ids = new HashSet<>();
                for (EntranceClient client : result.getClients()) {
                    // A student comes once per entrance; the picker lists each student once.
                    if (ids.add(client.getId())) {
                        // students and names grow together, so spinner row i and students.get(i)
                        // are the same student; entrances with ids "a", "a", "b" give two rows,
                        // and the "a" row carries the first entrance's name.
                        students.add(client);
                        names.add(client.getName());
                    }
                }
                // The response can arrive after the fragment is detached, when there is no context
                // to build the adapter with; the save button is still updated.
                if (getContext() != null) {
                    mStudentSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
                }
                mSaveBtn.setEnabled(!students.isEmpty());
            }

            @Override
            public void onError(Exception error) {
                // Loading is cleared before the error is shown; the student list and the save
                // button keep their previous state.
                setLoading(false);
                actionListener.showError(error);
            }
        });
    }

    private void save() {
        // The name is trimmed, so spaces alone count as a missing name.
        String name = mNameEdt.getText().toString().trim();
        int position = mStudentSpinner.getSelectedItemPosition();
        // The spinner gives -1 when nothing is selected; the range check also covers an empty
        // students list.
        if (name.isEmpty() || position < 0 || position >= students.size()) {
            showToastResource(R.string.permission_details_missing_data);
            return;
        }
        setLoading(true);
        // The student id is taken from students at the same index the spinner shows.
        repository.createPermission(getCurrentUser(), documentNumber, name, students.get(position).getId(), permanent,
                new ResultCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse result) {
                        setLoading(false);
                        showToastResource(R.string.permission_details_saved);
                        if (getActivity() != null) {
                            // The result is set before finishing so the caller sees RESULT_OK;
                            // NewPermissionFragment's handler closes its chooser on exactly that
                            // code.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        // On failure the screen stays open with the entered values, so saving can
                        // be tried again.
                        setLoading(false);
                        actionListener.showError(error);
                    }
                });
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * These keys are shared with the screens that open this one; onCreateView reads all three
         * under them.
         */
        public String getDocumentKey() {
            return "EXTRA_DOCUMENT";
        }

        public String getPermanentKey() {
            return "EXTRA_PERMANENT";
        }

        public String getUserKey() {
            return "EXTRA_PERSON";
        }

        /**
         * Arguments set here take precedence over the activity's extras when onCreateView looks
         * for its values.
         */
        public NewPermissionDetailsFragment newInstance(Bundle args) {
            NewPermissionDetailsFragment fragment = new NewPermissionDetailsFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
