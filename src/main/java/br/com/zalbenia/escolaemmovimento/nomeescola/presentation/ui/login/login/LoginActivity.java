/*
 * Login host screen. start() builds the launch intent, and onCreate builds a LoginFragment from
 * those extras and adds it to the container. Activity results are forwarded to that fragment, and
 * messages appear as snackbars on the bound coordinator layout.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import org.parceler.Parcels;

public class LoginActivity extends BaseActivityFragment {

    @BindView(R.id.details_coordinator_layout)
    public CoordinatorLayout mCoordinatorLayout;

    public static String EXTRA_INTERNAL_LOGIN_KEY = "EXTRA_INTERNAL_LOGIN";
    public static String EXTRA_PERMISSION_ADD_USER_KEY = "EXTRA_PERMISSION_ADD_USER";

    private LoginFragment loginFragment;

    public static void start(Activity activity, LoginPermissions permissions, boolean internalLogin, boolean fixClearTop) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_INTERNAL_LOGIN_KEY, internalLogin);

        // Permissions are wrapped with Parceler and added only when present, so a null leaves the
        // extra absent.
        if (permissions != null) {
            intent.putExtra(EXTRA_PERMISSION_ADD_USER_KEY, Parcels.wrap(permissions));
        }

        // With fixClearTop the login starts in a new task. On API 16 and up the caller's affinity
        // stack is also finished, so back does not return to it.
        if (fixClearTop) {
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.addFlags(flags);

            if (Build.VERSION.SDK_INT >= 16) {
                activity.finishAffinity();
            }
        }

        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the fragment also handles results. loginFragment is set in onCreate, which
        // runs before any result is delivered.
        loginFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and bindings must exist before the fragment is added to its container and
        // before showMessage uses mCoordinatorLayout.
        super.setContentView(R.layout.login_container_activity);
        ButterKnife.bind(this);
        loginFragment = LoginFragment.newInstance(getIntent().getExtras());

        addFragment(loginFragment, R.id.main_activity_fragment_container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showMessage(String message) {
        Snackbar.make(
                mCoordinatorLayout,
                message,
                Snackbar.LENGTH_LONG
        ).show();
    }
}
