/*
 * Extends the base binding by copying two boolean resources, read through the source view's
 * context, into BaseActivityFragment's colour flags. It looks up no views, so the inherited unbind
 * has nothing extra to clear.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

public class BaseActivityFragment_ViewBinding extends BaseActivity_ViewBinding
{

	public BaseActivityFragment_ViewBinding( BaseActivityFragment target, View source )
	{
		super( target, source );

		Context context = source.getContext();
		Resources res = context.getResources();

		target.mUseInverseActionBarColors = res.getBoolean( R.bool.use_inverse_actionbar_colors );
		target.mUseSecondaryColorForToolbar = res.getBoolean( R.bool.use_secondary_color_for_toolbar );
	}

}
