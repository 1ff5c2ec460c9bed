/*
 * Binds the chooser's required recycler view and toolbar after the parent binding has copied the
 * resource flags. A missing view makes findRequiredViewAsType throw, naming the field. unbind
 * clears this class's fields first, then hands off to the parent, so each level clears only its
 * own fields.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.internal.Utils;

public class SimpleChooseStudentsActivity_ViewBinding extends BaseActivityFragment_ViewBinding
{

	private SimpleChooseStudentsActivity target;

	public SimpleChooseStudentsActivity_ViewBinding( SimpleChooseStudentsActivity target, View view )
	{
		super( target, view );

		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType( view, R.id.student_class_recycler_view, "field 'mRecyclerView'", RecyclerView.class );
		target.mToolbar = Utils.findRequiredViewAsType( view, R.id.toolbar, "field 'mToolbar'", Toolbar.class );
	}

	@CallSuper
	@Override
	public void unbind()
	{

		SimpleChooseStudentsActivity target = this.target;
		if ( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		// Dropping this level's own target first makes a repeated unbind throw here before
		// reaching the parent.
		this.target = null;

		target.mRecyclerView = null;
		target.mToolbar = null;

		super.unbind();
	}
}
