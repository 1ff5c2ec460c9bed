/*
 * Shows two buttons, permanent and temporary, and each one opens the next step in
 * SimpleMenuFragmentActivity with the chosen type as a boolean extra. That step is started for a
 * result under SAVE_REQUEST. onActivityResult closes this screen only when that request comes back
 * with RESULT_OK, so a step that is cancelled or fails leaves the chooser open for another pick.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.newPermission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleMenuFragmentActivity;
import ui.fragments.BaseFragment;

/**
 * First step of a new pick-up permission: permanent or temporary. The choice goes on to the
 * document search as "EXTRA_PERMANENT".
 */
public class NewPermissionFragment extends BaseFragment {

    public static final Factory factory = new Factory();

    /**
     * Request code that ties the started step to the check in onActivityResult; results with any
     * other code pass through untouched.
     */
    private static final int SAVE_REQUEST = 30;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.permission_new_type, container, false);
        // Each button fixes the type before the next screen opens, so the user cannot reach the
        // next step without a type.
        view.findViewById(R.id.permission_new_permanent_btn).setOnClickListener(v -> openDocument(true));
        view.findViewById(R.id.permission_new_temporary_btn).setOnClickListener(v -> openDocument(false));
        return view;
    }

    private void openDocument(boolean permanent) {
        Intent intent = new Intent(getActivity(), SimpleMenuFragmentActivity.class);
        // The next screen reads the boolean back under this key, and
        // NewPermissionDetailsFragment's factory returns the same key from getPermanentKey.
        intent.putExtra("EXTRA_PERMANENT", permanent);
        SimpleMenuFragmentActivity.startActivityForResultWithMenu(getActivity(), this, intent, new MenuItem("NEW_PERMISSION_DOCUMENT"), SAVE_REQUEST);
    }

    /** A saved permission closes this chooser too: back to the list, which reloads as it resumes. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getActivity is null once the fragment is detached, and then there is no screen to go
        // back from.
        if (requestCode == SAVE_REQUEST && resultCode == Activity.RESULT_OK && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public NewPermissionFragment create() {
            return new NewPermissionFragment();
        }
    }
}
