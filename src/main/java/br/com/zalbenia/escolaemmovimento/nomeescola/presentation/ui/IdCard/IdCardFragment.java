/*
 * Shows one swipeable card page per client. onCreateView binds the pager, unwraps the four
 * argument values written by IdCardActivity.start, builds an IdCardViewPagerAdapter and jumps to
 * the requested page. It then locks the host activity to landscape or portrait according to the
 * card info. The fragment is also the adapter's close listener and turns a close-button tap into
 * the activity's back action. The ButterKnife unbinder kept from onCreateView is released in
 * onDestroyView.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.IdCard;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import animation.ViewPagerTransformer;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.IdCardInfo;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ui.fragments.BaseFragment;

import java.util.List;

import org.parceler.Parcels;

public class IdCardFragment extends BaseFragment implements IdCardViewPagerAdapter.CardCloseListener {

    public static final String CLIENTS_EXTRA = "CLIENTS_EXTRA";
    public static final String CARD_INFO_EXTRA = "CARD_INFO_EXTRA";
    public static final String TRANSLATIONS_INFO_EXTRA = "TRANSLATIONS_INFO_EXTRA";
    public static final String CLIENT_SELECTED_POSITION_EXTRA = "CLIENT_SELECTED_POSITION_EXTRA";

    @BindView(R.id.id_card_view_pager)
    public ViewPager mViewPager;

    private Unbinder unbinder;
    private IdCardViewPagerAdapter adapter;
    private int selectedPosition;

    /**
     * Pages to the selectedPosition field, so that field must be set before this runs.
     */
    private void setupViewPager(List<Client> clients, IdCardInfo cardInfo, Translations translations) {
        adapter = new IdCardViewPagerAdapter(clients, cardInfo, translations, this);
        // The true flag asks ViewPager to draw pages in reverse order while the transformer
        // animates them.
        mViewPager.setPageTransformer(true, new ViewPagerTransformer());
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(selectedPosition);
    }

    public static IdCardFragment newInstance(Bundle arguments) {
        IdCardFragment fragment = new IdCardFragment();

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.id_card_fragment, container, false);
        unbinder = ButterKnife.bind(this, root);

        // Without arguments nothing is unwrapped, the pager gets no adapter and the screen
        // orientation is left as it is.
        if (getArguments() != null) {
            List<Client> clientList = (List<Client>) Parcels.unwrap(getArguments().getParcelable(CLIENTS_EXTRA));
            IdCardInfo cardInfo = (IdCardInfo) Parcels.unwrap(getArguments().getParcelable(CARD_INFO_EXTRA));
            Translations translations = (Translations) Parcels.unwrap(getArguments().getParcelable(TRANSLATIONS_INFO_EXTRA));
            // A missing position defaults to the first page.
            selectedPosition = getArguments().getInt(CLIENT_SELECTED_POSITION_EXTRA, 0);
            setupViewPager(clientList, cardInfo, translations);
            // Orientation is only forced when card info exists. The adapter uses the same
            // showHorizontalCard flag to choose the horizontal or vertical item layout, so the
            // layout and the screen orientation agree.
            if(cardInfo != null && getActivity() != null){
                if(cardInfo.showHorizontalCard()){
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else{
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
            }
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void onCloseRequested() {
        // The fragment may already be detached when the tap arrives. In IdCardActivity,
        // onBackPressed finishes the screen.
        if(getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
