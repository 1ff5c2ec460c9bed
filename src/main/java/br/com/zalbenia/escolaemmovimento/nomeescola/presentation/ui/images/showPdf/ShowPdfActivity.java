/*
 * Hosts ShowPdfFragment to show a PDF described by a Parceler-wrapped FileDescriptor. startShowPdf
 * puts the descriptor in the intent. onCreate hands the whole extras bundle to the fragment as its
 * arguments, so both sides use the same key. Menu creation and item selection go to the fragment,
 * while Home navigates back.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage.ZoomImageFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.parceler.Parcels;

public class ShowPdfActivity extends BaseActivityFragment {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    /**
     * Set in onCreate; both menu callbacks depend on it being set.
     */
    private ShowPdfFragment fragment;

    public static void startShowPdf(Activity activity, FileDescriptor fileDescriptor) {
        Intent intent = new Intent(activity, ShowPdfActivity.class);
        // ShowPdfFragment.onViewCreated reads this same key to unwrap the descriptor.
        intent.putExtra("EXTRA_FILE_DESCRIPTOR", Parcels.wrap(fileDescriptor));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        ButterKnife.bind(this);
        // The intent's extras bundle is passed unchanged as the fragment arguments.
        fragment = ShowPdfFragment.newInstance(getIntent().getExtras());
        addFragment(fragment, R.id.main_activity_fragment_container, ZoomImageFragment.class.getSimpleName());
        setupToolbar(getResources().getString(R.string.pdf_images_title), mToolbar, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The fragment inflates its menu into the activity's menu before the base class decides
        // whether to show it.
        fragment.onCreateOptionsMenu(menu, getMenuInflater());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                navigateBack();
                return true;
            default:
                // Any item other than Home goes to the fragment first; the base class then decides
                // the return value.
                fragment.onOptionSelected(item);
                return super.onOptionsItemSelected(item);
        }
    }
}
