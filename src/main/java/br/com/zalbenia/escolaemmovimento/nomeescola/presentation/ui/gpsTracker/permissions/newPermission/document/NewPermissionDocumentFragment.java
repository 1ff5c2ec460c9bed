/*
 * A screen where the user types an 11-character document number, searches for a person through the
 * injected GpsRepository, and then opens a details screen. The details screen receives the number,
 * a permanent flag and the person that was found, or null when the search fails. onCreateView
 * binds the views, runs Dagger injection and reads the permanent flag from the host activity's
 * intent, in that order. The search, the navigation and the result handling all rely on that
 * setup. When the details screen returns RESULT_OK, the host activity also finishes with
 * RESULT_OK.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.newPermission.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleMenuFragmentActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.newPermission.details.NewPermissionDetailsFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import tracker.DaggerGpsTrackerComponent;
import tracker.GpsTrackerModule;

import repository.GpsRepository;

import app.tracker.options.PersonData;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import result.PersonSearchResult;

import ui.fragments.BaseFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import callbacks.ResultCallback;

public final class NewPermissionDocumentFragment extends BaseFragment {
    /**
     * Set by injectDependencies during onCreateView. Read it through getGpsTrackerService, which
     * throws if injection has not run yet.
     */
    @Inject
    public GpsRepository gpsTrackerService;

    /**
     * Filled by NewPermissionDocumentFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView.
     */
    @BindView(R.id.permission_document_et_document)
    public EditText mDocument;
    private static final String permanentExtraKey = "EXTRA_PERMANENT";

    /**
     * Request code passed to startActivityForResultWithMenu. onActivityResult reacts only when the
     * returning request carries this same code.
     */
    private static final int SAVE_REQUEST = 31;

    private Unbinder unbinder;
    /**
     * Read once from the host intent in onCreateView and forwarded unchanged to the details screen
     * in navigateToDetails.
     */
    private boolean isPermanent;
    /**
     * Only created in the constructor and emptied in onDestroyView. Nothing in this class adds
     * entries.
     */
    public Map<Integer, View> viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.permission_new_document, container, false);
        // The extras come from the host activity's intent, not from fragment arguments, so whoever
        // starts that activity must put the permanent flag there.
        Bundle extras = activity.getIntent().getExtras();
        unbinder = ButterKnife.bind(this, view);
        injectDependencies();

        // Throws if the host activity was started without any extras. A missing key inside
        // existing extras does not throw, because getBoolean then returns false.
        Intrinsics.checkNotNull(extras);
        isPermanent = extras.getBoolean(NewPermissionDocumentFragment.permanentExtraKey);

        return view;
    }

    private void injectDependencies() {
        // Builds the GpsTrackerComponent with the toolbar host as its app component and a fresh
        // GpsTrackerModule, then fills the @Inject fields of this fragment.
        DaggerGpsTrackerComponent
                .builder()
                .appComponent(getToolbarHost())
                .gpsTrackerModule(new GpsTrackerModule())
                .build()
                .inject(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    public final void hideLoading() {
        setLoading(false);
    }

    public static final NewPermissionDocumentFragment.Companion companion = new NewPermissionDocumentFragment.Companion((DefaultConstructorMarker) null);

    /**
     * Bundles the document number, isPermanent and the person under keys taken from
     * NewPermissionDetailsFragment.factory, so both screens use the same key strings. person is
     * null when the search failed, and the details screen still opens.
     */
    public final void navigateToDetails(String documentNumber, PersonData person) {
        Intrinsics.checkNotNullParameter(documentNumber, "documentNumber");
        Bundle optionsBundle = companion.newBundle();
        optionsBundle.putString(NewPermissionDetailsFragment.factory.getDocumentKey(), documentNumber);
        optionsBundle.putBoolean(NewPermissionDetailsFragment.factory.getPermanentKey(), isPermanent);
        optionsBundle.putParcelable(NewPermissionDetailsFragment.factory.getUserKey(), person);
        Intent intent = new Intent(getActivity(), SimpleMenuFragmentActivity.class);
        intent.putExtras(optionsBundle);
        // Started for a result with SAVE_REQUEST (31), so the details screen's outcome comes back
        // to onActivityResult in this fragment.
        SimpleMenuFragmentActivity.startActivityForResultWithMenu(
                getActivity(),
                this,
                intent,
                new br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem("NEW_PERMISSION_DETAILS"),
                SAVE_REQUEST);
    }

    /** A saved permission closes this screen too, handing the result on to the type chooser. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The getActivity() null check skips the forwarding if the fragment is no longer attached
        // when the result arrives.
        if (requestCode == SAVE_REQUEST && resultCode == Activity.RESULT_OK && getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    public final void showLoading(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        showDialogMessage(true, false, message);
    }

    public final void showToast2(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Duration 1 is Toast.LENGTH_LONG. Gravity 49 combines Gravity.TOP (48) with
        // CENTER_HORIZONTAL (1), so the toast appears at the top centre, 20 pixels down.
        Toast toast = Toast.makeText(getContext(), message, 1);
        toast.setGravity(49, 0, 20);
        toast.show();
    }

    /**
     * Shows a loading dialog and hides the keyboard, then searches asynchronously. Both outcomes
     * lead to the details screen. An error first shows a not-found toast and passes a null person.
     * In both paths the loading dialog is hidden only after navigation has been started.
     */
    public final void searchDocument(String documentNumber) {
        Intrinsics.checkNotNullParameter(documentNumber, "documentNumber");
        String message = getString(R.string.searching);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.searching)");
        showLoading(message);
        actionListener.hideKeyboard();
        getGpsTrackerService().searchByDocument(documentNumber, new ResultCallback<PersonSearchResult>() {
            @Override
            public void onError(Exception e) {
                String message = getString(R.string.cpf_not_found);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.cpf_not_found)");
                showToast2(message);
                navigateToDetails(documentNumber, null);
                hideLoading();
            }

            @Override
            public void onSuccess(PersonSearchResult result) {
                // Throws if the repository reports success with a null result.
                Intrinsics.checkNotNull(result);
                navigateToDetails(documentNumber, result.person);
                hideLoading();
            }
        });
    }

    /**
     * Accepts exactly 11 characters and rejects anything else with the cpf_text toast. For
     * example, "12345678909" (11 characters) is searched, but "123.456.789-09" (14 characters) is
     * rejected because punctuation counts toward the length.
     */
    @OnClick(R.id.permission_document_btn_search)
    public final void OnClickBuscar(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        String document = getmDocument().getText().toString();
        if (document != null && document.length() == 11) {
            String documentNumber = getmDocument().getText().toString();
            searchDocument(documentNumber);
        } else {
            document = getString(R.string.cpf_text);
            Intrinsics.checkNotNullExpressionValue(document, "getString(R.string.cpf_text)");
            showToast2(document);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the static factory methods. newBundle returns an empty Bundle that navigateToDetails
     * fills.
     */
    public static final class Companion {
        private Companion() {
        }

        public final NewPermissionDocumentFragment newInstance() {
            return new NewPermissionDocumentFragment();
        }

        public final Bundle newBundle() {
            return new Bundle();
        }

        /**
         * Public entry point used by the static companion field. It delegates to the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Creates viewCache here so that clearViewCache never meets a null map.
     */
    public NewPermissionDocumentFragment() {
        viewCache = new LinkedHashMap<>();
    }

    /**
     * Throws UninitializedPropertyAccessException while mDocument is null, for example before
     * binding. The following return is never reached, because that call always throws.
     */
    public final EditText getmDocument() {
        EditText editText = mDocument;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mDocument");
        return null;
    }

    /**
     * Same guard as getmDocument, here for the Dagger-injected repository.
     */
    public final GpsRepository getGpsTrackerService() {
        GpsRepository gpsRepository = gpsTrackerService;
        if (gpsRepository != null) {
            return gpsRepository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("gpsTrackerService");
        return null;
    }
}
