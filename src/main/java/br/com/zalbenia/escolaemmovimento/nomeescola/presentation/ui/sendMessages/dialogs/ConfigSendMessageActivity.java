/*
 * Hosts one settings fragment for a message being written, choosing the schedule fragment or the
 * answer-settings fragment from the request code passed in by Launcher.start. The launcher puts
 * the wrapped request and the code into the intent. The chosen fragment receives that whole extras
 * bundle as its arguments, so it finds the request under "REQUEST_NEWS".
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import org.parceler.Parcels;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.schedule.ConfigScheduleFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.typeAnswer.ConfigTypeAnswerFragment;
import ui.fragments.BaseFragment;

/**
 * Settings of a message being written: its answer settings or its schedule, by the request code it
 * was started with. The screen ends with result -20 and the updated request under "REQUEST_NEWS".
 */
public class ConfigSendMessageActivity extends BaseActivityFragment {

    private static final String EXTRA_REQUEST_CODE = "EXTRA_REQUEST_CODE";

    public static final Launcher Companion = new Launcher();

    private BaseFragment fragment;

    /**
     * Callers use these codes both to start the screen and to tell its result apart in their own
     * result handling.
     */
    public static final class Launcher {
        private static final int TYPE_ANSWER_REQUEST_CODE = 30;
        private static final int SCHEDULE_REQUEST_CODE = 31;

        private Launcher() {
        }

        public int getTypeAnswerRequestCode() {
            return TYPE_ANSWER_REQUEST_CODE;
        }

        public int getScheduleRequestCode() {
            return SCHEDULE_REQUEST_CODE;
        }

        public void start(Activity activity, NewsToPostRequest request, int requestCode) {
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, ConfigSendMessageActivity.class);
            intent.putExtra("REQUEST_NEWS", Parcels.wrap(request));
            // The code is also stored as an extra, because onCreate reads it from here to choose
            // the fragment and the title.
            intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);

        // Without extras, getInt gives 0, which is not the schedule code, so the answer settings
        // open with no request in their arguments.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        boolean schedule = extras.getInt(EXTRA_REQUEST_CODE) == Companion.getScheduleRequestCode();
        // The toolbar title follows the same choice as the fragment.
        setupToolbar(getString(schedule ? R.string.schedule_title : R.string.answer_type_title),
                (Toolbar) findViewById(R.id.toolbar), true);

        // After recreation the fragment manager already holds the fragment, so a new one is added
        // only on a fresh start and no second copy is stacked.
        fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment_container);
        if (fragment == null) {
            fragment = schedule ? ConfigScheduleFragment.newInstance(extras)
                    : ConfigTypeAnswerFragment.Companion.newInstance(extras);
            replaceFragment(fragment, R.id.main_activity_fragment_container, fragment.getClass().getName());
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return fragment;
    }
}
