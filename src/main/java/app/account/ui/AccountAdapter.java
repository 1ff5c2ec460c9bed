package app.account.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import butterknife.ButterKnife;

import io.realm.OrderedRealmCollection;

import adapter.CollectionAdapterBase;

/**
 * Lists User rows from a Realm ordered collection, one account_item view per row.
 */
public class AccountAdapter extends CollectionAdapterBase<String, String, User, AccountAdapter.AccountViewHolder> {

    public AccountAdapter(OrderedRealmCollection<User> users) {
        super(users, true);
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it. RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {

    }


    @Override
    public void onViewRecycled(AccountViewHolder holder, int position) {
    }


    @Override
    public void onViewDetachedFromWindow(AccountViewHolder holder, int position) {
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public AccountViewHolder(View itemView) {
            super(itemView);

            // Binds this holder's ButterKnife-annotated views to the inflated row.
            ButterKnife.bind(this, itemView);

            // The whole row is the click target, routed to onClick.
            itemView.setOnClickListener(this);

        }

        public void onClick(View v) {
        }
    }
}
