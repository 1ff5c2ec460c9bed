/*
 * Shows a menu's sub-items together with the stored users, and handles taps on them. newInstance
 * serialises the menu and app info into the arguments, and getFragmentMenuItem and getAppInfo
 * parse them on first use and keep the result. onViewCreated creates the user store before
 * building the MenuAdapter, so adapter updates can only arrive after the view exists. Each click
 * carries its row type in the view tag: menu rows open a digital card, a logoff dialog or the
 * item's screen, while user rows switch the session user and restart the app.
 */
package app.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;

import cache.FileCacheCleaner;
import storage.Callback;
import app.data.UserRepository;
import ui.fragments.BaseFragment;
import listeners.ItemClickListener;
import navigation.MessageUtils;
import parsers.ResourcesParser;
import login.LoginResponse;
import serializers.ResourcesSerializer;
import app.session.SessionCache;
import updates.MenuUpdateListener;

public class OptionsFragment extends BaseFragment implements MenuUpdateListener, ItemClickListener {

  private RecyclerView recyclerView;
  private MenuAdapter adapter;
  private LoginResponse appInfo;
  private MenuItem menuItem;
  private UserRepository userStore;

  private void setupList() {

    final LinearLayoutManager layoutManager =
        new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(layoutManager);

    // This fragment is the click listener, so taps come back through onItemClick.
    adapter = new MenuAdapter(
        getFragmentMenuItem().getSubMenus(),
        this,
        userStore.getUsers()
    );

    recyclerView.setAdapter(adapter);
  }

  public static OptionsFragment newInstance(MenuItem menuItem, LoginResponse info) {

    OptionsFragment f = new OptionsFragment();
    Bundle args = new Bundle();

    final String optionsString = ResourcesSerializer.serializeMenu(menuItem);
    final String appInfoString = ResourcesSerializer.serializeAppInfo(info);

    args.putString("EXTRAS_MENU", optionsString);
    args.putString("EXTRAS_APP_INFO_RESOURCES", appInfoString);

    f.setArguments(args);

    return f;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    return inflater.inflate(R.layout.options_fragment, container, false);
  }

  public LoginResponse getAppInfo() {
    if (appInfo == null) {
      // Without arguments an empty LoginResponse is used, and it is cached like a parsed one.
      appInfo = getArguments() != null ? ResourcesParser.parseAppInfo(
          getArguments().getString("EXTRAS_APP_INFO_RESOURCES")) : new LoginResponse();
    }

    return appInfo;
  }

  public MenuItem getFragmentMenuItem() {
    if (menuItem == null) {
      menuItem = getArguments() != null ? ResourcesParser.parseMenu(
          getArguments().getString("EXTRAS_MENU")) : new MenuItem();
    }

    return menuItem;
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onMenuItemUpdated(MenuItem menuItem) {
    adapter.updateItem(menuItem);
  }

  @Override public void onStop() {
    super.onStop();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    recyclerView = view.findViewById(R.id.options_list_view);
    // setupList reads users from this store, so it must be assigned first.
    userStore = new FileCacheCleaner();

    setupList();
  }

  @Override public void onItemClick(View view, final int position) {
    // The tag is the row type set by the holder just before the callback; other values are
    // ignored.
    switch ((int) view.getTag() /* viewType */) {
      case -20:
        handleMenuItemClick(position);
        break;
      case -40:
        handleUserClick(position);
    }
  }

  private void handleMenuItemClick(int position) {

    // The position is already a menu index, because the holder subtracted the user rows.
    MenuItem item = adapter.getMenuItem(position);

    if (item == null) {
      return;
    }

    switch (item.getFragmentType()) {

      case "DIGITAL_CARD_ID":
        // The card is identified by its offset from the first digital card row, not by its menu
        // index.
        MessageUtils.openDigitalCardId(getActivity(), getAppInfo(), adapter.toItemPosition(position));
        break;

      case "LOGOUT":
        actionListener.showLogoffDialog();
        break;

      default:
        MessageUtils.openMenuItem(getActivity(), getAppInfo(), item);
    }
  }

  private void handleUserClick(int position) {
    User user = adapter.getItem(position);
    // Tapping the user who is already selected does nothing.
    if (user != null && !user.getSelected()) {
      SessionCache.getInstance(getContext()).selectUser(user.copy(), new Callback() {
        @Override public void onSuccess() {
          // The app restarts only once the new user has been stored successfully.
          SplashScreenActivity.restartApp(getActivity());
        }

        @Override public void onError(Throwable e) {

        }
      });
    }
  }
}
