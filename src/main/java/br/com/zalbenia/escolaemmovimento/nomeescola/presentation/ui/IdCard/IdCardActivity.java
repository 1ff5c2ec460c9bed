/*
 * Opens a screen that shows student ID cards. start packs the client list, the card styling info,
 * the label translations and the starting page into Intent extras under the fragment's keys.
 * onCreate passes those extras unchanged to a single IdCardFragment placed in the layout's
 * container. The back action, which the card close button also reaches through the fragment,
 * simply finishes the activity.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.IdCard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.IdCardInfo;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import java.util.List;

import org.parceler.Parcels;

public class IdCardActivity extends BaseActivityFragment{

    private IdCardFragment fragment;

    @Override
    public void onBackPressed() {
        // Calls finish without the default back handling, so the card screen closes in one step.
        finish();
    }

    /**
     * Models are wrapped with Parcels so they can travel as extras. selectedClientPos indexes
     * the list after clients with id "0" are removed, not the list passed in.
     */
    public static void start(Context context, List<Client> clientList, IdCardInfo cardInfo, Translations translations, int selectedClientPos) {
        Intent intent = new Intent(context, IdCardActivity.class);
        intent.putExtra(IdCardFragment.CLIENTS_EXTRA, Parcels.wrap(clientList));
        intent.putExtra(IdCardFragment.CARD_INFO_EXTRA, Parcels.wrap(cardInfo));
        intent.putExtra(IdCardFragment.TRANSLATIONS_INFO_EXTRA, Parcels.wrap(translations));
        intent.putExtra(IdCardFragment.CLIENT_SELECTED_POSITION_EXTRA, selectedClientPos);

        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_card_activity);

        // The whole extras Bundle becomes the fragment's arguments, so the keys written in start
        // are exactly the ones the fragment reads back.
        fragment = IdCardFragment.newInstance(this.getIntent().getExtras());

        addFragment(fragment, R.id.main_activity_fragment_container, IdCardFragment.class.getSimpleName());

    }
}
