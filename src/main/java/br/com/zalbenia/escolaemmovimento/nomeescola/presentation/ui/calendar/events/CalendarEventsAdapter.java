/*
 * Feeds a RecyclerView with calendar events, shown between a month/year chooser header row and a
 * footer row, and narrows them through a Filter. filterEvents stores the type, month and year
 * criteria and the source list, then performFiltering keeps active events of that month, merges
 * repeated event ids into guest lists when no student filter is set, and records the index of the
 * event nearest today. publishResults swaps in the displayed list, sorts it and rebuilds the group
 * index. When grouping is on, only the first event of each group draws a section header.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.events;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.CalendarMonthYearChooser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import comparators.EventComparator;
import adapters.SectionedRecyclerAdapter;
import app.media.AppUtils;
import app.media.DateUtils;
import listeners.ItemClickListener;

public class CalendarEventsAdapter extends SectionedRecyclerAdapter<RecyclerView.ViewHolder>
                                    implements Filterable {

  /**
   * Grouping modes for groupMode; groupKey turns each into a key, and GROUP_NONE yields no key, so
   * no section headers appear.
   */
  private static final Integer GROUP_NONE     = 0;
  private static final Integer GROUP_BY_MONTH = 1;
  private static final Integer GROUP_BY_WEEK  = 2;

  /**
   * -1 means the month and year have not yet been read from the header's chooser; the first header
   * bind fills both.
   */
  private int currentMonth = -1;
  private int currentYear = -1;
  private Typeface regularFont;
  private Typeface mediumFont;
  private Activity activity;
  private EventFilter eventFilter;
  /**
   * sourceEvents is the unfiltered list the filter reads; displayedEvents is what the rows show.
   * setEvents points both at the same list until a filter publishes results.
   */
  private List<Event> sourceEvents, displayedEvents;
  private List<Client> clients;
  private ItemClickListener clickListener;
  private CalendarMonthYearChooser.OnMonthYearChangedListener monthYearListener;
  /**
   * Maps a group key to the id of the first event with that key in displayedEvents order; only
   * that event's row shows the section header.
   */
  private ConcurrentHashMap<String, Integer> firstEventIdByGroup;
  /**
   * An index into displayedEvents, not an adapter position; getTodayPosition adds the header row.
   */
  private int nearestEventIndex;
  /**
   * Despite the name, this drives the header's loading indicator: true shows it, false hides it.
   */
  private boolean monthChooserExpanded;
  private Integer groupMode;

  public CalendarEventsAdapter(Activity activity, List<Event> events,
                               ItemClickListener clickListener,
                               CalendarMonthYearChooser.OnMonthYearChangedListener monthYearListener) {
    super(true, true);
    this.setEvents(events);
    this.activity = activity;

    this.clickListener = clickListener;
    this.monthYearListener = monthYearListener;

    this.regularFont = Typeface.createFromAsset(
        activity.getAssets(), "fonts/Roboto-Regular.ttf"
    );
    this.mediumFont = Typeface.createFromAsset(
        this.activity.getAssets(), "fonts/Roboto-Medium.ttf"
    );

    this.firstEventIdByGroup = new ConcurrentHashMap<>();
    this.nearestEventIndex = 0;
    this.monthChooserExpanded = true;
    this.groupMode = GROUP_NONE;
    this.setHasStableIds(true);
  }

  public Event getEvent(int position) {
   // A position past the content returns a blank Event instead of throwing, so callers always get
   // an object.
   return position < getContentItemCount() ? displayedEvents.get(position) : new Event();
  }

  private void setEvents(List<Event> events) {
    this.displayedEvents = events;
    this.sourceEvents = events;
  }

  /**
   * Scans displayedEvents with isBetterSelection and keeps the last index it accepts. Returns 0
   * when nothing qualifies, for example when every event is in another month.
   */
  public int findNearestEventIndex() {
    Event nearestEvent = null;
    int smallestDay = 0;

    for (int ix = 0; ix < this.displayedEvents.size(); ix ++) {
      Event event = this.displayedEvents.get(ix);

      if (this.isBetterSelection(nearestEvent, event)) {
        nearestEvent = event;
        smallestDay = ix;
      }
    }

    this.nearestEventIndex = smallestDay;
    return this.nearestEventIndex;
  }

  public void setClients(List<Client> clients) {
    this.clients = clients;
  }

  public void setGroupMode(Integer mode) {
    this.groupMode = mode;
    // Rebuilds the group index under the new mode; indexGroups also refreshes every row.
    this.indexGroups(this.displayedEvents);
  }

  public void setLoading(boolean expanded) {
    this.monthChooserExpanded = expanded;
    // Row 0 is the header, so only the chooser is rebound to show or hide its loading state.
    this.notifyItemChanged(0);
  }

  private String findClientName(String id) {
    // Returns an empty string when clients are unset or empty, when the id is null, or when no
    // client id matches exactly; callers treat empty as no name.
    if (null == this.clients || null == id || this.clients.size() == 0) {
      return "";
    }

    for (Client client : this.clients) {
      if (client.getId().compareTo(id) == 0) {
        return AppUtils.capitalizeFirstName(client.getName());
      }
    }

    return "";
  }

  @Override
  public int getContentItemCount() {
    return displayedEvents == null ? 0 : displayedEvents.size();
  }

  /**
   * Number of event rows shown (header and footer not counted).
   */
  public int getEventCount() {
    return getContentItemCount();
  }

  /**
   * List position of the event nearest to today, counting the header row.
   */
  public int getTodayPosition() {
    // For example, with the header shown, a nearestEventIndex of 3 gives list position 4.
    return nearestEventIndex + (showHeader ? 1 : 0);
  }

  @Override
  public long getItemId(int position) {
    // Fixed ids for the header (-2) and footer (-1) rows
    if (0 == position && showHeader) {
      return -2L;
    } else if (position == getItemCount() - 1 && showFooter) {
      return -1L;
    } else {
      // Other rows shift back by one when the header is shown, so position 1 maps to event 0.
      return getEvent(showHeader ? position - 1 : position).getId();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // 0 = event item, 1 = header, 2 = footer
    switch (viewType) {
      case 0:
        LayoutInflater itemInflater = LayoutInflater.from(parent.getContext());
        View itemView = itemInflater.inflate(R.layout.calendar_item, parent, false);
        return new EventViewHolder(itemView);
      case 1:
        LayoutInflater headerInflator = LayoutInflater.from(parent.getContext());
        View headerView = headerInflator.inflate(R.layout.calendar_fragment_list_header, parent, false);
        return new HeaderViewHolder(headerView);
      case 2:
        LayoutInflater footerInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = footerInflater.inflate(R.layout.calendar_footer, parent, false);
        return new FooterViewHolder(footerView);
      default:
        // An unknown view type yields no holder.
        return null;
    }
  }

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

    // On the first bind the adapter adopts the chooser's own month and year; later binds push the
    // stored values back in, because a recycled header would otherwise lose the user's choice.
    if (this.currentMonth < 0) {
      this.currentMonth = headerHolder.monthYearChooser.getMonth();
      this.currentYear = headerHolder.monthYearChooser.getYear();
    } else {
      headerHolder.monthYearChooser.setMonthYear(this.currentMonth, this.currentYear);
    }

    if (this.monthChooserExpanded) {
      headerHolder.monthYearChooser.showLoading();
    } else {
      headerHolder.monthYearChooser.hideLoading();
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Bundle metadata) {
    // The position is used directly as an index into displayedEvents.
    final Event event = this.getEvent(position);
    final EventViewHolder eventHolder = (EventViewHolder) holder;
    final int color = AppUtils.parseColorOrDefault(this.activity, event.getColor(), R.color.base_color_app);

    eventHolder.dayOfWeekView.setVisibility(View.GONE);
    eventHolder.titleView.setText(event.getTitle());
    eventHolder.datesView.setText(DateUtils.formatDayOfMonthPadded(event.getInitialDate()));

    eventHolder.dayOfWeekView.setVisibility(View.VISIBLE);
    eventHolder.dayOfWeekView.setText(DateUtils.getWeekdayName(event.getInitialDate()));
    // INVISIBLE keeps the time slot's space; only timed events make it visible below.
    eventHolder.timeView.setVisibility(View.INVISIBLE);

    // Set font style based on event date
    int compareResult = DateUtils.compareToReferenceYear(event.getInitialDate());
    // Events with a result of zero or more get the medium font, black title and a fully opaque
    // color bar; the rest get the regular font, the feed title color and the bar at 80 percent
    // opacity.
    Typeface fontUsed = compareResult >= 0 ? this.mediumFont : this.regularFont;
    int fontColor = (compareResult >= 0) ? R.color.black : R.color.color_feed_title;
    float fontAlpha = (compareResult >= 0) ? 1f : 0.80f;
    applyItemStyle(eventHolder, fontUsed, fontColor, fontAlpha);

    // All-day events keep the time hidden. Timed events show a range such as "09:00 - 10:30"; if
    // either date fails to format, the text is cleared and the view stays invisible.
    if (!event.isAllDay()) {
      try {
        String initialTimeStr = DateUtils.formatWithPattern(event.getInitialDate(), "HH:mm");
        String finalTimeStr = DateUtils.formatWithPattern(event.getFinalDate(), "HH:mm");
        String timeStr = String.format("%s - %s", initialTimeStr, finalTimeStr);

        eventHolder.timeView.setText(timeStr);
        eventHolder.timeView.setVisibility(View.VISIBLE);
      } catch (Exception e) {
        eventHolder.timeView.setText(null);
      }
    }

    // Names start with the event's own student, then each guest that resolves to a client, joined
    // by ", ". For example, owner "X" and guests resolving to "Y" and "" give "X, Y".
    String attendeeNames = this.findClientName(event.getIdStudent());

    if (event.getGuestIds() != null) {
      for(String guestId : event.getGuestIds().values()) {
        String guest = this.findClientName(guestId);

        if(!TextUtils.isEmpty(guest)) {
          if(TextUtils.isEmpty(attendeeNames)) {
            attendeeNames = guest;
          } else {
            attendeeNames = attendeeNames + ", " + guest;
          }
        }
      }
    }

    eventHolder.userView.setText(attendeeNames);
    eventHolder.colorBar.setBackgroundColor(color);

    // Hidden by default because holders are reused; only the first event of its group turns the
    // section back on and colors the group bar.
    eventHolder.sectionView.setVisibility(View.GONE);
    String group = this.groupKey(event);

    if (!TextUtils.isEmpty(group)) {
      Integer groupFirstEventId = this.firstEventIdByGroup.get(group);

      if (null != groupFirstEventId && groupFirstEventId.equals(event.getId())) {
        eventHolder.groupStatusBar.setBackgroundColor(color);
        this.bindSectionHeader(eventHolder, group);
      }
    }
  }

  private void applyItemStyle(EventViewHolder eventHolder, Typeface typeface,
                              int color, float alpha) {
    eventHolder.titleView.setTypeface(typeface);
    eventHolder.titleView.setTextColor(this.activity.getResources().getColor(color));
    eventHolder.colorBar.setAlpha(alpha);
  }

  /**
   * In week mode the key is the week of the month as text, such as "2"; in month mode it is the
   * DateUtils.formatDayMonthWeekday label. With no grouping, or when the date cannot be read, it
   * returns null, which leaves the event ungrouped.
   */
  private String groupKey(Event event) {
    try {
      if (this.groupMode.intValue() == GROUP_BY_WEEK) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(event.getInitialDate());

        return String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
      } else if (this.groupMode.intValue() == GROUP_BY_MONTH) {
        return DateUtils.formatDayMonthWeekday(event.getInitialDate());
      }
    } catch (Exception ignored) { }

    return null;
  }

  private void indexGroups(List<Event> events) {
    // A null list leaves the old index in place and triggers no refresh.
    if (events == null) return;

    this.firstEventIdByGroup.clear();

    for (Event event : events) {
      String key = this.groupKey(event);

      // The first event in list order wins each key, so the list must already be in display order;
      // publishResults sorts before calling here.
      if (!TextUtils.isEmpty(key) && this.firstEventIdByGroup.get(key) == null) {
        this.firstEventIdByGroup.put(key, event.getId());
      }
    }

    this.notifyDataSetChanged();
  }

  private void bindSectionHeader(EventViewHolder eventViewHolder, String group) {
    eventViewHolder.sectionView.setVisibility(View.VISIBLE);

    // Week groups append the string resource suffix to the week number; day-label groups show the
    // key as is.
    if (this.groupMode == GROUP_BY_WEEK) {
      String suffix = this.activity.getResources().getString(R.string.calendar_item_group_week);
      eventViewHolder.sectionHeader.setText(group + suffix);
    } else if (this.groupMode == GROUP_BY_MONTH) {
      eventViewHolder.sectionHeader.setText(group);
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
  }

  @Override
  public EventFilter getFilter() {
    // Created once on demand and reused, so its stored criteria persist between calls.
    if (this.eventFilter == null) {
      this.eventFilter = new EventFilter();
    }

    return this.eventFilter;
  }

  public class EventFilter extends Filter {

    /**
     * Set by filterEvents before each run and read by performFiltering, which Filter runs on a
     * worker thread.
     */
    private Map<String, String> typeFilter;
    private int filterMonth, filterYear;

    private Boolean matchesEventType(Event event) {
      if (!this.hasTypeFilter()) {
        return true;
      }

      // The map is keyed by event type id; an event passes when its type has a non-empty value.
      String eventType = typeFilter.get(event.getIdEventType());

      return !TextUtils.isEmpty(eventType);
    }

    private Boolean isActiveStatus(Event event) {
      // Events from the server ("0") and pending adds ("4") and edits ("5") are kept; pending
      // deletes ("3") are not. As literal patterns these are exact matches.
      return event.getStatus().matches("0") || event.getStatus().matches("4") || event.getStatus().matches("5");
    }

    private Boolean matchesStudent(String filterText, Event event) {
      if (!this.hasStudentFilter(filterText)) {
        return true;
      }

      // String.matches must cover the whole id, so a plain id acts as an exact match.
      return event.getIdStudent().matches(filterText);
    }

    private Boolean isInFilterMonth(Event event) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(event.getInitialDate());

      // Compared directly with Calendar.MONTH, so the caller's month must be zero-based like
      // Calendar's.
      return calendar.get(Calendar.MONTH) == filterMonth &&
             calendar.get(Calendar.YEAR) == filterYear;
    }

    private Boolean hasTypeFilter() {
      return typeFilter != null && typeFilter.size() > 0;
    }

    /**
     * Empty text, "0" (all students) or a negative id ("-1", my events) means no student filter;
     * any other text is a student id (ids need not be numeric).
     */
    private Boolean hasStudentFilter(String filterText) {
      if (TextUtils.isEmpty(filterText)) {
        return false;
      }

      return !filterText.equals("0") && !filterText.startsWith("-");
    }

    public final void filterEvents(Map<String, String> typeFilter, String studentFilter,
                                   List<Event> events, int month, int year,
                                   FilterListener filterListener)
    {
      this.typeFilter = typeFilter;
      // Replaces the adapter's source list, so later filtering works on this list.
      sourceEvents = events;
      this.filterMonth = month;
      this.filterYear = year;

      // Agora execute o filtro
      filter(studentFilter, filterListener);
    }

    @Override
    protected FilterResults performFiltering(CharSequence filterText) {
      FilterResults result = new FilterResults();

      if (sourceEvents != null && sourceEvents.size() > 1) {
        // Sorts the source in place; the merge below only compares each event with the last kept
        // one, so copies of an event merge only when this order leaves them adjacent.
        Collections.sort(sourceEvents, new EventComparator());
      }

      Event nearestEvent = null, lastGuestFirstEvent = null;
      List<Event> filteredEvents = new ArrayList<>();
      int smallestDay = 0, filteredEventCount = sourceEvents.size();
      boolean isStudentFilterSet = this.hasStudentFilter(filterText.toString());

      for (int ix = 0; ix < filteredEventCount; ix ++) {
        Event event = sourceEvents.get(ix);

        if (this.isActiveStatus(event) && this.isInFilterMonth(event)) {
          Boolean matchesEventType = true;
          Boolean matchesFilterText = true;
          Boolean includeEvent = true;

          if (this.hasTypeFilter()) {
            matchesEventType = this.matchesEventType(event);
          }

          // Without a student filter, an event whose id equals the last kept event's id is dropped
          // and its student id added once to that event's guest map, with the id as both key and
          // value. For example, adjacent copies of id 7 for students a, b and c become one row
          // with guests b and c. The Event objects themselves are changed, so guests persist
          // across runs. With a student filter, every matching copy is kept.
          if (isStudentFilterSet) {
            matchesFilterText = this.matchesStudent(filterText.toString(), event);
          } else {
            if (null != lastGuestFirstEvent) {
              includeEvent = !event.getId().equals(lastGuestFirstEvent.getId());

              if (!includeEvent) {
                if (lastGuestFirstEvent.getGuestIds() == null) {
                  lastGuestFirstEvent.setGuestIds(new HashMap<>());
                }

                if (!lastGuestFirstEvent.getGuestIds().containsKey(event.getIdStudent())) {
                  lastGuestFirstEvent.getGuestIds().put(event.getIdStudent(), event.getIdStudent());
                }
              } else {
                lastGuestFirstEvent = event;
              }
            } else {
              lastGuestFirstEvent = event;
            }
          }

          if (matchesFilterText && matchesEventType && includeEvent) {
            filteredEvents.add(event);
            if (isBetterSelection(nearestEvent, event)) {
              nearestEvent = event;
              // Counts positions in filteredEvents; for example, accepting the third kept event
              // gives 2.
              smallestDay = filteredEvents.size() - 1;
            }
          }
        }
      }

      result.values = filteredEvents;
      result.count = filteredEvents.size();

      // Written to the adapter before results are published, so getTodayPosition reflects this
      // run.
      nearestEventIndex = smallestDay;

      return result;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults results) {
      // Null results leave an empty list; otherwise the list is sorted by Event's natural order
      // and regrouped, and regrouping refreshes the rows.
      if (null != results && null != results.values) {
        displayedEvents = (List<Event>) results.values;

        Collections.sort(displayedEvents);
        indexGroups(displayedEvents);
      } else {
        displayedEvents = new ArrayList<>();
      }
    }
  }

  private Boolean isBetterSelection(Event currentSelectedEvent, Event comparableEvent) {
    Calendar calendar = Calendar.getInstance();

    // Only events in the current calendar month qualify. With nothing selected yet, an event that
    // is today or before now is accepted. Otherwise the selection is kept if its
    // getDayDifferenceInMonth value is 0, and replaced when the candidate's value is smaller. For
    // example, 5 versus 2 accepts the candidate, and 0 versus anything keeps the selection.
    if (DateUtils.isSameMonth(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), comparableEvent.getInitialDate())) {
      if (currentSelectedEvent == null) {
        if (DateUtils.isToday(comparableEvent.getInitialDate())) {
          return true;
        }

        if (DateUtils.isBeforeNow(comparableEvent.getInitialDate())) {
          return true;
        }
      } else {
        int lastDatePos = DateUtils.getDayDifferenceInMonth(currentSelectedEvent.getInitialDate());
        int currDatePos = DateUtils.getDayDifferenceInMonth(comparableEvent.getInitialDate());
        if (lastDatePos == 0) {
          return false;
        }

        if (currDatePos < lastDatePos) {
          return true;
        }
      }
    }

    return false;
  }

  public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
      View.OnLongClickListener {

    TextView titleView;
    TextView datesView;
    TextView timeView;
    View colorBar;
    View sectionView;
    TextView sectionHeader;
    View groupStatusBar;
    TextView dayOfWeekView;
    TextView userView;

    public EventViewHolder(View itemView) {
      super(itemView);

      this.titleView = (TextView)itemView.findViewById(R.id.calendar_message);
      this.datesView = (TextView)itemView.findViewById(R.id.calendar_dates);
      this.timeView = (TextView)itemView.findViewById(R.id.calendar_time);
      this.colorBar = itemView.findViewById(R.id.calendar_item_bar);
      this.sectionView = itemView.findViewById(R.id.calendar_item_section_view);
      this.sectionHeader = (TextView)itemView.findViewById(R.id.calendar_item_section_header);
      this.groupStatusBar = itemView.findViewById(R.id.calendar_item_group_status_color);
      this.dayOfWeekView = (TextView) itemView.findViewById(R.id.calendar_item_day_of_week_tvw);
      this.userView = (TextView)itemView.findViewById(R.id.calendar_user);

      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // Subtracts the header row, turning the adapter position into a content index for the
      // listener.
      clickListener.onItemClick(view, getAdapterPosition() - 1);
    }

    @Override
    public boolean onLongClick(View view) {
      return clickListener.onItemLongClick(view, getAdapterPosition() - 1);
    }
  }

  public class HeaderViewHolder extends RecyclerView.ViewHolder
                                implements CalendarMonthYearChooser.OnMonthYearChangedListener {

    CalendarMonthYearChooser monthYearChooser;

    public HeaderViewHolder(View itemView) {
      super(itemView);

      this.monthYearChooser = (CalendarMonthYearChooser)itemView.findViewById(R.id.calendar_view);
      // The holder listens to its own chooser, so month changes reach the adapter's state first.
      this.monthYearChooser.setListener(this);
    }

    @Override
    public void onMonthYearChanged(int newMonth, int newYear) {
      // Stores the choice so the next header bind restores it, then forwards it to the outer
      // listener.
      currentMonth = newMonth;
      currentYear = newYear;

      monthYearListener.onMonthYearChanged(newMonth, newYear);
    }
  }

  public class FooterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds no views of its own; the footer row is only its inflated layout.
     */
    public FooterViewHolder(View itemView) {
      super(itemView);
    }
  }

}
