/*
 * Shows one web page. The intent's data URI, as a string, and its "title" extra go to a
 * WebViewFragment placed in the container, and the same title goes to the toolbar.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.links;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.links.WebViewFragment;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WebViewActivity extends BaseActivityFragment {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    private Uri data;
    private String title;
    private WebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        data = getIntent().getData();
        // With no data URI no fragment is added, but the toolbar is still set, with a null title
        // if the extra is absent.
        if (data != null) {
            fragment = WebViewFragment.newInstance(data.toString(), title);
            addFragment(fragment, R.id.main_activity_fragment_container);
        }

        setupToolbar(title, mToolbar, true);
    }
}
