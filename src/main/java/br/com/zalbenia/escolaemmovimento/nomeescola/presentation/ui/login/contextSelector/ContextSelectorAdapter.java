/*
 * Lists ContextProfile entries in a RecyclerView, showing the app name, the URL and a logo loaded
 * by Glide, and filters them by typed text. The full list profiles is never changed by the
 * adapter. ContextFilter builds a new sublist from it, and publishResults replaces
 * filteredProfiles with that sublist. getProfile, getItemCount and getItemId all read
 * filteredProfiles, so every position, including the one reported on a click, refers to the
 * currently visible filtered list.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.contextSelector;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.contextProfile.ContextProfile;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import listeners.ItemClickListener;

public class ContextSelectorAdapter extends RecyclerView.Adapter<ContextSelectorAdapter.ViewHolder>
    implements Filterable {

  /**
   * Inner, non-static class, so onClick can reach the adapter's listener field.
   */
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.profile_selector_item_title) TextView mTitle;
    @BindView(R.id.profile_selector_item_description) TextView mDescription;
    @BindView(R.id.profile_selector_item_icon) ImageView mImage;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // The whole row is the click target, not just one of its widgets.
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      if (listener != null) {
        // The position reported is the holder's current adapter position in filteredProfiles.
        listener.onItemClick(view, getAdapterPosition());
      }
    }
  }

  private List<ContextProfile> profiles;
  private List<ContextProfile> filteredProfiles;
  private ItemClickListener listener;
  private ContextFilter filter;

  public ContextSelectorAdapter(List<ContextProfile> profiles, ItemClickListener listener) {
    this.listener = listener;
    this.profiles = profiles;
    // Both fields point to the same list until the first filter result is published.
    this.filteredProfiles = profiles;
  }

  public ContextProfile getProfile(int position) {
    return filteredProfiles.get(position);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    ContextProfile profile = getProfile(position);
    holder.mTitle.setText(profile.getAppName());
    holder.mDescription.setText(profile.getUrl());

    // The same gray school icon is set right away, used as the placeholder while loading and used
    // as the fallback when the logo fails.
    holder.mImage.setImageResource(R.drawable.ic_school_gray_48dp);
    RequestOptions options = new RequestOptions()
        .placeholder(R.drawable.ic_school_gray_48dp)
        .error(R.drawable.ic_school_gray_48dp)
        .centerCrop();

    Glide.with(holder.mTitle.getContext())
        .load(profile.getUrlLogoContext())
        .apply(options)
        .into(holder.mImage);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);

    // Inflate the custom layout
    View view = inflater.inflate(R.layout.profile_selector_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return filteredProfiles.size();
  }

  @Override
  public long getItemId(int position) {
    // Ids come from the profile's hashCode, so two profiles with equal hashes get equal ids.
    return filteredProfiles.get(position).hashCode();
  }

  @Override
  public Filter getFilter() {
    // Created lazily once and reused for every later filter call.
    if (filter == null) {
      filter = new ContextFilter();
    }
    return filter;
  }

  public class ContextFilter extends Filter {

    @Override
    protected FilterResults performFiltering(CharSequence chars) {
      FilterResults results = new FilterResults();
      List<ContextProfile> filtered = new ArrayList<>();
      for (ContextProfile profile : profiles) {

        // Null or empty names and URLs become "", so contains() is never called on null.
        String title = (TextUtils.isEmpty(profile.getAppName())) ? "" : profile.getAppName();
        String description = (TextUtils.isEmpty(profile.getUrl())) ? "" : profile.getUrl();

        if (title.contains(chars) || description.contains(chars)){
          filtered.add(profile);
        }
      }

      results.values = filtered;
      results.count = filtered.size();
      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // Missing results leave an empty list, so nothing is shown rather than the old items.
      if (results == null || results.values == null) {
        filteredProfiles = new ArrayList<>();
      } else {
        // The cast holds because performFiltering always stores an ArrayList of profiles here.
        filteredProfiles = (List<ContextProfile>) results.values;
      }
      notifyDataSetChanged();
    }
  }
}
