/*
 * Opens the add-user screen. start() packs the user's LoginPermissions into the intent; onCreate
 * binds the toolbar, sets the title and passes the intent's whole extras bundle to an
 * AddUserFragment in the container. The fragment reads the permissions back under the same
 * EXTRA_PERMISSION_ADD_USER key, so the two must stay in step.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.addUser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import login.LoginResponse;
import org.parceler.Parcels;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import ui.fragments.BaseFragment;

public class AddUserActivity extends BaseActivityFragment {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    private AddUserFragment fragment;

    public static void start(Context context, LoginResponse user) {
        // With a null user an empty LoginPermissions is sent, so the fragment still receives an
        // object under the key.
        LoginPermissions loginPermissionsItem = user != null ? user.getPermissions() : new LoginPermissions();
        Intent intent = new Intent(context, AddUserActivity.class);
        intent.putExtra("EXTRA_PERMISSION_ADD_USER", Parcels.wrap(loginPermissionsItem));
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        // Null until onCreate has created the fragment.
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);

        ButterKnife.bind(this);

        setupToolbar(getResources().getString(R.string.add_user_title), mToolbar, false);

        Bundle bundle = getIntent().getExtras();
        fragment = AddUserFragment.newInstance(bundle);
        addFragment(fragment, R.id.main_activity_fragment_container);
    }
}
