/*
 * Butter Knife binding for NewPermissionDocumentFragment. It assigns the document EditText to
 * mDocument and routes debounced search-button clicks to OnClickBuscar. unbind reverses both
 * steps, and a second unbind throws.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.newPermission.document;

import android.view.View;
import android.widget.EditText;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class NewPermissionDocumentFragment_ViewBinding implements Unbinder {
  private NewPermissionDocumentFragment target;

  private View searchButtonView;

  public NewPermissionDocumentFragment_ViewBinding(
      final NewPermissionDocumentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so a successfully built binding always
    // has both views.
    target.mDocument = Utils.findRequiredViewAsType(source, R.id.permission_document_et_document, "field 'mDocument'", EditText.class);
    view = Utils.findRequiredView(source, R.id.permission_document_btn_search, "method 'OnClickBuscar'");
    searchButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickBuscar(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NewPermissionDocumentFragment target = this.target;
    // Clearing target first makes every later unbind fail with this exception instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDocument = null;

    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
