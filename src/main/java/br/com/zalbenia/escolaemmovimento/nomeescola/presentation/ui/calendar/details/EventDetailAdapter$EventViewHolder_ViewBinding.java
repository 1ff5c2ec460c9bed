/*
 * Looks up the event row's own views in the item view and stores them in the public fields of
 * EventDetailAdapter.EventViewHolder, after the parent binding has filled the shared feed-details
 * fields. unbind works the other way round: it clears this class's fields first and then lets the
 * parent clear its own.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.holders.BaseFeedDetailsHolder_ViewBinding;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedMarkButton;

import butterknife.internal.Utils;

public class EventDetailAdapter$EventViewHolder_ViewBinding extends BaseFeedDetailsHolder_ViewBinding {
  private EventDetailAdapter.EventViewHolder target;

  public EventDetailAdapter$EventViewHolder_ViewBinding(EventDetailAdapter.EventViewHolder target,
      View source) {
    // The parent binds the inherited views first, so they exist before any event-specific field is
    // set.
    super(target, source);
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has the wrong type, and the
    // quoted field name goes into that error message.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.event_detail_message_textfield, "field 'mMessage'", TextView.class);
    target.mBeginDate = Utils.findRequiredViewAsType(source, R.id.event_detail_begin_date, "field 'mBeginDate'", TextView.class);
    target.mEventTime = Utils.findRequiredViewAsType(source, R.id.event_detail_begin_time, "field 'mEventTime'", TextView.class);
    target.mPlace = Utils.findRequiredViewAsType(source, R.id.event_detail_place, "field 'mPlace'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.detail_image, "field 'mImage'", ImageView.class);
    // The divider is only shown or hidden, so it is bound as a plain View with no cast.
    target.mDivider = Utils.findRequiredView(source, R.id.event_detail_top_divider, "field 'mDivider'");
    target.mMarkButton = Utils.findRequiredViewAsType(source, R.id.feed_list_item_marker_btn, "field 'mMarkButton'", FeedMarkButton.class);
  }

  @Override
  public void unbind() {
    EventDetailAdapter.EventViewHolder target = this.target;
    // The target is taken and then nulled before the fields are cleared, so a second unbind call
    // fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mBeginDate = null;
    target.mEventTime = null;
    target.mPlace = null;
    target.mImage = null;
    target.mDivider = null;
    target.mMarkButton = null;

    // The parent clears the shared fields last, matching the reverse of the constructor's order.
    super.unbind();
  }
}
