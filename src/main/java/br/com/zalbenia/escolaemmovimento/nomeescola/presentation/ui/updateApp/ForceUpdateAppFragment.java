/*
 * Shows a screen that asks the user to update the app. newInstance stores a download URL in the
 * fragment arguments. onCreateView inflates the layout, binds the views through ButterKnife and
 * reads the URL back. onViewCreated tints the button with the app's primary color and fills in the
 * message. A button click hands the URL to AppUtils.rateApp with the host activity. The unbinder
 * is released in onDestroyView, so the bound view fields are usable only between onCreateView and
 * onDestroyView.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.updateApp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.media.AppUtils;

import ui.fragments.BaseFragment;

import androidx.core.content.ContextCompat;

import ui.images.ImageUtils;

public class ForceUpdateAppFragment extends BaseFragment {

    //Bind Views
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.update_app_message)
    public TextView mMessageTxv;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.update_action_button)
    public Button mUpdateActionBtn;

    /**
     * Argument key written by newInstance and read in onCreateView; both sides must use this same
     * constant.
     */
    public static final String EXTRAS_URL_DOWNLOAD = "EXTRAS_URL_DOWNLOAD";
    private Unbinder unbinder;

    /**
     * Stays null if the fragment was created without arguments, and is then passed to rateApp as
     * null.
     */
    private String url;

    public static ForceUpdateAppFragment newInstance(String url) {
        ForceUpdateAppFragment forceUpdateAppFragment = new ForceUpdateAppFragment();
        Bundle args = new Bundle();
        args.putString(EXTRAS_URL_DOWNLOAD,url);
        forceUpdateAppFragment.setArguments(args);
        return forceUpdateAppFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.force_update_app_view, container, false);

        unbinder = ButterKnife.bind(this,v);

        // Reading the URL here means it is reloaded from the arguments each time the view is
        // recreated.
        url = getArguments() != null ? getArguments().getString(EXTRAS_URL_DOWNLOAD): null;

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.update_action_button)
    public void OnUpdateBtnClick() {
        // getActivity is null once the fragment is detached, and a click is then ignored rather
        // than crashing.
        if(getActivity() != null) {
            AppUtils.rateApp(getActivity(), url);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getActivity() != null){
            mUpdateActionBtn.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
            mUpdateActionBtn.setBackground(ImageUtils.tintDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.round_shape_white), AppUtils.getPrimaryColor(getActivity())));
        }
        // The app name is substituted into the format string's placeholder, so the message names
        // the app.
        mMessageTxv.setText(getString(R.string.force_update_app_message,
                getString(R.string.app_name)));
    }
}
