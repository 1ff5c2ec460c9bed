/*
 * Screen for a set of open GPS notifications. It reads them from its arguments, lists the names
 * they are for, and shows a horizontal mode picker seeded with the first notification's mode.
 * Cancel is enabled only when there is at least one notification. Picking a mode saves it for all
 * of them through the GpsRepository and updates the picker on success. Cancel sends every id in
 * one request and finishes the host activity on success. Errors go to the action listener, and
 * both calls toggle loading around the request.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.editGpsNotifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

import tracker.GpsTrackerModule;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;
import callbacks.ResultCallback;
import listeners.GpsModalListener;
import repository.GpsRepository;
import tracking.CancelNotificationsRequest;
import tracking.GpsResponse;
import ui.fragments.BaseFragment;

/**
 * The open arrival notices of the user: who they are for, how the user is coming (changed with
 * the walk/car picker) and a button that cancels them.
 */
public class EditGpsNotificationsFragment extends BaseFragment implements GpsModalListener {

    /**
     * Single shared factory, so callers write
     * EditGpsNotificationsFragment.Companion.newInstance(...).
     */
    public static final Companion Companion = new Companion();

    private static final String EXTRA_NOTIFICATIONS = "EXTRA_NOTIFICATIONS";

    /**
     * Starts empty, so the names, the picker and the cancel button still work when the arguments
     * are missing or hold no list.
     */
    private List<GpsNotification> notifications = new ArrayList<>();
    private GpsRepository repository;
    private GpsModalAdapter adapter;
    private RecyclerView mModalList;
    private TextView mNamesTxv;
    private Button mCancelBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.edit_gps_notifications_fragment, container, false);
        mModalList = view.findViewById(R.id.edit_gps_notifications_modal_list);
        mNamesTxv = view.findViewById(R.id.edit_gps_notifications_names);
        mCancelBtn = view.findViewById(R.id.edit_gps_notifications_cancel);
        repository = GpsTrackerModule.provideGpsRepository(requireContext());

        if (getArguments() != null) {
            List<GpsNotification> list = Parcels.unwrap(getArguments().getParcelable(EXTRA_NOTIFICATIONS));
            if (list != null) {
                notifications = list;
            }
        }
        mNamesTxv.setText(buildNames());

        // The group shows one mode, taken from the first notification; an empty list passes an
        // empty mode.
        String modal = notifications.isEmpty() ? "" : notifications.get(0).getModal();
        adapter = new GpsModalAdapter(modal, this);
        mModalList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The picker splits its width between the options, so it is set up once laid out.
        mModalList.post(() -> {
            adapter.setContainerWidth(mModalList.getWidth());
            mModalList.setAdapter(adapter);
        });

        mCancelBtn.setOnClickListener(v -> cancelNotifications());
        // With nothing to cancel, the button stays disabled.
        mCancelBtn.setEnabled(!notifications.isEmpty());
        return view;
    }

    private String buildNames() {
        StringBuilder names = new StringBuilder();
        for (GpsNotification notification : notifications) {
            // The client's name wins and the user's name is the fallback; entries with neither are
            // skipped. Example: clients named A and B give "A, B"; no names at all give the
            // empty-list text.
            String name = notification.getClient() != null ? notification.getClient().getName()
                    : (notification.getUser() != null ? notification.getUser().getName() : null);
            if (name != null) {
                if (names.length() > 0) names.append(", ");
                names.append(name);
            }
        }
        return names.length() == 0 ? getString(R.string.edit_gps_notifications_empty) : names.toString();
    }

    @Override
    public void onModalSelected(final String modal) {
        // With no notifications there is nothing to update, so there is no request and no loading
        // state.
        if (notifications.isEmpty()) return;
        setLoading(true);
        repository.updateModal(getCurrentUser(), notifications, modal, new ResultCallback<GpsResponse>() {
            @Override
            public void onSuccess(GpsResponse result) {
                setLoading(false);
                // The picker changes only after the server accepts, so a failed save leaves the
                // old mode shown.
                adapter.setModal(modal);
                adapter.notifyDataSetChanged();
                showToastResource(R.string.edit_gps_notifications_saved);
            }

            @Override
            public void onError(Exception error) {
                setLoading(false);
                actionListener.showError(error);
            }
        });
    }

    private void cancelNotifications() {
        List<Integer> ids = new ArrayList<>();
        for (GpsNotification notification : notifications) {
            // Every listed notification is cancelled in a single request.
            ids.add(notification.getId());
        }
        setLoading(true);
        repository.cancelNotifications(new CancelNotificationsRequest(ids, "CANCELAR"), new ResultCallback<GpsResponse>() {
            @Override
            public void onSuccess(GpsResponse result) {
                setLoading(false);
                showToastResource(R.string.edit_gps_notifications_cancelled);
                // The callback may arrive after the fragment is detached, when getActivity is
                // null.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onError(Exception error) {
                setLoading(false);
                actionListener.showError(error);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public EditGpsNotificationsFragment newInstance(List<GpsNotification> notifications) {
            EditGpsNotificationsFragment fragment = new EditGpsNotificationsFragment();
            Bundle args = new Bundle();
            // Wraps a copy of the list, so later changes to the caller's list don't reach the
            // arguments.
            args.putParcelable(EXTRA_NOTIFICATIONS, Parcels.wrap(new ArrayList<>(notifications)));
            fragment.setArguments(args);
            return fragment;
        }

        /** Rebuilds the screen from the arguments newInstance wrote (e.g. a host's extras). */
        public EditGpsNotificationsFragment fromArguments(Bundle args) {
            // args must hold EXTRA_NOTIFICATIONS as newInstance wrote it; otherwise the screen
            // starts with no notifications.
            EditGpsNotificationsFragment fragment = new EditGpsNotificationsFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
