/*
 * Feeds a list of Client objects into an adapter, one inflated row per client showing a
 * capitalized name and an avatar image. Rows are reused through a ViewHolder kept as the view's
 * tag, and every lookup goes through getClientList, so a null list behaves as an empty one.
 */
package clients;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;

import java.util.ArrayList;
import java.util.List;

import app.media.AppUtils;

public class ClientAdapter extends ArrayAdapter<Client> {

    /**
     * The same list reference is handed to the ArrayAdapter superclass; the overrides below read
     * it directly.
     */
    private List<Client> clients;

    private int layoutResId;

    public ClientAdapter(Context context, List<Client> clients) {
        super(context, R.layout.clients_chooser_dialog_adapter, clients);

        this.clients =clients;

        layoutResId = R.layout.clients_chooser_dialog_adapter;
    }

    /**
     * Lazily replaces a null list with an empty one, so getCount returns 0 instead of throwing.
     */
    private List<Client> getClientList() {
        if (clients == null) {
            clients = new ArrayList<>();
        }
        return clients;
    }

    @Override
    public Client getItem(int position) {
        // Out-of-range positions yield a fresh Client rather than null; for example, position 3 on
        // a three-element list.
        if (getClientList().size() > position) {
            return getClientList().get(position);
        }

        return new Client();
    }

    @Override
    public int getCount() {
        return getClientList().size();
    }

    @Override
    public long getItemId(int position) {
        // The client's hashCode serves as the row id; out-of-range positions give 0.
        if (getClientList().size() > position) {
            return getClientList().get(position).hashCode();
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Client item = getItem(position);

        // Reached only when the list itself holds a null entry, since getItem otherwise never
        // returns null.
        if(item == null){
            return convertView;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // Recycled rows carry the holder attached by the ViewHolder constructor.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(AppUtils.capitalizeWords(item.getName()));


        // A positive custom avatar is used directly as a drawable resource id. Otherwise, gender
        // "F" picks the female icon and any other non-empty value picks the male icon. With an
        // empty gender the image view is left untouched.
        if (item.getCustomAvatar() > 0) {
            holder.avatarView.setImageResource(item.getCustomAvatar());
        }else {
            if(!TextUtils.isEmpty(item.getGender())){
                holder.avatarView.setImageResource(item.getGender().equals("F")? R.drawable.ic_filter_fem_48dp : R.drawable.ic_filter_male_48dp);
            }
        }

        return convertView;
    }

    public class ViewHolder {
        private TextView nameView;
        private ImageView avatarView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.clients_adapter_name_txv);
            avatarView = (ImageView) view.findViewById(R.id.clients_adapter_avatar_img);
            // Tagging the row lets getView find this holder again when the row is reused.
            view.setTag(this);
        }
    }
}
