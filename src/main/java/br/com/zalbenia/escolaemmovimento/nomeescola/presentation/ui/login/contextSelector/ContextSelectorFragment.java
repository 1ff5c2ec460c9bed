/*
 * Shows the profiles from profileProvider in a vertical list and narrows them as search text
 * arrives. When a row is tapped, it returns that profile's URL to the calling activity as the
 * "REQUEST_BASE_URL" extra with RESULT_OK and finishes it. onCreateView has to bind the views,
 * then inject dependencies, then build the adapter, in that order.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.contextSelector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.contextProfile.ContextProfile;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import data.ProfileProvider;
import ui.fragments.BaseFragment;

import listeners.ItemClickListener;

public class ContextSelectorFragment extends BaseFragment implements ItemClickListener {

  private Unbinder unbinder;

  @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;

  private ContextSelectorAdapter adapter;

  public ProfileProvider profileProvider;

  public static ContextSelectorFragment newInstance(Bundle bundle) {
    ContextSelectorFragment fragment = new ContextSelectorFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.profile_selector_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Injection fills profileProvider, so it must run before the next line reads from it.
    getToolbarHost().inject(this);
    setupAdapter(profileProvider.getProfiles());
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // unbind() nulls mRecyclerView; calling it a second time throws.
    unbinder.unbind();
  }

  private void setupAdapter(List<ContextProfile> profiles) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(layoutManager);

    adapter = new ContextSelectorAdapter(profiles, this);
    mRecyclerView.setAdapter(adapter);

  }

  @Override
  public void onItemClick(View view, int position) {
    Intent resultIntent = new Intent();
    // The position indexes the adapter's filtered list, so the returned URL belongs to the row
    // actually tapped.
    resultIntent.putExtra("REQUEST_BASE_URL", adapter.getProfile(position).getUrl());
    // When the fragment is detached, there is no activity, and the tap is ignored.
    if (getActivity() != null) {
      getActivity().setResult(Activity.RESULT_OK, resultIntent);
      getActivity().finish();
    }
  }

  @Override
  public boolean isShowsProgress() {
    return true;
  }

  @Override
  public void onSearch(String search) {
    if (TextUtils.isEmpty(search)) {
      // An empty search also calls dismissAll on actionListener and still runs the filter, which
      // then restores every profile.
      actionListener.dismissAll();
    }
    // Filtering runs asynchronously; passing a null listener means no completion callback.
    adapter.getFilter().filter(search, null);
  }
}
