/*
 * Screen for creating a calendar event, or for editing one passed in through the
 * "EXTRAS_ADD_EVENT" extra. onCreate binds the views, starts both dates at today and prefills from
 * the passed event when there is one. The date, time and all-day controls keep four strings
 * (initialDate, initialTime, finalDate, finalTime), which fillEventForm joins into the form. Event
 * types arrive later through onLoginSuccess, after onResume asks the loader for them; they fill
 * the spinner, whose selection sets the form's type id and whether the place row shows. Save
 * caches new events and those with status "4" or "5" locally and sends an edit request for the
 * rest; delete drops cached ones locally or asks the server, and a finished edit returns the event
 * to the caller.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.addEvent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.eventtypes.EventTypeSpinnerAdapter;

import async.AsyncLoader;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.EventType;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import androidx.core.content.ContextCompat;

import datasource.EventDataSource;

import app.dialogs.SetClockDialog;
import app.dialogs.SetDateDialog;

import errors.ApiException;

import form.EventForm;

import org.parceler.Parcels;

import app.presentation.menu.ActivityListener;
import app.presentation.menu.AppInjector;
import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import listeners.DateTimePickerListener;
import callbacks.ErrorCallback;

import app.ui.dialog.ProgressDialogFragment;

import app.data.remote.EventRepository;

import login.LoginResponse;

import app.media.AppUtils;
import app.media.DateUtils;

public class AddEventActivity extends BaseActivityFragment implements DateTimePickerListener, ClientSelectionListener{

	private ImageButton backHomeButton;
	private TextView actionBarTitle;
	private Button saveButton;
	private Button deleteButton;
	private View deleteShadow;
	private EditText titleEdit;
    private EditText descriptionEdit;
    private EditText localEdit;
    private ImageView clockImage;
    private ImageView localImage;
    private SwitchCompat allDaySwitch;
    private Button allDayButton;
    private Button initialDateButton;
    private Button finalDateButton;
    private Button initialHourButton;
    private Button finalHourButton;
    private Spinner eventTypeSpinner;
    private RelativeLayout localLayout;

    /**
     * Only types the user may create calendar entries with, set by onLoginSuccess; it stays null
     * until that runs, which onResume and the save checks rely on.
     */
    private List<EventType> eventTypes;
    private EventTypeSpinnerAdapter typeAdapter;
	/**
	 * Starts as a blank EventType, so until the spinner reports a selection its getSupportPlace
	 * decides whether the place row shows, and its id and color are what saveEvent and editEvent
	 * copy.
	 */
	private EventType selectedEventType;
    /**
     * Null when creating; when editing, the event unwrapped from the launching intent, whose
     * status picks between local caching and server requests.
     */
    private Event originalEvent;
    private Event newEvent;
    private EventForm eventForm;
    /**
     * Each date holds the ISO date text and each time the HH:mm text; fillEventForm joins a pair
     * with one space so the save handler can parse it with "yyyy-MM-dd HH:mm".
     */
    private String initialDate;
    private String finalDate;
    private String initialTime;
    private String finalTime;
    /**
     * Captured once in onCreate; it seeds the default dates and times and, for new events, the
     * local id.
     */
    private Date currentDate;
    private EventDataSource eventService;
    /**
     * One dialog instance of each kind serves both the initial and the final button; the selection
     * mode set just before showing is the only thing that tells them apart.
     */
    private SetClockDialog initialTimePicker;
    private SetDateDialog initialDatePicker;
    public ResourcesPresenter loader;

    private void setupActionBar(){
        Toolbar toolbar = (Toolbar) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_action_bar);
        setSupportActionBar(toolbar);

		backHomeButton = (ImageButton) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.action_bar_back_home_button);
        saveButton = (Button) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.action_bar_button_save_event);
        actionBarTitle = (TextView) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.action_bar_custom_title);
        actionBarTitle.setText(getResources().getString(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_new_event));
        saveButton.setText(getResources().getString(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_save));
        saveButton.setVisibility(View.VISIBLE);

        saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

                // The form must be refreshed from the widgets before anything reads it, because
                // the date strings are only joined here.
                fillEventForm();

                try {
                    // The form holds text such as "<date> 00:00"; if parsing fails the stack trace
                    // is printed and newEvent keeps whatever dates it held before.
                    newEvent.setInitialDate(DateUtils.parseDate(eventForm.getInitialDate(), "yyyy-MM-dd HH:mm"));
                    newEvent.setFinalDate(DateUtils.parseDate(eventForm.getFinalDate(), "yyyy-MM-dd HH:mm"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

				// A title is always required, and a type id only for new events, since editing
				// hides the spinner and keeps the original type.
				if(titleEdit.getText().toString().isEmpty() || (originalEvent == null && TextUtils.isEmpty(eventForm.getIdEventType()))){
					// With no types loaded for a new event, the missing type is blamed on the
					// connection rather than on the user.
					if( (eventTypes == null || eventTypes.isEmpty()) && originalEvent == null){
						showAlert(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_no_conexion_save);
					}else{
						showAlert(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_fulfill_information);
					}
				}else if(!eventForm.isAllDay() && newEvent.getInitialDate().after(newEvent.getFinalDate())){
					showAlert(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_message_error_date);
				}else{
					// New events and events with status "4" or "5" go through saveEvent, which
					// works on the local cache; any other existing event goes through editEvent
					// and the server.
					if(originalEvent == null || originalEvent.getStatus().matches("4") ||  originalEvent.getStatus().matches("5")){
						saveEvent();
					}else{
						editEvent();
					}
				}
			}
		});
		
		backHomeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

    private void finishWithEvent(Event event){
        // The caller receives result code -20 with the wrapped event under "REQUEST_UPDATE_EVENT",
        // then this screen closes.
        setResult(-20, new Intent().putExtra("REQUEST_UPDATE_EVENT", Parcels.wrap(Event.class, event)));
        finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(br.com.zalbenia.escolaemmovimento.beityaacov.R.layout.add_event_activity);

		setupActionBar();
		AppInjector.builder().activityListener(new ActivityListener(this)).appComponent(getAppComponent()).build().inject(this);
		
		if(getIntent().getExtras()!=null){
			// Any extras at all trigger this unwrap; the event is present only if the caller put
			// it under "EXTRAS_ADD_EVENT".
			originalEvent = Parcels.unwrap(getIntent().getParcelableExtra("EXTRAS_ADD_EVENT"));
		}
		
		// These objects must exist before the listeners below can fire, since the spinner, save
		// and delete handlers all write into them.
		newEvent = new Event();
		selectedEventType = new EventType();
		eventForm = new EventForm();
        eventService = new EventRepository(this);
		
		localLayout = (RelativeLayout) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_local_view);
        deleteButton = (Button) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_buttom_delete);
		deleteShadow = findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_buttom_delete_shadow);
		titleEdit = (EditText) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_edit_text_title);
        descriptionEdit = (EditText) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_edit_text_description);
        localEdit = (EditText) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_edit_text_local);
        clockImage = (ImageView) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_image_clock);
        localImage = (ImageView) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_image_local);
        allDayButton = (Button) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_buttom_all_day);
        initialDateButton = (Button) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_buttom_initial_date);
        finalDateButton = (Button) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_buttom_final_date);
        initialHourButton = (Button) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_buttom_initial_hour);
        finalHourButton = (Button) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_buttom_final_hour);
        allDaySwitch = (SwitchCompat) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_switch_all_day);
		eventTypeSpinner = (Spinner) findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.add_event_spinner_type_event);

		localImage.setImageDrawable(AppUtils.tintDrawable(ContextCompat.getDrawable(this, br.com.zalbenia.escolaemmovimento.beityaacov.R.drawable.ic_place), ContextCompat.getColor(this,
				br.com.zalbenia.escolaemmovimento.beityaacov.R.color.feed_light_gray)));
        clockImage.setImageDrawable(AppUtils.tintDrawable(ContextCompat.getDrawable(this, br.com.zalbenia.escolaemmovimento.beityaacov.R.drawable.ic_clock), ContextCompat.getColor(this,
                br.com.zalbenia.escolaemmovimento.beityaacov.R.color.feed_light_gray)));

        initialTimePicker  = new SetClockDialog();
        initialDatePicker = new SetDateDialog();
        initialDatePicker.setListener(this);
        initialTimePicker.setListener(this);


        eventTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes eventTypes directly, which works because updateTypeAdapter
				// builds the adapter from that same list.
				eventForm.setIdEventType(eventTypes.get(position).getId());
				selectedEventType = eventTypes.get(position);
				// Types that don't support a place hide the whole place row; its text is still
				// copied into the form on save.
				if (!selectedEventType.getSupportPlace()) {
					localLayout.setVisibility(View.GONE);
				} else {
					localLayout.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				//Nothing to do
			}
		});
		
		initialHourButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// true marks the initial time and false the final one; the dialog reports back
				// through onInitialTimeSet or onFinalTimeSet.
				initialTimePicker.setSelectionMode(true);
				showDialog(initialTimePicker);
			}
		});
		
		finalHourButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initialTimePicker.setSelectionMode(false);
				showDialog(initialTimePicker);
			}
		});

        initialDateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initialDatePicker.setSelectionMode(true);
                showDialog(initialDatePicker);
            }
        });

        finalDateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initialDatePicker.setSelectionMode(false);
                showDialog(initialDatePicker);
            }
        });
		
		allDaySwitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateAllDay(allDaySwitch.isChecked()?true:false);
			}
		});
		
		// setChecked does not fire the switch's click listener, so this text button applies the
		// new state itself through updateAllDay.
		allDayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(allDaySwitch.isChecked()){
					allDaySwitch.setChecked(false);
					updateAllDay(false);
				}else{
					allDaySwitch.setChecked(true);
					updateAllDay(true);
				}
			}
		});
		
        // Defaults for a new event: both dates are today, the start time is now and the end time
        // comes from formatTimePlusOneHour.
        Calendar cal = Calendar.getInstance();
        currentDate = new Date(cal.getTimeInMillis());

		initialDateButton.setText(DateUtils.formatWeekdayAndDate(currentDate, this));
		finalDateButton.setText(DateUtils.formatWeekdayAndDate(currentDate, this));
        initialHourButton.setText(DateUtils.formatTime(currentDate));
		finalHourButton.setText(DateUtils.formatTimePlusOneHour(currentDate));

		initialDate = DateUtils.formatIsoDate(currentDate);
		finalDate = DateUtils.formatIsoDate(currentDate);
        initialTime = DateUtils.formatTime(currentDate);
		finalTime = DateUtils.formatTimePlusOneHour(currentDate);

		
		// This reads the blank placeholder type, since no spinner selection has happened yet.
		if(!selectedEventType.getSupportPlace()){
			localLayout.setVisibility(View.GONE);
		}
		
		// Edit mode: the fields are prefilled from the passed event and the type spinner is
		// hidden, so the original type is kept.
		if(originalEvent!=null){

			actionBarTitle.setText(getResources().getString(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_edit_event));
			titleEdit.setText(originalEvent.getTitle());
			descriptionEdit.setText(originalEvent.getDescription());
			eventTypeSpinner.setVisibility(View.GONE);
			localEdit.setText(originalEvent.getPlace());
			allDaySwitch.setChecked(originalEvent.isAllDay());
			initialDateButton.setText(DateUtils.formatWeekdayAndDate(originalEvent.getInitialDate(), this));
			initialDate = DateUtils.formatIsoDate(originalEvent.getInitialDate());
			initialHourButton.setText(DateUtils.formatTime(originalEvent.getInitialDate()));
			initialTime = DateUtils.formatTime(originalEvent.getInitialDate());

			if(originalEvent.getFinalDate() != null){
				finalDateButton.setText(DateUtils.formatWeekdayAndDate(originalEvent.getFinalDate(), this));
				finalDate = DateUtils.formatIsoDate(originalEvent.getFinalDate());
				finalHourButton.setText(DateUtils.formatTime(originalEvent.getFinalDate()));
                finalTime = DateUtils.formatTime(originalEvent.getFinalDate());
			}else{
				finalDateButton.setText(DateUtils.formatWeekdayAndDate(originalEvent.getInitialDate(), this));
				finalDate = DateUtils.formatIsoDate(originalEvent.getInitialDate());
			}
			
			// Types usually arrive later through onResourcesLoaded, which repeats this check. Ids
			// must match exactly.
			localLayout.setVisibility(View.VISIBLE);
			if(eventTypes != null){
				for(EventType eventType: eventTypes){
					if(eventType.getId().equals(originalEvent.getIdEventType()) && !eventType.getSupportPlace()) {
						localLayout.setVisibility(View.GONE);
					}
				}
			}
			// For all-day events this runs last so its 00:00 to 23:59 times and copied final date
			// replace the prefilled values.
			updateAllDay((originalEvent.isAllDay())?true:false);
			// The id travels in the form, which is what requestEventEdit and requestEventDelete
			// receive.
			eventForm.setId(originalEvent.getId());
			
			if(AppUtils.isNetworkAvailable(this) || originalEvent != null){
				deleteShadow.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Deletion waits for confirmation; only the confirm action refreshes the
						// form and calls deleteEvent, while cancel does nothing.
						showConfirmation(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_delete_question,new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								fillEventForm();
								deleteEvent();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Cancel: nothing to do
							}
						});
					}
				});
			}else{
				deleteShadow.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The loader is linked to this screen only between onResume and onPause.
		loader.attachView(null);
	}

	@Override
	public void onResume() {
		super.onResume();
        loader.attachView(this);
        // Types load once; if a load never succeeds eventTypes stays null and each later resume
        // tries again.
        if(eventTypes==null){
        	loader.loadResources(getSession(), false);
		}
	}
	/**
	 * Checking makes the event span the start day: the final date copies the initial one, the
	 * times become "00:00" and "23:59", and the hour buttons hide. Unchecking only shows the
	 * buttons again, so the form still carries 00:00 to 23:59 until the user picks new times.
	 */
	public void updateAllDay(Boolean checked){
		if(checked){
			initialHourButton.setVisibility(View.GONE);
			finalHourButton.setVisibility(View.GONE);
			finalDateButton.setText(initialDateButton.getText());
			finalDate = initialDate;
            initialTime = "00:00";
            finalTime = "23:59";
			initialHourButton.setText("00:00");
			finalHourButton.setText("23:59");
		}else{
			initialHourButton.setVisibility(View.VISIBLE);
			finalHourButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A fresh adapter is built on each call from the current eventTypes list.
	 */
	public void updateTypeAdapter(){
		typeAdapter = new EventTypeSpinnerAdapter(this, eventTypes);
        eventTypeSpinner.setAdapter(typeAdapter);
	}

	/**
	 * Joins each date string with its time string, giving for example "<date> 00:00" and "<date>
	 * 23:59" for an all-day event.
	 */
	public void fillEventForm(){
		eventForm.setAllDay(allDaySwitch.isChecked());
		eventForm.setTitle(titleEdit.getText().toString());
		eventForm.setDescription(descriptionEdit.getText().toString());
		eventForm.setInitialDate(initialDate+" "+initialTime);
		eventForm.setFinalDate(finalDate+" "+finalTime);
		eventForm.setPlace(localEdit.getText().toString());
	}

	@Override
	public void onLoginError(Exception e, LoginResponse requestResult) {
		handleError(e);
	}

	@Override
	public void onLoginStatus(boolean loading, String profile) {
		//Nothing To Do 
	}

	@Override
	public void onInitialDateSet(DatePicker picker) {
		// Picking a start date always moves the end date to the same day, whether or not the event
		// is all-day; the user then picks the end date separately.
		initialDateButton.setText(DateUtils.formatPickerDate(picker, this));
		initialDate = DateUtils.formatPickerIso(picker);
		finalDateButton.setText(initialDateButton.getText());
		finalDate = initialDate;

		if(allDaySwitch.isChecked()){
			finalDateButton.setText(initialDateButton.getText());
			finalDate = initialDate;
		}
	}
	
	@Override
	public void onFinalDateSet(DatePicker picker) {
		finalDateButton.setText(DateUtils.formatPickerDate(picker, this));
		finalDate = DateUtils.formatPickerIso(picker);
		// In all-day mode the start follows the end as well, so both dates stay on one day.
		if(allDaySwitch.isChecked()){
			initialDateButton.setText(finalDateButton.getText());
			initialDate = finalDate;
		}
	}
	
	@Override
	public void onFinalTimeSet(TimePicker timePicker){
		finalHourButton.setText(DateUtils.formatTimePicker(timePicker));
        // The picker's value is formatted twice, once for the label and once for the finalTime
        // string.
        finalTime = DateUtils.formatTimePicker(timePicker);
	}
	
	@Override
	public void onInitialTimeSet(TimePicker timePicker) {
		initialHourButton.setText(DateUtils.formatTimePicker(timePicker));
        initialTime = DateUtils.formatTimePicker(timePicker);
	}
	
	@Override
	public void onLoginSuccess(LoginResponse loginResponse){
		if(loginResponse != null){
			// The list is rebuilt from the response and keeps only the types whose
			// getUserCanCreateCalendar is true, so the spinner offers only those.
			eventTypes = new ArrayList<EventType>();
			for (EventType eventType : loginResponse.getEventTypes()) {
				if(eventType.getUserCanCreateCalendar()){
					eventTypes.add(eventType);
				}
			}
			updateTypeAdapter();
			// Repeats the place-row check from onCreate, because in edit mode the types usually
			// arrive after onCreate has run.
			if(originalEvent != null){
				if(eventTypes != null){
					for(EventType event:eventTypes){
						if(event.getId().equals(originalEvent.getIdEventType()) && !event.getSupportPlace()) {
							localLayout.setVisibility(View.GONE);
							break;
						}
					}
				}
			}
		}
	}
	
	public void saveEvent(){
		
		// An existing event with status "4" or "5" is only saved locally while there is no
		// network; with network this path shows an error and leaves.
		if(originalEvent != null && (originalEvent.getStatus().matches("4") || originalEvent.getStatus().matches("5")) && AppUtils.isNetworkAvailable(this)){
			showMessage(getResources().getString(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.error));
			onBackPressed();
		}else{
			newEvent.setAllDay(allDaySwitch.isChecked());
			newEvent.setDescription(eventForm.getDescription());
			newEvent.setTitle(eventForm.getTitle());

	    	// The default status for new events; existing events overwrite it below with their own
	    	// status.
	    	newEvent.setStatus("4");
			newEvent.setPlace(eventForm.getPlace());
			
			// An existing cached event keeps its type, color, id and status (a pending add stays an
			// add). Its old local copy is removed before the new one is cached.
			if(originalEvent !=null){
				newEvent.setIdEventType(originalEvent.getIdEventType());
				newEvent.setColor(originalEvent.getColor());
				newEvent.setId(originalEvent.getId());
				// The old cached copy is removed before the edited one is cached under the same
				// id.
				eventService.removeEventLocally(this, getSession(), originalEvent);

				newEvent.setStatus(originalEvent.getStatus());
			}else{
				newEvent.setIdEventType(selectedEventType.getId());
				newEvent.setColor(selectedEventType.getColor());

                try{
                    // The cast to int keeps only the low 32 bits of the millisecond time from
                    // onCreate.
                    newEvent.setId((int)currentDate.getTime());
                }catch (Exception e){
                    e.printStackTrace();
                }

			}
			
			// A new event starts leaving the screen first, but the cache write, change notice and
			// success message below still run in this call.
			if(originalEvent == null){
				onBackPressed();
			}
			eventService.cacheEvent(this, getSession(), newEvent);
			notifyEventsChanged();
			
			if(originalEvent != null) {
				showMessage(getResources().getString(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_edit_success));
				// Edits of cached events return the updated event to the caller, as a server edit
				// does.
				finishWithEvent(newEvent);
			} else {
				showMessage(getResources().getString(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_save_success));
			}
		}
	}
	
	public void editEvent(){
		// These newEvent fields are not passed to the request; the edit request carries eventForm,
		// filled by the save handler with the id set in onCreate.
		newEvent.setIdEventType(selectedEventType.getId());
		newEvent.setAllDay(allDaySwitch.isChecked());
		newEvent.setDescription(eventForm.getDescription());
		newEvent.setTitle(eventForm.getTitle());
		newEvent.setColor(selectedEventType.getColor());
		
		if(AppUtils.isNetworkAvailable(AddEventActivity.this)){
			// Back and save stay disabled while the request is pending, so a second edit or
			// leaving mid-request is blocked until a callback re-enables them.
			backHomeButton.setEnabled(false);
			saveButton.setEnabled(false);
			showLoadingDialog(new ProgressDialogFragment());
			eventService.requestEventEdit(getSession().getToken(), eventForm, new AsyncLoader.LoadCallback<Event>() {
				
				@Override
				public void onSuccess(Event requestResult) {
					dismissDialog("DIALOG_MESSAGE");
					backHomeButton.setEnabled(true);
					saveButton.setEnabled(true);
					showMessage(getResources().getString(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_edit_success));
					// The caller gets the server's returned event rather than the locally built
					// one.
					finishWithEvent(requestResult);
					onBackPressed();
				}
			}, new ErrorCallback() {
				
				@Override
				public void onError(Exception e) {
					backHomeButton.setEnabled(true);
					saveButton.setEnabled(true);
					dismissDialog("DIALOG_MESSAGE");

					// Only ApiException errors show a message; other failures just re-enable the
					// buttons and close the progress dialog.
					if(e instanceof ApiException){
						showMessage(((ApiException)e).getMessage(AddEventActivity.this));
					}
				}
			});
		}else{
			showMessage(getResources().getString(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_no_conexion_edit));
		}			
	}
	
	public void deleteEvent(){
		// Events with status "4" or "5" are deleted offline: the cached copy is dropped, and an
		// edited one ("5") is cached again with status "3". The server is not called here.
		if(originalEvent != null && (originalEvent.getStatus().matches("4") || originalEvent.getStatus().matches("5"))){
			eventService.removeEventLocally(this, getSession(), originalEvent);
			if(originalEvent.getStatus().matches("5")){
				originalEvent.setStatus("3");
				eventService.cacheEvent(this, getSession(), originalEvent);
			}
			showMessage(getResources().getString(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_delete_success));
			onBackPressed();
		}else if(AppUtils.isNetworkAvailable(this)){
			backHomeButton.setEnabled(false);
			deleteButton.setEnabled(false);
			showLoadingDialog(new ProgressDialogFragment());
			eventService.requestEventDelete(getSession().getToken(), eventForm, new AsyncLoader.LoadCallback<Event>() {
				
				@Override
				public void onSuccess(Event requestResult) {
					backHomeButton.setEnabled(true);
					deleteButton.setEnabled(true);
					dismissDialog("DIALOG_MESSAGE");
					showMessage(getResources().getString(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_delete_success));
					onBackPressed();
				}
			},new ErrorCallback() {
				
				@Override
				public void onError(Exception e) {
					backHomeButton.setEnabled(true);
					deleteButton.setEnabled(true);
					dismissDialog("DIALOG_MESSAGE");
					// As in editEvent, errors that are not ApiException close the dialog without a
					// message.
					if(e instanceof ApiException){
						showMessage(((ApiException)e).getMessage(AddEventActivity.this));
					}
				}
			});
		}else{
			// Offline, an event that isn't cached locally can't be deleted, so only this message
			// is shown.
			showMessage(getResources().getString(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.add_event_no_conexion_delete));
		}
	}
}
