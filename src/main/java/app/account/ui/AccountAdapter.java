/*
 * Shows the stored user accounts as a list and lets a tap switch the active account. The adapter
 * inflates one account_item row per entry, takes the User at each position from the collection
 * given to the base class, and hands it to the view holder. The holder fills the name, description
 * and selection marker and keeps the bound user for its click handler. A tap on an unselected
 * account asks SessionCache to select a copy of that user, then restarts the app from the splash
 * screen on success or shows a generic error message on failure.
 */
package app.account.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import butterknife.ButterKnife;

import io.realm.OrderedRealmCollection;

import adapters.CollectionAdapterBase;

import app.session.SessionCache;
import navigation.MessageUtils;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;

import storage.Callback;

public class AccountAdapter extends CollectionAdapterBase<String, String, User, AccountAdapter.AccountViewHolder> {

    public AccountAdapter(OrderedRealmCollection<User> users) {
        super(users, true);
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself; passing
        // parent still applies the row's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        // The item comes from the collection passed to the constructor, so the row always shows
        // the current entry at that position.
        User user = getItem(position);
        holder.bind(user);
    }


    public void onViewRecycled(AccountViewHolder holder, int position) {
    }


    public void onViewDetachedFromWindow(AccountViewHolder holder, int position) {
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mName;
        private final TextView mDescription;
        private final View mSelected;
        private User user;

        /**
         * Each row view gets one holder; the three views are looked up once here and reused on
         * every later bind.
         */
        public AccountViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);

            mName = itemView.findViewById(R.id.account_item_name);
            mDescription = itemView.findViewById(R.id.account_item_description);
            mSelected = itemView.findViewById(R.id.account_item_selected);
        }

        /**
         * The account's name and the school it belongs to; the selected account is marked.
         */
        void bind(User user) {
            // The bound user is kept so onClick knows which account the row currently shows;
            // rebinding a recycled row replaces it.
            this.user = user;
            // Falls back to the username when no display name is set, so the row never shows an
            // empty name.
            mName.setText(user.getName() != null ? user.getName() : user.getUsername());
            // Falls back to the base URL when the app name is missing.
            mDescription.setText(user.getAppName() != null ? user.getAppName() : user.getBaseUrl());
            // INVISIBLE rather than GONE keeps the marker's space, so selected and unselected rows
            // line up the same way.
            mSelected.setVisibility(user.getSelected() ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Switches to the tapped account: it becomes the selected one and the app restarts signed
         * in as it.
         */
        public void onClick(View v) {
            // Nothing happens before the first bind, or when the tapped account is already the
            // active one, so no needless restart.
            if (user == null || user.getSelected()) {
                return;
            }
            // The context is taken before the asynchronous call so both callbacks can still use it
            // after the tap returns.
            final Context context = v.getContext();
            // A copy obtained from user.copy() is handed over rather than the bound collection
            // object.
            SessionCache.getInstance(context).selectUser(user.copy(), new Callback() {
                @Override
                public void onSuccess() {
                    // The restart needs an Activity; if the view's context is any other kind,
                    // success leaves the screen as it is.
                    if (context instanceof Activity) {
                        SplashScreenActivity.restartApp((Activity) context);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // The failure's details are not shown; the user only sees the generic error
                    // string.
                    MessageUtils.show(context, context.getString(R.string.error), false);
                }
            });
        }
    }
}
