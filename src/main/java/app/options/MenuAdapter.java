/*
 * Shows one navigation list in three bands: rows counted by the base adapter (bound as users),
 * then menuItems, then one footer row. getItemViewType tags these -40, -20 and -60, and
 * adjustPosition subtracts the base count so that menu rows index menuItems. updateItem copies
 * unread counts into the matching menu item and also caches the update by id for later binds.
 * sectionShown records the menu index where each section header was first drawn, and
 * toItemPosition measures digital card rows from that index.
 */
package app.options;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.navigation.NavigationAdapter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.navigation.NavigationViewHolder;

import adapters.CollectionAdapterBase;
import io.realm.OrderedRealmCollection;
import listeners.ItemClickListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

import java.util.List;

public class MenuAdapter
    extends CollectionAdapterBase<Object, Object, User, RecyclerView.ViewHolder> {

  // Keys into sectionShown: digital card section and menus section
  private final int sectionType = 1;
  private final int itemType = 2;

  private List<MenuItem> menuItems;
  private ItemClickListener listener;
  /**
   * Keyed by the item's id, or by idDocument when the id is 0, in the same way in updateItem and
   * in binding.
   */
  private SparseArray<MenuItem> unreadByItemId;
  /**
   * Maps a section key to the menu index where its header was first drawn; a missing key means the
   * header has not been placed yet.
   */
  private SparseIntArray sectionShown;

  public MenuAdapter(List<MenuItem> menuItems, ItemClickListener listener,
      OrderedRealmCollection<User> data) {
    super(data, true, true);
    this.listener = listener;
    this.menuItems = menuItems;
    this.unreadByItemId = new SparseArray<>();
    this.sectionShown = new SparseIntArray();
  }

  public void updateItem(MenuItem item) {

    // Without menu items the update is dropped entirely, including the unread cache.
    if (menuItems == null) {
      return;
    }

    Integer itemId = item.getId();
    Integer idDocument = item.getIdDocument();

    // For example, id 0 and idDocument 7 is stored under key 7.
    unreadByItemId.put(itemId == 0 ? idDocument : itemId, item);

    for (int i = 0; i < menuItems.size(); i++) {
      MenuItem menuItem = menuItems.get(i);
      // A match needs both id and idDocument to be equal; the loop stops at the first match.
      if (menuItem.getId() == itemId.intValue()
          && menuItem.getIdDocument() == idDocument.intValue()) {
        menuItem.setNumberUnreadItems(item.getNumberUnreadItems());
        menuItem.setNumberUnreadItemsGroup(item.getNumberUnreadItemsGroup());
        // Menu rows follow the base rows, so menu index 2 with 3 base rows refreshes adapter row
        // 5.
        notifyItemChanged(i + super.getItemCount());
        return;
      }
    }
  }

  private int adjustPosition(int position, int viewType) {
    // Only menu rows are shifted; user and footer positions pass through unchanged.
    if (viewType == -20) {
      position = position - super.getItemCount();
    }

    return position;
  }

  public int toItemPosition(int position) {
    // The stored mark is already a menu index and key 1 is not -20, so nothing is subtracted. An
    // unset key reads as 0, and the position is then returned as is. Example: first card at index
    // 3 and a click at 5 gives 2.
    int mark = adjustPosition(sectionShown.get(sectionType), sectionType);

    if (mark == 0) {
      return position;
    }

    return position - mark;
  }

  public MenuItem getMenuItem(int position) {
    return menuItems.get(position);
  }

  @Override public int getItemCount() {
    // The extra 1 is the footer row.
    return super.getItemCount() + (menuItems != null ? menuItems.size() : 0) + 1;
  }

  @Override public int getItemViewType(int position) {
    // The footer is tested first, so the last row is the footer even when it lies inside another
    // band.
    if (position == getItemCount() - 1) {
      return -60;
    } else if (position < super.getItemCount()) {
      return -40;
    } else {
      return -20;
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View v;

    switch (viewType) {

      case -60:
        v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.options_fragment_footer, parent, false);
        return new NavigationAdapter.FooterViewHolder(v);

      case -20:
        v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.navigation_item, parent, false);
        return new MenuItemViewHolder(v, this.listener);

      case -40:
        v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.navigation_item, parent, false);
        return new UserViewHolder(v, this.listener);

      default:
        return null;
    }
  }

  @Override public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    int viewType = getItemViewType(i);
    switch (viewType) {
      case -40:
        if (viewHolder instanceof MenuAdapter.UserViewHolder) {
          ((UserViewHolder) viewHolder).bindUser(getItem(i), i);
        }
        break;
      case -20:
        if (viewHolder instanceof MenuAdapter.MenuItemViewHolder) {
          MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) viewHolder;
          // The holder's viewType is -20, so the base count is subtracted and i becomes a menu
          // index.
          int position = adjustPosition(i, menuItemViewHolder.viewType);
          MenuItem menuItem = getMenuItem(position);
          MenuItem unreadItem = unreadByItemId.get(
              menuItem.getId() == 0 ? menuItem.getIdDocument() : menuItem.getId(), null);
          menuItemViewHolder.bindMenuItem(menuItem, unreadItem, position);
        }
        break;
      case -60:
        if (viewHolder instanceof NavigationAdapter.FooterViewHolder) {
          ((NavigationAdapter.FooterViewHolder) viewHolder).bindFooter(true);
        }
    }
  }

  @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

  }

  @Override public void onBindSectionViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

  }

  public class UserViewHolder extends NavigationViewHolder {

    /**
     * This value is written to the clicked view's tag so that the listener can tell user rows from
     * menu rows.
     */
    final int viewType = -40;

    public UserViewHolder(View itemView, ItemClickListener listener) {
      super(itemView, listener, false);
    }

    public void bindUser(User user, int position) {
      if (user != null) {
        // Only the first row carries the users section header.
        if (position == 0) {
          mSectionContainer.setVisibility(View.VISIBLE);
          mSectionName.setText(R.string.navigation_item_section_users);
        } else {
          mSectionContainer.setVisibility(View.GONE);
        }
        mTitle.setText(user.getAppName());
        mDescription.setText(user.getName());
        layoutTitle(mTitle, TextUtils.isEmpty(user.getName()));
        if (user.getSelected()) {
          mNavNext.setVisibility(View.VISIBLE);
          mNavNext.setImageResource(R.drawable.ic_check_white_24dp);
        } else {
          // INVISIBLE keeps the check icon's space, so titles line up with those of the selected
          // user.
          mNavNext.setVisibility(View.INVISIBLE);
        }
        mBadge.setVisibility(View.GONE);
        mBadgeUnreadNumber.setVisibility(View.GONE);
        mImage.setVisibility(View.GONE);
        mTextImage.setText("");
        mImageLogoApp.setVisibility(View.VISIBLE);
        // The same school icon serves as both placeholder and error image.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.ic_school_gray_48dp)
            .error(R.drawable.ic_school_gray_48dp);
        Glide.with(mImageLogoApp.getContext())
            .load(user.getAppIconUrl())
            .apply(requestOptions)
            .into(mImageLogoApp);
      }
    }

    @Override public void onClick(View v) {
      if (MenuAdapter.this.listener != null) {
        v.setTag(viewType);
        if (MenuAdapter.this.listener != null) {
          v.setTag(viewType);
          // With -40, adjustPosition returns the adapter position unchanged, and that position
          // also indexes the base data.
          MenuAdapter.this.listener.onItemClick(v, adjustPosition(getAdapterPosition(), viewType));
        }
      }
    }
  }

  public class MenuItemViewHolder extends NavigationViewHolder {

    final int viewType = -20;

    public MenuItemViewHolder(View view, ItemClickListener listener) {
      super(view, listener, false);
    }

    public void bindMenuItem(MenuItem menuItem, MenuItem unreadItem, int position) {
      super.bindItem(menuItem, unreadItem);

      Context ctx = mDescription.getContext();

      mSectionContainer.setVisibility(View.GONE);

      // The first digital card row drawn records its index, and only a row at that index shows the
      // card header.
      if (menuItem.getFragmentType().equalsIgnoreCase("DIGITAL_CARD_ID")) {

        if (markSectionShown(sectionType, position)) {
          mSectionContainer.setVisibility(View.VISIBLE);
          mSectionName.setText(R.string.action_digital_card_id_title);
        }

        mDescription.setText(
            ctx.getResources().getString(R.string.id_card_child, menuItem.getDescription()));
      } else if (!menuItem.getFragmentType().equalsIgnoreCase("MULTI_LOGIN")
          && markSectionShown(itemType, position)) {
        mSectionContainer.setVisibility(View.VISIBLE);
        mSectionName.setText(R.string.navigation_item_section_menus);
      }
    }

    private boolean markSectionShown(int sectionType, int position) {

      // -1 means not yet placed. Example: binding index 2 first records 2 and returns true,
      // rebinding 2 returns true again, and index 4 then returns false.
      int sectionNextOpened = sectionShown.get(sectionType, -1);

      if (position == sectionNextOpened) {
        return true;
      }

      if (sectionNextOpened > -1) {
        return false;
      }

      sectionShown.put(sectionType, position);
      return true;
    }

    @Override public void onClick(View v) {
      if (MenuAdapter.this.listener != null) {
        v.setTag(viewType);
        MenuAdapter.this.listener.onItemClick(v, adjustPosition(getAdapterPosition(), viewType));
      }
    }
  }
}
