/*
 * Abstract screen for picking students from a list and handing them back to the calling screen.
 * onCreate inflates the layout, binds the views, sets a vertical list and an empty selection, then
 * sets up the toolbar under the destination title. selectedStudents is keyed by int; the save
 * action appears once it holds any student. Saving turns the selection into JSON, returns it under
 * "REQUEST_STUDENT_DATA" with result code -20, and finishes.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import json.JsonConverter;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Student;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import listeners.ItemClickListener;

public abstract class SimpleChooseStudentsActivity extends BaseActivityFragment implements ItemClickListener
{
	@BindView( R.id.student_class_recycler_view )
	public RecyclerView mRecyclerView;

	@BindView( R.id.toolbar )
	public Toolbar mToolbar;

	protected LinearLayoutManager layoutManager;
	protected SparseArray<Student> selectedStudents;

	@Override
	public void onItemClick( View view, int studentId )
	{
		throw new NullPointerException();
	}

	/**
	 * SparseArray keeps its keys in ascending order, so students come out sorted by key: keys 7
	 * and 3 yield student 3 first. An empty selection gives an empty list.
	 */
	protected List<Student> getSelectedStudents()
	{
		List<Student> students = new ArrayList<>();
		for ( int i = 0; i < selectedStudents.size(); i++ )
		{
			Integer key = selectedStudents.keyAt( i );
			students.add( selectedStudents.get( key ) );
		}

		return students;
	}

	protected void saveSelectedStudents()
	{
		JSONObject jsonData = null;
		try
		{
			jsonData = JsonConverter.toJson( getSelectedStudents() );
			setResult( -20, new Intent().putExtra( "REQUEST_STUDENT_DATA", jsonData.toString() ) );
			finish();
		}
		catch ( JSONException e )
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.student_classes_activity );
		ButterKnife.bind( this );
		layoutManager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
		mRecyclerView.setLayoutManager( layoutManager );

		selectedStudents = new SparseArray<>();

		setupToolbar( getResources().getString( R.string.destination_title ), mToolbar, false );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.student_class_menu, menu );
		// With the inherited defaults (no current fragment, menu resource -1), super adds nothing,
		// so only student_class_menu is shown.
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		// This only ever turns the save item on; with nothing selected the item keeps the
		// visibility given by the menu resource.
		if ( selectedStudents.size() > 0 )
		{
			MenuItem item = menu.findItem( R.id.action_save );
			item.setVisible( true );
		}
		return super.onPrepareOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{

		int id = item.getItemId();

		if ( id == R.id.action_save )
		{
			saveSelectedStudents();
		}

		// After saving, super still runs, handling home and fragment delegation.
		return super.onOptionsItemSelected( item );
	}
}
