/*
 * Screen that hosts the SMS login form. start builds the launch intent with a boolean container
 * flag as an extra. onCreate sets the container layout and adds an SMSLoginFragment that gets all
 * of the intent's extras as its arguments, where the flag is read back under the same key.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.smsLogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import config.DebugConfig;

public class SMSLoginActivity extends BaseActivityFragment  {
    public static void start(Context context, boolean shouldShowContainer){
        Intent intent = new Intent(context, SMSLoginActivity.class);
        intent.putExtra(DebugConfig.EXTRA_APP_CONTAINER, shouldShowContainer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_container_activity);

        addFragment(SMSLoginFragment.newInstance(getIntent().getExtras()), R.id.main_activity_fragment_container);
    }
}
