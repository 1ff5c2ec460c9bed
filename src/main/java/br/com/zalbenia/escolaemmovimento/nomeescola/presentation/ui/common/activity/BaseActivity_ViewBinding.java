/*
 * Finds the base activity's no-connection banner and error text by id in the source view, and
 * clears them on unbind. The lookups are optional, so a layout without either view leaves that
 * field null rather than failing.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class BaseActivity_ViewBinding implements Unbinder
{
	private BaseActivity target;

	public BaseActivity_ViewBinding( BaseActivity target, View source )
	{
		this.target = target;

		target.mNoConnectionBanner = Utils.findOptionalViewAsType( source, R.id.no_connection_banner, "field 'mNoConnectionBanner'", LinearLayout.class );
		target.mErrorMessageText = Utils.findOptionalViewAsType( source, R.id.error_message_tv, "field 'mErrorMessageText'", TextView.class );
	}

	@CallSuper
	@Override
	public void unbind()
	{
		BaseActivity target = this.target;
		// The target is cleared before the fields, so a second unbind throws
		// IllegalStateException.
		if ( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.mNoConnectionBanner = null;
		target.mErrorMessageText = null;
	}

}
