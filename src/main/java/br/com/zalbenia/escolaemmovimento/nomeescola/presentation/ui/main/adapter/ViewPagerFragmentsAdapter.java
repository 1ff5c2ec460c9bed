package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.events.CalendarFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.FeedFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import app.options.OptionsFragment;
import login.LoginResponse;
import navigation.DocumentIntents;
import ui.fragments.BaseFragment;

/**
 * One page per menu of the tab screen, and the custom view (icon, label, badge) of its tab.
 * FEED, AGENDA and the menus that list sub-menus (PERFIL, MENU_PAI, MENU_PAI_GRID) get their
 * screens here; every other type comes from DocumentIntents.
 */
public class ViewPagerFragmentsAdapter extends FragmentPagerAdapter {

    private final Context context;
    private List<MenuItem> items;
    private LoginResponse loginResponse;
    /**
     * The fragments the pager has instantiated, by position.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * The menu (getItemId) each instantiated fragment shows.
     */
    private final Map<Object, Long> fragmentItemIds = new IdentityHashMap<>();

    public ViewPagerFragmentsAdapter(Context context, FragmentManager fragmentManager, List<MenuItem> items, LoginResponse loginResponse) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.items = items != null ? items : new ArrayList<MenuItem>();
        this.loginResponse = loginResponse;
    }

    @Override
    public Fragment getItem(int position) {
        MenuItem item = getItemAt(position);
        return createFragment(context, item, loginResponse);
    }

    public static Fragment createFragment(Context context, MenuItem item, LoginResponse loginResponse) {
        switch (item.getFragmentType()) {
            case MenuItem.FEED:
                return new FeedFragment();
            case MenuItem.CALENDAR:
                return CalendarFragment.newInstance();
            case MenuItem.PROFILE:
            case MenuItem.PARENT_MENU:
            case MenuItem.MENU_PARENT_GRID:
                return OptionsFragment.newInstance(item, loginResponse);
            default:
                BaseFragment fragment = DocumentIntents.newFragment(context, item, null);
                // A type with no screen still needs a page: it lists the menu's sub-menus.
                return fragment != null ? fragment : OptionsFragment.newInstance(item, loginResponse);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        fragmentItemIds.put(fragment, getItemId(position));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragments.get(position) == object) {
            fragments.remove(position);
        }
        fragmentItemIds.remove(object);
        super.destroyItem(container, position, object);
    }

    /**
     * Each menu keeps its own fragment, so a new item list does not reuse the page of another
     * menu at the same position.
     */
    @Override
    public long getItemId(int position) {
        MenuItem item = getItemAt(position);
        return ((long) item.getFragmentType().hashCode() << 32) ^ (item.getId() & 0xffffffffL) ^ item.getIdDocument();
    }

    /**
     * After setItems, a page keeps its fragment only while the same menu is still shown; it then
     * moves with that menu. The pages of menus no longer shown are dropped.
     */
    @Override
    public int getItemPosition(Object object) {
        Long itemId = fragmentItemIds.get(object);
        if (itemId != null) {
            for (int position = 0; position < items.size(); position++) {
                if (getItemId(position) == itemId) {
                    int oldIndex = fragments.indexOfValue((Fragment) object);
                    if (oldIndex >= 0) {
                        fragments.removeAt(oldIndex);
                    }
                    fragments.put(position, (Fragment) object);
                    return position;
                }
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(getItemAt(position));
    }

    private String getTitle(MenuItem item) {
        if (TextUtils.isEmpty(item.getTitle()) && item.getTitleID() > 0) {
            return context.getString(item.getTitleID());
        }
        return item.getTitle();
    }

    /**
     * The fragment on the page, or null while the pager has not created it.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public int getPositionOfFragment(Fragment fragment) {
        int index = fragments.indexOfValue(fragment);
        return index < 0 ? -1 : fragments.keyAt(index);
    }

    public Fragment findFragmentByType(Class<?> type) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.valueAt(i);
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items != null ? items : new ArrayList<MenuItem>();
        notifyDataSetChanged();
    }

    /**
     * The menu of the page; an empty menu past the end.
     */
    public MenuItem getItemAt(int position) {
        if (position < 0 || position >= items.size()) {
            return new MenuItem();
        }
        return items.get(position);
    }

    /**
     * The tab's menu with that id and type (type case-insensitively), or null.
     */
    public MenuItem findMenuItem(int id, String type) {
        for (MenuItem item : items) {
            if (item.getId() == id && item.getFragmentType() != null && item.getFragmentType().equalsIgnoreCase(type)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Draws the tab: the selected or plain icon, the label and the unread badge.
     */
    public void configureTab(int position, Boolean isSelected, TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        MenuItem item = getItemAt(position);
        View view = tab.getCustomView();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.custom_tab_item, null);
            tab.setCustomView(view);
        }
        boolean selected = isSelected != null && isSelected;
        ImageView icon = view.findViewById(R.id.custom_tab_image);
        TextView iconText = view.findViewById(R.id.custom_tab_icon_text);
        TextView label = view.findViewById(R.id.custom_tab_label);
        View badge = view.findViewById(R.id.navigation_badge_rl);
        TextView badgeText = view.findViewById(R.id.navigation_badge);

        int color = ContextCompat.getColor(context, selected ? R.color.tab_selected : R.color.tab_unselected);
        label.setText(getTitle(item));
        label.setTextColor(color);

        int drawable = selected ? item.getDrawableSelectedActionBarId() : item.getDrawableActionBarId();
        if (drawable <= 0) {
            drawable = selected ? item.getDrawableSelectedId() : item.getDrawableId();
        }
        if (!TextUtils.isEmpty(item.getFontAwesomeIcon())) {
            icon.setVisibility(View.GONE);
            iconText.setVisibility(View.VISIBLE);
            iconText.setTextColor(color);
            iconText.setText(android.text.Html.fromHtml(item.getFontAwesomeIcon()));
            io.github.inflationx.calligraphy3.CalligraphyUtils.applyFontToTextView(context, iconText, "fonts/Font-Awesome.ttf");
        } else if (item.getFontAwesomeId() > 0 && drawable <= 0) {
            icon.setVisibility(View.GONE);
            iconText.setVisibility(View.VISIBLE);
            iconText.setTextColor(color);
            iconText.setText(item.getFontAwesomeId());
            io.github.inflationx.calligraphy3.CalligraphyUtils.applyFontToTextView(context, iconText, "fonts/Font-Awesome.ttf");
        } else {
            iconText.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            if (drawable > 0) {
                icon.setImageResource(drawable);
            }
            icon.setColorFilter(color);
        }

        int unread = item.getNumberUnreadItems() + item.getNumberUnreadItemsGroup();
        if (unread > 0) {
            badgeText.setText(unread > 99 ? "99+" : String.valueOf(unread));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }
}
