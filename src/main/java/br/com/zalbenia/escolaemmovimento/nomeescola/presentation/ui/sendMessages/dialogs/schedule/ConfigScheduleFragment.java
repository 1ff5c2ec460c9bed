/*
 * Shows a single-choice list with fixed positions: 0 means send now, 1 to DAY_OPTIONS.length are
 * the day counts, and the last row is the chosen date. onCreateView reads the request from the
 * arguments and checks the row that matches its saved values. Picking the last row opens a date
 * dialog, whose callback stores chosenDate and relabels that row. Saving clears both scheduling
 * fields and sets at most one of them from the checked row. chosenDate is shared by the list
 * labels, the dialog callback and save.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;

import org.parceler.Parcels;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.dialogs.SetDateDialog;
import app.listeners.DateTimeListener;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;
import ui.fragments.BaseFragment;

/**
 * When the message is sent: now, in some days, or on a chosen date. Save ends the screen with the
 * request's daysUntilSend or schedulingDate ("yyyy-MM-dd HH:mm:ss") set.
 */
public class ConfigScheduleFragment extends BaseFragment implements DateTimeListener {

    /** Days-until-sending choices offered after "now". */
    static final int[] DAY_OPTIONS = {1, 2, 3, 7};

    private NewsToPostRequest request;
    private ListView listView;
    private String chosenDate;

    public static ConfigScheduleFragment newInstance(Bundle args) {
        ConfigScheduleFragment fragment = new ConfigScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Missing arguments or a missing wrapped request give an empty request, so the screen
        // still opens, with send now checked.
        request = getArguments() != null ? Parcels.<NewsToPostRequest>unwrap(getArguments().getParcelable("REQUEST_NEWS")) : null;
        if (request == null) {
            request = new NewsToPostRequest();
        }
        chosenDate = request.getSchedulingDate();

        listView = new ListView(inflater.getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        refreshOptions();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Only the last row opens the dialog; the other rows are simply checked by the list's
            // single-choice mode.
            if (position == DAY_OPTIONS.length + 1) {
                SetDateDialog dialog = new SetDateDialog();
                dialog.setListener(this);
                dialog.setSelectionMode(false);
                actionListener.showDialog(dialog);
            }
        });
        int selected = 0;
        // A stored date takes precedence over a day count. For example, with no date and
        // daysUntilSend 7, the loop finds DAY_OPTIONS index 3, so row 4 is checked. A count not in
        // DAY_OPTIONS, such as 5, leaves row 0 checked.
        if (chosenDate != null) {
            selected = DAY_OPTIONS.length + 1;
        } else if (request.getDaysUntilSend() != null) {
            for (int i = 0; i < DAY_OPTIONS.length; i++) {
                if (DAY_OPTIONS[i] == request.getDaysUntilSend()) {
                    selected = i + 1;
                }
            }
        }
        listView.setItemChecked(selected, true);
        return listView;
    }

    /**
     * Rebuilds every label because the date row's text depends on chosenDate; its first 10
     * characters are the yyyy-MM-dd part.
     */
    private void refreshOptions() {
        List<String> options = new ArrayList<>();
        options.add(getString(R.string.schedule_send_now));
        for (int days : DAY_OPTIONS) {
            options.add(getResources().getQuantityString(R.plurals.schedule_send_in_days, days, days));
        }
        options.add(chosenDate != null ? getString(R.string.schedule_send_on_date, chosenDate.substring(0, 10))
                : getString(R.string.schedule_send_on_date_choose));
        // The checked row is read before the adapter is replaced and restored afterwards. The
        // position is negative when nothing is checked, as on the first call, and then nothing is
        // restored.
        int checked = listView.getCheckedItemPosition();
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_single_choice, options));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
    }

    @Override
    public void confirmEndDate(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        // Sets the picked day at 08:00:00 local time. DatePicker and Calendar both count months
        // from 0, so the month passes through unchanged.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 8, 0, 0);
        // Locale.US keeps the digits and separators in the fixed form that schedulingDate holds.
        chosenDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
        refreshOptions();
        // This is checked after refreshOptions, because the rebuild restores the previously
        // checked row.
        listView.setItemChecked(DAY_OPTIONS.length + 1, true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.select_receivers_menu, menu);
    }

    @Override
    public boolean isTouchEnabled() {
        return true;
    }

    @Override
    public void onOptionSelected(MenuItem item) {
        super.onOptionSelected(item);
        if (item.getItemId() == R.id.action_save) {
            save();
        }
    }

    private void save() {
        int position = listView.getCheckedItemPosition();
        // Both fields are cleared first, so the request never keeps a day count and a date
        // together. The date row with no date picked, or no row checked at all, saves with both
        // fields null.
        request.setDaysUntilSend(null);
        request.setSchedulingDate(null);
        if (position >= 1 && position <= DAY_OPTIONS.length) {
            request.setDaysUntilSend(DAY_OPTIONS[position - 1]);
        } else if (position == DAY_OPTIONS.length + 1 && chosenDate != null) {
            request.setSchedulingDate(chosenDate);
        }
        Activity activity = getActivity();
        // A detached fragment still updates the request but returns no result and does not close.
        if (activity != null) {
            activity.setResult(-20, new Intent().putExtra("REQUEST_NEWS", Parcels.wrap(request)));
            activity.finish();
        }
    }
}
