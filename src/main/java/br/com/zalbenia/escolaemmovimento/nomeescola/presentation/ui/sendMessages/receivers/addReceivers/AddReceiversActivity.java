/*
 * Hosts the screens for choosing message receivers. Launcher.start opens it for a result, passing
 * a receivers string and Parceler-wrapped translations. onCreate opens EditReceiversFragment with
 * the parsed receivers when that string is not blank, and ChooseReceiverTypeFragment otherwise.
 * Each BaseFragment shown is pushed onto fragmentStack and added to the fragment back stack; a
 * back press pops both, and onBackStackChanged then sets the title and up icon from the new top.
 * Activity results and permission results are forwarded to the top of fragmentStack.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.editReceivers.EditReceiversFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.receiverType.ChooseReceiverTypeFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import parsing.StudentDataParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

import app.media.AppUtils;

import org.parceler.Parcels;

import ui.fragments.BaseFragment;

public final class AddReceiversActivity extends BaseActivityFragment implements FragmentManager.OnBackStackChangedListener {

    /**
     * Mirrors the fragment back stack: showFragment pushes, onBackPressed pops, and its top is the
     * fragment that gets titles and forwarded results.
     */
    private Stack<BaseFragment> fragmentStack;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    private static final String receiversExtraKey = "EXTRA_RECEIVERS";
    private static final String translationsExtraKey = "EXTRA_TRANSLATIONS";
    /**
     * The private constructor makes this the only Launcher.
     */
    public static final Launcher Companion = new Launcher();
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public AddReceiversActivity() {
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final String getReceiversKey() {
            return AddReceiversActivity.getReceiversExtraKey();
        }

        public final String getTranslationsKey() {
            return AddReceiversActivity.getTranslationsExtraKey();
        }

        /**
         * A null activity starts nothing. The result comes back with request code 1, and on
         * Lollipop and later the launch uses a scene transition animation.
         */
        public final void start(Activity activity, String receivers, Translations translations) {
            if (activity != null) {
                Intent intent = new Intent(activity, AddReceiversActivity.class);
                intent.putExtra(this.getReceiversKey(), receivers);
                intent.putExtra(this.getTranslationsKey(), Parcels.wrap(translations));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Bundle options = ActivityOptions.makeSceneTransitionAnimation(activity).toBundle();
                    activity.startActivityForResult(intent, 1, options);
                } else {
                    activity.startActivityForResult(intent, 1);
                }
            }
        }
    }

    public static final String getReceiversExtraKey() {
        return receiversExtraKey;
    }

    public static final String getTranslationsExtraKey() {
        return translationsExtraKey;
    }

    @Override
    public void onBackStackChanged() {
        // With an empty back stack no fragment is left to describe, so the title and icon stay as
        // they are.
        if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return;
        }
        BaseFragment current = this.getCurrentFragment();
        if (current != null) {
            this.setTitle(current.getScreenTitle());
        }

        if (this.getSupportActionBar() != null) {
            // More than one stacked fragment shows a back arrow, and the first fragment alone
            // shows a close icon; for example, after the first fragment and one more are shown,
            // size 2 gives the arrow.
            if (this.fragmentStack.size() > 1) {
                ActionBar actionBar = this.getSupportActionBar();
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            } else {
                ActionBar actionBar = this.getSupportActionBar();
                actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            }
        }

        // Rebuilds the options menu so it is recreated for the new top fragment.
        this.invalidateOptionsMenu();
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        // Returns null on an empty stack instead of letting peek throw.
        BaseFragment fragment = null;
        Stack<BaseFragment> stack = this.fragmentStack;
        if (stack.size() > 0) {
            Stack<BaseFragment> fragmentStack;
            fragmentStack = this.fragmentStack;
            fragment = fragmentStack.peek();
        }

        return fragment;
    }

    public final Toolbar getToolbar() {
        Toolbar toolbar = this.mToolbar;
        return toolbar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects a fragment on the stack, which holds once onCreate has shown the first one.
        final Fragment fragment = this.getCurrentFragment();

        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        BaseFragment backFragment = null;
        if (fragmentStack != null) {
            // Popped before super.onBackPressed, so fragmentStack already has the new top when
            // onBackStackChanged runs.
            backFragment = fragmentStack.pop();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupTransitions();
        this.setContentView(R.layout.fragment_container_activity);
        ButterKnife.bind(this);

        // Created before the back-stack listener is added and before showFragment runs, since both
        // use it.
        this.fragmentStack = new Stack<>();
        this.mUseInverseActionBarColors = false;
        this.setupToolbar("", this.getToolbar(), true);
        this.getSupportFragmentManager().addOnBackStackChangedListener(this);
        BaseFragment fragment;
        Translations translations;
        if (this.getIntent() != null) {
            String receivers = this.getIntent().getStringExtra(this.receiversExtraKey);
            Parcelable parcelable = this.getIntent().getParcelableExtra(this.translationsExtraKey);
            translations = (Translations) Parcels.unwrap(parcelable);
            // A non-blank receivers string means existing receivers are edited; a blank one starts
            // with choosing a receiver type.
            if (!AppUtils.isBlank(receivers)) {
                fragment = EditReceiversFragment.factory.newInstance(StudentDataParser.parse(receivers), translations);
            } else {
                fragment = ChooseReceiverTypeFragment.newInstance(translations);
            }
        } else {
            // Without an intent, the chooser opens with null translations.
            fragment = ChooseReceiverTypeFragment.newInstance((Translations) null);
        }

        this.showFragment(fragment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = this.getCurrentFragment();

        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Only BaseFragment instances are shown; null or any other type is ignored, so
        // fragmentStack holds nothing else.
        if (fragment != null && fragment instanceof BaseFragment) {
            this.fragmentStack.push((BaseFragment) fragment);


            BaseFragment baseFragment = (BaseFragment) fragment;
            //noinspection ConstantConditions
            Number defaultId = baseFragment.getDefaultId();
            // A positive default id is used as the title resource, and zero or less keeps the
            // current title.
            if (defaultId.intValue() > 0) {
                this.setTitle(baseFragment.getDefaultId().intValue());
            }

            // 4097 opens the fragment with the standard open transition
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            // The fragment is tagged and added to the back stack under its class name, so each one
            // shown adds one back-stack entry matching its fragmentStack push.
            transaction.replace(R.id.main_activity_fragment_container, fragment, fragment.getClass().getName()).setTransition(4097).addToBackStack(fragment.getClass().getName()).commit();
        }

    }
}
