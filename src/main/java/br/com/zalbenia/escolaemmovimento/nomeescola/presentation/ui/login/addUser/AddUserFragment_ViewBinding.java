/*
 * Finds the add-user screen's views in an inflated layout and stores them in the fragment's
 * fields, then reads an integer array resource into mUserFieldNames. The constructor does all
 * lookups at once, and unbind() nulls the view fields so the fragment stops holding the view tree;
 * the resource array stays set on the fragment.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.addUser;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class AddUserFragment_ViewBinding implements Unbinder {
  private AddUserFragment target;

  public AddUserFragment_ViewBinding(AddUserFragment target, View view) {
    this.target = target;

    // A required lookup fails when the id is absent, and the quoted field name labels that
    // failure.
    target.mForm = Utils.findRequiredView(view, R.id.add_user_form, "field 'mForm'");
    target.mErrorMessage = Utils.findRequiredView(view, R.id.add_user_cant_register_message, "field 'mErrorMessage'");
    // The AsType variant also casts the found view to TextView, so a wrong widget type fails here.
    target.mTitle = Utils.findRequiredViewAsType(view, R.id.add_user_steps_to_register_title, "field 'mTitle'", TextView.class);
    target.mOpOne = Utils.findRequiredViewAsType(view, R.id.add_user_steps_to_register_one, "field 'mOpOne'", TextView.class);
    target.mOpTwo = Utils.findRequiredViewAsType(view, R.id.add_user_steps_to_register_two, "field 'mOpTwo'", TextView.class);
    target.mOpThree = Utils.findRequiredViewAsType(view, R.id.add_user_steps_to_register_three, "field 'mOpThree'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.add_user_recycler_view, "field 'mRecyclerView'", RecyclerView.class);

    Context context = view.getContext();
    // Resources come from the view's own context, so the fragment needs no separate context at
    // bind time.
    target.mUserFieldNames = context.getResources().getIntArray(R.array.add_user_fields);
  }

  @Override
  public void unbind() {
    AddUserFragment target = this.target;
    // Clearing target first makes a second unbind() throw instead of silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mForm = null;
    target.mErrorMessage = null;
    target.mTitle = null;
    target.mOpOne = null;
    target.mOpTwo = null;
    target.mOpThree = null;
    target.mRecyclerView = null;
  }
}
