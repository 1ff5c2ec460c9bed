/*
 * Fragment for picking the answer type of a message being composed, with a TypeAnswerPresenter
 * driving the logic. onCreateView binds views, unwraps the NewsToPostRequest under "REQUEST_NEWS"
 * from the arguments, and builds a TypeAnswerComponent. That component's module receives the
 * send_message_type_answer strings, the request and this fragment, and inject(this) runs. Then the
 * list is set up. The presenter is attached in onResume and stopped in onPause. Row clicks,
 * choice-dialog answers, picked dates and the save action are forwarded to it. Through the view
 * interface it can open the choice or date dialog, refresh the list or finish with a result.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.typeAnswer;

import presenter.TypeAnswerPresenter;
import presenter.TypeAnswerView;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.BaseChoiceDialog;
import app.dialogs.SetDateDialog;
import app.media.DateUtils;
import app.ui.typeanswer.TypeAnswerDialogFragment;

import injection.TypeAnswerComponent;
import injection.TypeAnswerModule;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import ui.fragments.BaseFragment;

import org.parceler.Parcels;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import listeners.AnswerDialogListener;
import listeners.ItemClickListener;
import app.listeners.DateTimeListener;

public final class ConfigTypeAnswerFragment extends BaseFragment implements ItemClickListener,
        TypeAnswerView,
        AnswerDialogListener, DateTimeListener {

    /**
     * Tags the choice dialog opened by showTypeAnswerDialog. onAnswerSelected ignores answers
     * carrying any other request code.
     */
    private final int requestCode2 = -1;

    @BindArray(R.array.send_message_type_answer)
    public TypedArray mTypeAnswersArray;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public ConfigTypeAnswerAdapter mAdapter;
    public Unbinder mBinder;
    public TypeAnswerPresenter mPresenter;
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Callers supply the arguments bundle. loadTypeAnswers expects it to hold the wrapped
         * request under "REQUEST_NEWS".
         */
        public final ConfigTypeAnswerFragment newInstance(Bundle args) {
            ConfigTypeAnswerFragment fragment = new ConfigTypeAnswerFragment();
            fragment.setArguments(args);
            return fragment;

        }
    }
	
    public ConfigTypeAnswerFragment() {
		super();
	}
	/**
	 * Requires mAdapter to be set already. getAdapter throws otherwise, which is why onCreateView
	 * calls this after loadTypeAnswers.
	 */
	private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        getRecyclerView().setLayoutManager(manager);
        getRecyclerView().setAdapter(getAdapter());
    }

    /**
     * With no arguments an empty NewsToPostRequest is used. With arguments, the unwrapped value
     * replaces it, and checkNotNull below throws if that value is null.
     */
    private void loadTypeAnswers(){
        NewsToPostRequest request = new NewsToPostRequest();
        Bundle arguments = getArguments();
        if(arguments != null) {
			Parcelable wrap = arguments.getParcelable("REQUEST_NEWS");
			request = Parcels.unwrap(wrap);
        }
        int sizeTypValuesTemp = getTypeAnswersArray().length();
        String[] typeAnswers = new String[sizeTypValuesTemp];
        // getTypeAnswersArray needs the ButterKnife binding from onCreateView. A null entry
        // becomes the text "null" through String.valueOf.
        for (int i = 0; i < sizeTypValuesTemp; i++) {
            typeAnswers[i] = String.valueOf(getTypeAnswersArray().getString(i));
        }

        TypeAnswerComponent.Builder builder = TypeAnswerComponent.builder().parentComponent(getToolbarHost());
        Intrinsics.checkNotNull(request);
        // Passing this fragment into the module lets the presenter call back through
        // TypeAnswerView.
        builder.module(new TypeAnswerModule(typeAnswers, request, this)).build().inject(this);

    }

    public void refresh() {
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.select_receivers_menu, menu);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The order matters: binding fills mRecyclerView and mTypeAnswersArray, loading injects
        // the presenter side, and only then can the recycler view get its adapter.
        super.onCreateView(inflater, container, savedInstanceState);
        View view =
                inflater.inflate(R.layout.simple_list_fragment, container, false);
        Unbinder unbinder = ButterKnife.bind(this, view);
        Intrinsics.checkNotNullExpressionValue(unbinder, "bind(this, view)");
        this.setBinder(unbinder);
        loadTypeAnswers();
        this.initRecyclerView();
        return view;
    }

    public void onDestroyView() {
        // After unbinding, mRecyclerView is null and getRecyclerView throws until the view is
        // created again.
        this.getBinder().unbind();
        super.onDestroyView();
        this.clearViews();
    }

    public void clearViews() {
        _$_findViewCache.clear();
    }

    public final ConfigTypeAnswerAdapter getAdapter() {
        ConfigTypeAnswerAdapter mAdapter = this.mAdapter;
        if (mAdapter != null) {
            return mAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        return null;
    }

    public final Unbinder getBinder() {
        Unbinder binder = this.mBinder;
        if (binder != null) {
            return binder;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBinder");
        return null;
    }

    public final TypeAnswerPresenter getPresenter() {
        TypeAnswerPresenter presenter = this.mPresenter;
        if (presenter != null) {
            return presenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        return null;
    }

    public final RecyclerView getRecyclerView() {
        RecyclerView mRecyclerView = this.mRecyclerView;
        if (mRecyclerView != null) {
            return mRecyclerView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        return null;
    }

    public void showTypeAnswerDialog(@NonNull String[] data, int type) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Wraps the presenter-supplied options and current type in a choice dialog, with this
        // fragment as its listener. The answer comes back through onAnswerSelected.
        BaseChoiceDialog dialog = TypeAnswerDialogFragment.Companion.newInstance(this.requestCode2, data, type);
        dialog.setListener(this);
        actionListener.showDialog(dialog);
    }


    public void onTimeSelected(@Nullable TimePicker timePicker) {
    }

    public final TypedArray getTypeAnswersArray() {
        TypedArray mTypeAnswersArray = this.mTypeAnswersArray;
        if (mTypeAnswersArray != null) {
            return mTypeAnswersArray;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTypeAnswersArray");
        return null;
    }

    public void onPageChanged(int position) {
    }

    /**
     * Pairs with attach in onResume, so the presenter is attached only while the fragment is
     * resumed.
     */
    public void onPause() {
        super.onPause();
        this.getPresenter().stop();
    }

    public final void setBinder(Unbinder binder) {
        Intrinsics.checkNotNullParameter(binder, "<set-?>");
        this.mBinder = binder;
    }

    public void onAnswerSelected(int requestCode, int answerValue) {
        if (requestCode == this.requestCode2) {
            this.getPresenter().selectAnswer(answerValue);
        }

    }

    public void onResume() {
        super.onResume();
        TypeAnswerPresenter presenter = this.getPresenter();
        presenter.attach(this);
    }

    public void onTimeCanceled(@Nullable TimePicker timePicker) {
    }

    public boolean isTouchEnabled() {
        return true;
    }

    /**
     * Converts the picker's selection into a Date for the presenter. checkNotNullExpressionValue
     * throws if the conversion yields null.
     */
    public void confirmEndDate(@Nullable DatePicker datePicker) {
        Date date = DateUtils.getDateFromPicker(datePicker);
        TypeAnswerPresenter presenter = this.getPresenter();
        Intrinsics.checkNotNullExpressionValue(date, "date");
        presenter.setDate(date);
    }

    public void onDateCanceled(@Nullable DatePicker datePicker) {
    }

    /**
     * Opens the date dialog with selection mode off. A confirmed date arrives in confirmEndDate.
     */
    public void showDialog() {
        SetDateDialog dialog = new SetDateDialog();
        dialog.setListener(this);
        dialog.setSelectionMode(false);
        actionListener.showDialog(dialog);
    }

    public String getScreenTitle() {
        // Returns an empty title while content can't be shown. getString needs the fragment to be
        // attached, and would throw otherwise.
        Boolean fragmentDetachedFromActivity = this.cannotShowContent();
        Intrinsics.checkNotNullExpressionValue(fragmentDetachedFromActivity,
                "isFragmentDetachedFromActivity");
        if (fragmentDetachedFromActivity) {
            return "";
        }
        String screenTitle = this.getString(R.string.answer_type_title);
        Intrinsics.checkNotNullExpressionValue(screenTitle, "getString(R.string.answer_type_title)");
        return screenTitle;
    }

    public Integer getDefaultId() {
        return R.string.answer_type_title;
    }
    public void onItemClick(View view, int position) {
        TypeAnswerPresenter presenter = this.getPresenter();
        presenter.selectItem(position);
    }

    /**
     * A result (code -20 with the request wrapped under "REQUEST_NEWS") is set only for a non-null
     * request. The activity is finished in either case, so a null request finishes without setting
     * a result.
     */
    public void finishWithResult(@Nullable NewsToPostRequest newsToPostRequest) {
        NewsToPostRequest filter = newsToPostRequest;
        if (filter != null) {
            Intent matchAllServicesIntent = (new Intent()).putExtra("REQUEST_NEWS", Parcels.wrap(newsToPostRequest));
            Intrinsics.checkNotNullExpressionValue(matchAllServicesIntent,
                    "Intent()\n               \u2026.wrap(newsToPostRequest))");
            Activity activity = this.getActivity();
            if (activity != null) {
            	activity.setResult(-20, matchAllServicesIntent);
            }
        }

        Activity activity = this.getActivity();
        if (activity != null) {
        	activity.finish();
        }
    }
	@Override
    public void onOptionSelected(@NonNull MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        super.onOptionSelected(item);
        // Only the save action reaches the presenter. Other items are left to the base class.
        if (item.getItemId() == R.id.action_save) {
            this.getPresenter().save();
        }

    }

}
