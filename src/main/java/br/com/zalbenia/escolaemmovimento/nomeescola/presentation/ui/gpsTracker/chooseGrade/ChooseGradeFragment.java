/*
 * Presents a dialog with a toolbar and a vertical list of grade names, and reports the grade the
 * user taps. Companion.newInstance copies the names into the arguments. The adapter is built
 * lazily from those arguments the first time setupRecyclerView asks for it during onCreateView. A
 * tap reaches onItemClick, which looks up the grade by position, forwards it to the
 * GradeSelectionListener if one is set, and then calls onFirstTouch. onDestroyView unbinds the
 * views and empties viewCache.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.chooseGrade;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ui.fragments.BaseToolbarDialogFragment;

import kotlin.Lazy;
import kotlin.LazyKt;

import selection.GradeSelectionListener;

import listeners.ItemClickListener;

public final class ChooseGradeFragment extends BaseToolbarDialogFragment implements ItemClickListener {
    /**
     * Single shared instance through which callers reach newInstance.
     */
    public static final ChooseGradeFragment.Companion Companion = new ChooseGradeFragment.Companion();

    private GradeSelectionListener gradeSelectionListener;

    private Unbinder unbinder;

    /**
     * Emptied in onDestroyView through clearViewCache.
     */
    public Map<Integer, View> viewCache;

    /**
     * Holds the adapter once it has been created, so the same adapter and grade list are reused
     * when the view is recreated.
     */
    private final Lazy gradeAdapter$delegate;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.choose_grade_fragment, container, false);
        // Binding must come before both setup calls because they use the bound toolbar and
        // recycler view. The unbinder is released in onDestroyView.
        this.unbinder = ButterKnife.bind(this, view);
        this.setupToolbar();
        this.setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }

        this.clearViewCache();
    }

    @Override
    public void onItemClick(View view, int position) {
        GradeSelectionListener listener = this.gradeSelectionListener;
        if (listener != null) {
            // The listener is optional. Without one the tap is not reported, but onFirstTouch
            // still runs.
            listener.onGradeSelected(this.getGradeAdapter().getGrade(position));
        }

        this.onFirstTouch();
    }

    @Override
    public Toolbar getToolbar() {
        return this.getToolbarView();
    }

    @Override
    public String getToolbarTitle() {
        // Falls back to an empty string when no activity is attached, so the title is never null.
        Activity activity = this.getActivity();
        String title = null;
        if (activity != null) {
            title = activity.getString(R.string.filter_grade_selection_title);
        }

        if (title == null) {
            title = "";
        }

        return title;
    }

    private final void setupRecyclerView() {
        // Vertical and not reversed, so grades appear top to bottom in argument order.
        this.getRecyclerView().setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        this.getRecyclerView().setAdapter(this.getGradeAdapter());
    }

    public final ChooseGradeAdapter getGradeAdapter() {
        return (ChooseGradeAdapter) this.gradeAdapter$delegate.getValue();
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    public final void setGradeSelectionListener(GradeSelectionListener gradeSelectionListener) {
        this.gradeSelectionListener = gradeSelectionListener;
    }

    /**
     * Missing arguments or a missing key give an empty list, so the adapter shows no rows instead
     * of failing.
     */
    private final List<String> readGrades() {
        Bundle arguments = this.getArguments();
        ArrayList<String> grades = null;
        if (arguments != null) {
            grades = arguments.getStringArrayList("EXTRAS_GRADES");
        }

        if (grades == null) {
            grades = new ArrayList<>();
        }

        return grades;
    }

    public final RecyclerView getRecyclerView() {
        return this.mRecyclerView;
    }

    public final Toolbar getToolbarView() {
        return this.mToolbar;
    }

    public ChooseGradeFragment() {
        super();
        this.viewCache = new LinkedHashMap<>();
        // The adapter is created on first access, when the arguments are set.
        this.gradeAdapter$delegate = LazyKt.lazy(
                () -> new ChooseGradeAdapter(ChooseGradeFragment.this.readGrades(), ChooseGradeFragment.this));
    }

    public static final class Companion {

        /**
         * Copies the names into a new ArrayList, because putStringArrayList requires an ArrayList,
         * and so later changes to the caller's list do not reach the fragment.
         */
        public final ChooseGradeFragment newInstance(List<String> grades) {
            ChooseGradeFragment fragmentGrade = new ChooseGradeFragment();
            Bundle param = new Bundle();
            ArrayList<String> gradeList = new ArrayList<>();
            gradeList.addAll(grades);
            param.putStringArrayList("EXTRAS_GRADES", gradeList);
            fragmentGrade.setArguments(param);
            return fragmentGrade;
        }

        /**
         * Private, so the static Companion field is the only instance.
         */
        private Companion() {
        }
    }
}
