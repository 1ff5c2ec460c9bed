/*
 * Loads the login permissions and main menu for a user and reports them to the attached
 * ClientSelectionListener, and loads submenus for an attached MenuView. Loading by token tries the
 * repository cache first and then the server. Loading after a user change goes straight to the
 * server. Failures fall back to the cached menu or a built-in temporary menu through onLoginError.
 * Without a usable user, permissions are fetched for the app, or granted with defaults when the
 * app-container flag is set.
 */
package app.presentation.menu;

import android.text.TextUtils;
import android.util.Log;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import app.resources.ResourcesService;

import com.android.volley.Response;

import java.util.List;

import io.reactivex.Single;

import app.repository.MenuRepository;

import app.media.AppUtils;
import app.session.SessionCache;

import login.LoginResponse;

import callbacks.ErrorCallback;
import callbacks.ResultCallback;

public class PermissionsMenuPresenter implements ResourcesPresenter {
  private ResourcesService repository;
  private ClientSelectionListener view;
  private MenuView listView;
  private MenuRepository menuRepository;
  private SessionCache session;

  /**
   * Set through setIsAppContainer; when true, requestPermissions skips the network and grants the
   * default permissions.
   */
  private boolean forcedPermissions;

  public PermissionsMenuPresenter(ResourcesService repository,
      MenuRepository menuRepository,
      SessionCache sessionCache) {
    this.repository = repository;
    this.forcedPermissions = false;
    this.session = sessionCache;
    this.menuRepository = menuRepository;
  }

  private void grantDefaultPermissions() {
    if (this.view == null) return;

    LoginResponse response = new LoginResponse();
    response.setPermissions(new LoginPermissions(false, "", ""));
    this.view.onLoginSuccess(response);
  }

  private void applyMenuResponse(LoginResponse response) {
    if (this.view == null) return;
    // A response with permissions may first trigger a status call from its version checks; when
    // neither check matches, no status call is made. The response itself is then delivered. A
    // response without permissions is replaced by the temporary menu.
    if (response != null && response.getLoginPermissions() != null) {
      if (response.isMinVersion("10.0.11")) {
        this.view.onLoginStatus(true, response.getMessage());
      } else if (response.isMaxVersion("10.0.11")) {
        this.view.onLoginStatus(false, response.getMessage());
      }
      this.view.onLoginSuccess(response);
    } else {
      this.view.onLoginSuccess(tempMenu());
    }
  }

  private LoginResponse tempMenu() {
    LoginResponse response = new LoginResponse();
    response.setMenu(MenuItem.getTempMenu());
    return response;
  }

  /**
   * With a user, the cached menu is passed along with the error. The temporary menu is used
   * instead when there is no cache or the cache lookup fails, and directly when there is no user.
   */
  private void fallbackMenu(final User user, final Exception exception) {
    if (this.view != null) {
      if (user != null) {
        repository.fetchCachedMenu(user, new Response.Listener<LoginResponse>() {
          @Override
          public void onResponse(LoginResponse cachedResponse) {
            if (cachedResponse != null) {
              view.onLoginError(exception, cachedResponse);
            } else {
              view.onLoginError(exception, PermissionsMenuPresenter.this.tempMenu());
            }
          }
        }, new ErrorCallback() {
          @Override
          public void onError(Exception exception) {
            view.onLoginError(exception, PermissionsMenuPresenter.this.tempMenu());
          }
        });
      } else {
        this.view.onLoginError(exception, tempMenu());
      }
    }
  }

  private void loadMenuFromServer(User user) {
    repository.fetchMenu(user, new Response.Listener<LoginResponse>() {
      @Override
      public void onResponse(LoginResponse loginResponse) {
        // Exceptions from handling the response, including ones thrown by the view, are logged and
        // not rethrown, so they do not reach fallbackMenu.
        try {
          applyMenuResponse(loginResponse);
        } catch (Exception ex) {
          Log.i("aqui", "onResponse: ");
        }
      }
    }, new ErrorCallback() {
      @Override
      public void onError(Exception exception) {
        fallbackMenu(user, exception);
      }
    });
  }

