/*
 * Shows the session's menu as a vertical list and routes taps, toolbar actions and the floating
 * button to screens opened through MessageUtils. onCreate binds the views and marks a sync as in
 * progress. onSessionLoaded then stores the session, fills or refreshes the adapter and
 * invalidates the options menu so visibility is recomputed from the new permissions. While the
 * activity is resumed, a local broadcast receiver waits for a feed action; six seconds after one
 * arrives, the spinning sync icon attached in onPrepareOptionsMenu is stopped. Per-item counts are
 * observed from notificationManager and applied to the adapter on the main thread.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.navigation.NavigationAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import listeners.ItemClickListener;

import navigation.MessageUtils;

import login.LoginResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.media.AppUtils;

public class MainListActivity extends MainBaseActivity implements ItemClickListener {

  protected List<MenuItem> menuItems;
  protected NavigationAdapter adapter;

  @BindView(R.id.main_recycler_view)
  public RecyclerView mRecyclerView;

  @BindView(R.id.banner_image)
  public ImageView mBannerImage;

  @BindView(R.id.collapsing_toolbar)
  public CollapsingToolbarLayout mCollapsingToolbarLayout;

  /**
   * Boxed so null means no session has been read yet; the getters below turn null into false on
   * first read.
   */
  private Boolean localizationEnabled;
  private Boolean postMessageEnabled;
  /**
   * Reset on each onResume and set by sendLocalization.
   */
  private boolean localizationSent;

  private android.view.MenuItem syncMenuItem;
  private ImageView syncButton;
  private Animation rotateAnimation;
  /**
   * True from onCreate until the feed broadcast's delayed task runs; while true, every
   * onPrepareOptionsMenu reattaches the spinning icon.
   */
  private boolean syncing;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_list_activity);

    ButterKnife.bind(this);

    setupAppBar();
    setupRecyclerView();

    syncing = true;

    getAppComponent().inject(this);

    mFab.setBackgroundTintList(ColorStateList.valueOf(getSecondaryColor()));
  }

  @Override
  protected void onSessionLoaded(LoginResponse body) {
    school = body;
    menuItems = body.getMenuItems();
    localizationEnabled = body.getLoginPermissions().isLocalizationEnabled();
    postMessageEnabled = body.getLoginPermissions().isPostMessageEnabled();
    refreshAdapter();
    // Menu item visibility depends on the permissions just read, so the options menu is rebuilt.
    invalidateOptionsMenu();

    loadHeaderImage(body, mCollapsingToolbarLayout, mBannerImage);
  }

  @Override
  protected void onResume() {
    super.onResume();
    localizationSent = false;
    registerFeedReceiver();
  }

  @Override
  protected void onPause() {
    super.onPause();
    unregisterFeedReceiver();
  }

  @OnClick(R.id.main_fab)
  public void onClickFab() {
    sendLocalization();
  }

  private void sendLocalization() {
    // Returns early only when a localization is pending and one was already sent since the last
    // onResume. In every other case the flag is set and the ESTOU_CHEGANDO item is opened, so with
    // nothing pending repeated taps each open it.
    if (isLocalizationPending() && localizationSent) {
      return;
    }
    localizationSent = true;
    MenuItem menuItem = new MenuItem("ESTOU_CHEGANDO");
    MessageUtils.openMenuItem(this, school, menuItem);
  }

  /**
   * feedReceiver stays set after unregistering; the next onResume replaces it with a new instance.
   */
  private void unregisterFeedReceiver() {
    if (feedReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(feedReceiver);
    }
  }

  protected void setupRecyclerView() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
    mRecyclerView.setPadding(0, 0, 0, 0);
  }

  /**
   * Left empty and super is not called, so results delivered to this activity are dropped.
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
  }

  /**
   * Defaults to false when read before onSessionLoaded, for example by onPrepareOptionsMenu on
   * first creation.
   */
  public Boolean isLocalizationEnabled() {
    if (localizationEnabled == null) {
      localizationEnabled = false;
    }
    return localizationEnabled;
  }

  public Boolean isPostMessageEnabled() {
    if (postMessageEnabled == null) {
      postMessageEnabled = false;
    }
    return postMessageEnabled;
  }

  /**
   * The first call creates the adapter with this activity as click listener; later calls swap
   * items into the same adapter. getMenuItems substitutes an empty list before a session loads.
   */
  protected void refreshAdapter() {
    if (adapter == null) {
      adapter = new NavigationAdapter(this, getMenuItems(), this, true, false);
      mRecyclerView.setAdapter(adapter);
    } else {
      adapter.swapItems(getMenuItems());
    }
  }

  protected void applyBackgroundColor(final LoginResponse body) {
    String backgroundColor = body.getBackgroundColor();
    // A null or empty color uses common_background directly; otherwise the string is parsed with
    // common_background as the fallback.
    int defaultColor = TextUtils.isEmpty(backgroundColor) ?
      ContextCompat.getColor(this, R.color.common_background) :
      AppUtils.parseColorOrDefault(this, backgroundColor, R.color.common_background);
    mRecyclerView.setBackgroundColor(defaultColor);
  }

  @Override
  public void updateItemCount(final MenuItem menuItem) {
    // The count is computed on the computation scheduler and delivered on the main thread, where
    // the adapter may be touched; the disposable is kept in getDisposables().
    Disposable subscription = notificationManager.observeMenuItem(menuItems, menuItem).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
      @Override
      public void accept(final Integer integer) {
        adapter.updateItem(menuItem, integer);
      }
    });

    getDisposables().add(subscription);
  }

  @Override
  protected List<MenuItem> getMenuItems() {
    return menuItems == null ? new ArrayList<MenuItem>() : menuItems;
  }

  @Override
  public void onItemClick(final View view, final int position) {
    MenuItem menuItem = adapter.getItem(position);
    if (menuItem == null) {
      return;
    }
    // FEED items use the feed-specific opener; every other fragment type goes through the generic
    // menu item path.
    if (menuItem.getFragmentType().equalsIgnoreCase("FEED")) {
      MessageUtils.openFeedItem(this, school, menuItem, true);
    } else {
      MessageUtils.openMenuItem(this, school, menuItem);
    }
  }


  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item == null) {
      return super.onOptionsItemSelected(null);
    }
    switch (item.getItemId()) {
      case R.id.action_add_user:
        MessageUtils.openMenuItem(this, school, new MenuItem("CADASTRAR_USUARIO"));
        break;
      case R.id.action_change_password:
        MessageUtils.openMenuItem(this, school, new MenuItem("ALTERAR_SENHA"));
        break;
      case R.id.action_user_profile:
        MessageUtils.openMenuItem(this, school, new MenuItem("MEU_PERFIL"));
        break;
      case R.id.action_send_message:
        MessageUtils.openMenuItem(this, school, new MenuItem("ENVIAR_MENSAGEM"));
        break;
      case R.id.action_view_sent_messages:
        MessageUtils.openMenuItem(this, school, new MenuItem("VER_MENSAGENS_ENVIADAS"));
        break;
      case R.id.action_config:
        MessageUtils.openMenuItem(this, school, new MenuItem("CONFIGURACAO"));
        break;
      case R.id.action_logoff:
        logOff();
        break;
      case R.id.action_send_localization:
        sendLocalization();
        break;
    }
    // Handled items also return super's result, so the handling here does not by itself report the
    // item as consumed.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    final MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.main_list_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(final Menu menu) {
    if (menu != null) {
      boolean isAdmin = isAdmin(false);
      // Localization shows only when the app bar is collapsed and the permission is on; add-user
      // and change-password are toggled in opposite ways by the admin flag.
      menu.findItem(R.id.action_send_localization).setVisible(isCollapsed() && isLocalizationEnabled());
      menu.findItem(R.id.action_post_message).setVisible(isPostMessageEnabled());
      menu.findItem(R.id.action_change_password).setVisible(!isAdmin);
      menu.findItem(R.id.action_add_user).setVisible(isAdmin);

      // This runs on every invalidateOptionsMenu, so the previous action view is stopped and
      // detached before the item is looked up again.
      stopSyncAnimation();
      syncMenuItem = menu.findItem(R.id.action_sync);
      startSyncAnimation(syncMenuItem);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  private void startSyncAnimation(android.view.MenuItem item) {
    // Once syncing is false, the item keeps its normal icon.
    if (!syncing) {
      return;
    }
    // The spinning view and the animation are created once and reused on every later menu
    // preparation.
    if (syncButton == null) {
      syncButton = (ImageView)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.action_sync_button, null);
    }

    if (rotateAnimation == null) {
      rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
      // The animation repeats until stopSyncAnimation calls clearAnimation.
      rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    syncButton.startAnimation(rotateAnimation);
    item.setActionView(syncButton);
  }

  private void stopSyncAnimation() {
    // Does nothing before any menu was prepared or after the action view was already removed.
    if (syncMenuItem != null && syncMenuItem.getActionView() != null) {
      syncMenuItem.getActionView().clearAnimation();
      syncMenuItem.setActionView(null);
    }
  }

  private BroadcastReceiver feedReceiver;

  private void registerFeedReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    // Only broadcasts sent through LocalBroadcastManager with this exact action string reach the
    // receiver.
    intentFilter.addAction("FeedIntentService.BROADCAST_ACTION");
    feedReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Keep the sync indicator spinning a little longer before stopping it
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // Clearing syncing keeps a later onPrepareOptionsMenu from restarting the spin; 6 *
            // 1000 gives a 6000 ms delay.
            syncing = false;
            stopSyncAnimation();
          }
        }, 6 * 1000);
      }
    };
    // Registered in onResume and removed in onPause, so broadcasts sent while paused are never
    // received.
    LocalBroadcastManager.getInstance(this).registerReceiver(feedReceiver, intentFilter);
  }
}
