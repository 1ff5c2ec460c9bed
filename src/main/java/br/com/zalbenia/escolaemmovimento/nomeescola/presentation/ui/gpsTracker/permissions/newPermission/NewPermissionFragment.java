package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.newPermission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import navigation.MessageUtils;
import ui.fragments.BaseFragment;

/**
 * First step of a new pick-up permission: permanent or temporary. The choice goes on to the
 * document search as "EXTRA_PERMANENT".
 */
public class NewPermissionFragment extends BaseFragment {

    public static final Factory factory = new Factory();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.permission_new_type, container, false);
        view.findViewById(R.id.permission_new_permanent_btn).setOnClickListener(v -> openDocument(true));
        view.findViewById(R.id.permission_new_temporary_btn).setOnClickListener(v -> openDocument(false));
        return view;
    }

    private void openDocument(boolean permanent) {
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_PERMANENT", permanent);
        MessageUtils.openMenuItem(getActivity(), new MenuItem("NEW_PERMISSION_DOCUMENT"), args, false);
    }

    public static final class Factory {
        private Factory() {
        }

        public NewPermissionFragment create() {
            return new NewPermissionFragment();
        }
    }
}