  private void loadMenu(final User user) {
    // A cached response is applied without any server call; only a null cache result triggers
    // loadMenuFromServer.
    repository.fetchCachedMenu(user, new Response.Listener<LoginResponse>() {
      @Override
      public void onResponse(LoginResponse cachedResponse) {
        if (cachedResponse != null) {
          applyMenuResponse(cachedResponse);
        } else {
          loadMenuFromServer(user);
        }
      }
    }, new ErrorCallback() {
      @Override
      public void onError(Exception exception) {
        fallbackMenu(user, exception);
      }
    });
  }

  @Override
  public Single<Integer> findPosition(List<MenuItem> menuItemList, MenuItem item) {
    return menuRepository.findPosition(menuItemList, item);
  }

  @Override
  public Single<List<MenuItem>> removeItem(List<MenuItem> menuItemList, MenuItem item) {
    return menuRepository.removeItem(menuItemList, item);
  }

  @Override
  public LoginPermissions getPermissions() {
    return repository.getPermissions();
  }

  @Override
  public void setIsAppContainer(boolean forced) {
    this.forcedPermissions = forced;
  }

  @Override
  public void loadResources(User user, boolean retry) {
    // Needs a non-empty token; otherwise it falls back to app-level permissions only when retry is
    // set, and does nothing when it is not.
    if (user != null && !TextUtils.isEmpty(user.getToken())) {
      loadMenu(user);
    } else if (retry) {
      requestPermissions();
    }
  }

  @Override
  public void loadUser(User user, boolean retry) {
    // Unlike loadResources, this skips the cache and also refuses users flagged for a forced
    // password change.
    if (user != null && !TextUtils.isEmpty(user.getToken()) && !user.getForceChangePassword()) {
      loadMenuFromServer(user);
    } else if (retry) {
      requestPermissions();
    }
  }

  @Override
  public void requestPermissions() {
    if (this.forcedPermissions) {
      grantDefaultPermissions();
    } else {
      // The permissions are wrapped in a response that has no menu. Non-null permissions are
      // delivered with their version status, and null ones become the temporary menu.
      repository.fetchPermissions("br.com.zalbenia.escolaemmovimento.beityaacov", new ResultCallback<LoginPermissions>() {
        @Override
        public void onSuccess(LoginPermissions permissions) {
          LoginResponse response = new LoginResponse();
          response.setPermissions(permissions);
          applyMenuResponse(response);
        }

        @Override
        public void onError(Exception exception) {
          fallbackMenu(null, exception);
        }
      });
    }
  }

  @Override
  public void attachListView(MenuView menuView) {
    // The repository is reset only on the first attach, not when an existing view is replaced.
    if (listView == null) {
      repository.reset();
    }
    this.listView = menuView;
  }

  @Override
  public void loadMenuItems(User user, Integer menuId) {
    repository.loadSubMenus(user, menuId, new Response.Listener<List<MenuItem>>() {
      @Override
      public void onResponse(List<MenuItem> loginResponse) {
        if (listView != null) {
          listView.showMenu(loginResponse);
        }
      }
    }, new ErrorCallback() {
      @Override
      public void onError(Exception exception) {
        if (listView != null) {
          listView.showError(exception);
        }
      }
    });
  }

  @Override
  public void attachView(ClientSelectionListener clientSelectionListener) {
    if (this.view == null) {
      repository.reset();
    }
    this.view = clientSelectionListener;
  }

  @Override
  public boolean needsTokenRegistration(String emailMasked) {
    // Returns true only when both emails are present and not exactly equal, compared
    // case-sensitively. For example, a masked email differing from the stored login email in one
    // character returns true. When only the masked email is present, it is saved as the session
    // token and false is returned.
    String loginEmail = session.getLoginEmail();

    if (!AppUtils.isBlank(emailMasked) && !AppUtils.isBlank(loginEmail)) {
      String maskedEmail = emailMasked;
      return !maskedEmail.contentEquals(loginEmail);
    } else if (AppUtils.isNotBlank(emailMasked)) {
      session.saveSessionToken(emailMasked);
    }

    return false;
  }
}
