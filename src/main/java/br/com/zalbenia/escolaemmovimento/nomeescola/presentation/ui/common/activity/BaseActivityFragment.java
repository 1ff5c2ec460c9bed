/*
 * Abstract activity base that hosts fragments and answers the DialogHost callbacks, mostly by
 * forwarding them to BaseActivity helpers such as showDialog, handleError and refreshToken. It
 * controls the toolbar look: title, colours, back button, and a swappable custom view used for
 * search or for a custom title bar. It builds the options menu either from the current fragment or
 * from getMenuResource, and draws the filter badge from badgeCount. The three download entry
 * points share one pending-request state. Each records its request before asking for storage
 * permission with request code 40, and onRequestPermissionsResult replays the stored request once
 * permission is granted. Subclasses plug in through the protected hooks getCurrentFragment,
 * getMenuResource, shouldShowBackButton and addFragment.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.AddEventService;
import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf.ShowPdfActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage.ZoomImageActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.video.VideoPlayerActivity;

import butterknife.BindBool;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.media.AppUtils;

import app.search.SearchView2;

import app.options.OptionsFragment;

import app.media.ImageLoader;

import androidx.core.content.ContextCompat;

import ui.fragments.BaseFragment;

import app.ui.common.DialogHost;

import connectivity.ConnectivityHelper;

import crash.CrashReporter;

public abstract class BaseActivityFragment extends BaseActivity
		implements
			DialogHost
{

	/**
	 * Title view inside the custom action bar layout. Only setupCustomActionBar assigns it, so it
	 * stays null until that method has run.
	 */
	private TextView customTitleView;

	/**
	 * Filled from a boolean resource by BaseActivityFragment_ViewBinding. When true, the non-model
	 * class styles use a white toolbar and then switch to the light status bar.
	 */
	@BindBool( R.bool.use_inverse_actionbar_colors )
	public boolean mUseInverseActionBarColors;

	/**
	 * Also copied from a resource by the view binding, and read only by getTintColor. setupToolbar
	 * reads the same resource directly instead of this field, so it does not depend on binding
	 * having run.
	 */
	@BindBool( R.bool.use_secondary_color_for_toolbar )
	public boolean mUseSecondaryColorForToolbar;

	/**
	 * Created in onCreate, so getSearchView returns null before then.
	 */
	private SearchView2 searchView;
	/**
	 * Download waiting for the storage-permission answer. Together with pendingDownloadDir and
	 * pendingCookies it records which of the three entry points to replay. Each entry point
	 * overwrites all three fields, so only the most recent request survives.
	 */
	private FileDescriptor pendingDownload;
	private String pendingDownloadDir;
	private String pendingCookies;
	/**
	 * Number drawn on the filter action's badge. Setting it alone redraws nothing: the badge is
	 * only refreshed when the menu is created or prepared again, for example through updateBadge.
	 * Both null and 0 hide the badge.
	 */
	private Long badgeCount = 0l;
	/**
	 * Created lazily by getConnectivityHelper and stopped in onPause.
	 */
	private ConnectivityHelper connectivityHelper;

	public SearchView2 getSearchView()
	{
		return searchView;
	}

	@Override
	public void setBadgeCount( Long count )
	{
		badgeCount = count;
	}

	@Override
	public User getCurrentUser()
	{
		return super.getCurrentUser();
	}

	@Override
	public String getAccessToken()
	{
		return super.getAccessToken();
	}

	@Override
	public String getSchoolName()
	{
		return super.getSchoolName();
	}

	@Override
	public int getPrimaryColor()
	{
		return super.getPrimaryColor();
	}

	@Override
	public int getSecondaryColor()
	{
		return super.getSecondaryColor();
	}

	@Override
	public int getStatusBarColor()
	{
		return super.getStatusBarColor();
	}

	@Override
	public void setStatusBarColor( int color )
	{
		super.setStatusBarColor( color );
	}

	/**
	 * Zero or a negative value means there is no menu resource; onCreateOptionsMenu only inflates
	 * a positive id.
	 */
	protected int getMenuResource()
	{
		return -1;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Runs after super.onCreate. When there is no current user, no crash-report identity is
		// set.
		setupCrashlytics();
		searchView = new SearchView2( BaseActivityFragment.this );
	}

	@Override
	public ConnectivityHelper getConnectivityHelper()
	{
		// The helper is built on first use, so onPause can call getConnectivityHelper().stop()
		// even if the helper was never requested before.
		if ( connectivityHelper == null )
		{
			connectivityHelper = new ConnectivityHelper( this );
		}
		return connectivityHelper;
	}

	@Override
	public void onConnectionChanged()
	{
		// Recreating the menu makes onCreateOptionsMenu and onPrepareOptionsMenu run again, so
		// menu items and the badge reflect the new connection state.
		BaseActivityFragment.this.invalidateOptionsMenu();
	}

	/**
	 * The background is the secondary colour when the use_secondary_color_for_toolbar resource is
	 * true, and the primary colour otherwise. Up navigation is always enabled here;
	 * showCloseButton only swaps the up arrow for the close icon. Nothing is styled if no action
	 * bar results from setSupportActionBar.
	 */
	protected void setupToolbar( String title, Toolbar toolbar, boolean showCloseButton )
	{

		boolean showColorAsToolbarBackground = getResources().getBoolean( R.bool.use_secondary_color_for_toolbar );

		setSupportActionBar( toolbar );
		setTitle( title );
		if ( getSupportActionBar() != null )
		{
			getSupportActionBar().setBackgroundDrawable( showColorAsToolbarBackground ? new ColorDrawable( getSecondaryColor() ) : new ColorDrawable( getPrimaryColor() ) );
			getSupportActionBar().setDisplayHomeAsUpEnabled( true );
			getSupportActionBar().setHomeButtonEnabled( true );

			if ( showCloseButton )
			{
				getSupportActionBar().setHomeAsUpIndicator( R.drawable.ic_close_white_24dp );
			}
		}
	}

	/**
	 * A positive mSelectedClassId is passed to setTitle(int), which treats it as a string resource
	 * id; zero or a negative value falls back to className. The status bar colour is only applied
	 * on API 21 and later, and all three back-button flags follow show_back_button.
	 */
	protected void applyToolbarStyle( int background_color, int status_bar_color, boolean show_back_button, int mSelectedClassId, String className )
	{
		if ( mSelectedClassId > 0 )
		{
			setTitle( mSelectedClassId );
		}
		else
		{
			setTitle( className );
		}
		if ( getSupportActionBar() != null )
		{
			getSupportActionBar().setBackgroundDrawable( new ColorDrawable( background_color ) );
			if ( Build.VERSION.SDK_INT >= 21 )
			{
				getWindow().setStatusBarColor( status_bar_color );
			}
			getSupportActionBar().setDisplayShowHomeEnabled( show_back_button );
			getSupportActionBar().setHomeButtonEnabled( show_back_button );
			getSupportActionBar().setDisplayHomeAsUpEnabled( show_back_button );
			getSupportActionBar().setDisplayShowHomeEnabled( show_back_button );
		}
	}

	@Override
	public void applyClassStyle( boolean isAModel, int mSelectedClassId, String className )
	{
		// Model case: the checked class colours are used and the back button is always hidden,
		// whatever shouldShowBackButton returns.
		if ( isAModel )
		{
			applyToolbarStyle( ContextCompat.getColor( this, R.color.student_class_title_checked ), ContextCompat.getColor( this, R.color.student_class_status_bar_checked ), false, mSelectedClassId, className );
		}
		else
		{
			if ( mUseInverseActionBarColors )
			{
				applyToolbarStyle( ContextCompat.getColor( this, R.color.white ), getStatusBarColor(), shouldShowBackButton(), mSelectedClassId, className );
				// Runs after applyToolbarStyle, so the light status-bar flag and its colour are
				// applied last, on top of the status colour just set.
				setLightStatusBar();
			}
			else
			{
				applyToolbarStyle( getPrimaryColor(), getStatusBarColor(), shouldShowBackButton(), mSelectedClassId, className );
			}
		}
	}

	/**
	 * Default for the non-model class styles; subclasses return false to hide the back button.
	 */
	protected boolean shouldShowBackButton()
	{
		return true;
	}

	/**
	 * Same three branches as applyClassStyle, but the title is always className (the id -1 skips
	 * the resource branch), and the model case shows the back button instead of hiding it.
	 */
	@Override
	public void applyClassStyleWithDefault( boolean isAModel, String className )
	{
		if ( isAModel )
		{
			applyToolbarStyle( ContextCompat.getColor( this, R.color.student_class_title_checked ), ContextCompat.getColor( this, R.color.student_class_status_bar_checked ), true,
					-1, className );
		}
		else
		{
			if ( mUseInverseActionBarColors )
			{
				applyToolbarStyle( ContextCompat.getColor( this, R.color.white ), getStatusBarColor(), shouldShowBackButton(), -1, className );
				setLightStatusBar();
			}
			else
			{
				applyToolbarStyle( getPrimaryColor(), getStatusBarColor(), shouldShowBackButton(), -1, className );
			}
		}
	}

	/**
	 * Window.requestFeature must run before any content is added, so subclasses call this in
	 * onCreate before setContentView. Below Lollipop it does nothing. The same bottom slide is
	 * used for both entering and exiting.
	 */
	protected void setupTransitions()
	{
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
		{
			getWindow().requestFeature( Window.FEATURE_CONTENT_TRANSITIONS );
			Slide slide = new Slide( Gravity.BOTTOM );
			slide.setInterpolator( AnimationUtils.loadInterpolator( this, android.R.interpolator.linear_out_slow_in ) );
			getWindow().setEnterTransition( slide );
			getWindow().setExitTransition( slide );
		}
	}

	/**
	 * Null here means onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected skip
	 * fragment delegation and use getMenuResource and the filter wiring instead.
	 */
	protected BaseFragment getCurrentFragment()
	{
		return null;
	}

	@Override
	public void onFragmentReady( Fragment fragment )
	{
	}

	protected void replaceFragment( Fragment newFragment, int resourceContainer, String tag )
	{
		// Not added to the back stack, so back does not return to the replaced fragment.
		getSupportFragmentManager().beginTransaction().replace( resourceContainer, newFragment, tag ).setTransition( FragmentTransaction.TRANSIT_FRAGMENT_OPEN ).commit();
	}

	protected void replaceFragmentWithBackStack( Fragment newFragment, int resourceContainer, String tag )
	{
		// Added to the back stack under tag, so back pops to the previous fragment in the
		// container (see onBackPressed for the single-entry case).
		getSupportFragmentManager().beginTransaction().replace( resourceContainer, newFragment, tag ).setTransition( FragmentTransaction.TRANSIT_FRAGMENT_FADE ).addToBackStack( tag ).commit();
	}

	/**
	 * Always tagged "DETAILS" and kept off the back stack, so each call swaps the detail pane in
	 * place.
	 */
	protected void replaceDetailsFragment( Fragment newFragment, int resourceContainer )
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace( resourceContainer, newFragment, "DETAILS" );
		transaction.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_OPEN );
		transaction.commit();
	}

	@Override
	public void onFragmentSelected( BaseFragment fragment, String fragmentTitle )
	{
	}

	@Override
	public boolean hasBackButton()
	{
		return false;
	}

	/**
	 * The layout iconItem must contain action_bar_back_home_button and action_bar_custom_title;
	 * otherwise the lookups return null and the following setText or setOnClickListener call
	 * fails. The built-in title is hidden while the custom view is shown. restoreToolbar undoes
	 * this.
	 */
	protected Toolbar setupCustomActionBar( String fragmentTitle, int iconItem )
	{
		Toolbar toolbar = (Toolbar)findViewById( R.id.toolbar );
		setSupportActionBar( toolbar );
		getSupportActionBar().setCustomView( iconItem );
		getSupportActionBar().setDisplayShowTitleEnabled( false );
		getSupportActionBar().setDisplayShowCustomEnabled( true );
		View customView = getSupportActionBar().getCustomView();
		ImageButton goBackButton = (ImageButton)customView.findViewById( R.id.action_bar_back_home_button );
		customTitleView = (TextView)customView.findViewById( R.id.action_bar_custom_title );
		customTitleView.setText( fragmentTitle );
		goBackButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				onBackPressed();
			}
		} );
		return toolbar;
	}

	/**
	 * Returns at once when no custom view is set, so extra calls do nothing. Otherwise it restores
	 * the start inset from activity_horizontal_margin, which showSearchView zeroed, shows the tabs
	 * again, removes the custom view, rebuilds the menu and hides the keyboard.
	 */
	protected void restoreToolbar( Toolbar toolbar, TabLayout tabLayout )
	{

		if ( getSupportActionBar().getCustomView() == null )
		{
			return;
		}

		if ( toolbar != null )
		{
			toolbar.setContentInsetsAbsolute( 0, 0 );
			toolbar.setContentInsetsRelative( getResources().getDimensionPixelSize( R.dimen.activity_horizontal_margin ), 0 );
		}

		if ( tabLayout != null )
		{
			tabLayout.setVisibility( View.VISIBLE );
		}

		getSupportActionBar().setDisplayShowCustomEnabled( false );
		getSupportActionBar().setCustomView( null );
		BaseActivityFragment.this.invalidateOptionsMenu();
		BaseActivityFragment.this.hideKeyboard();
	}

	@Override
	public void showMessageText( String message )
	{
		showDialog( message );
	}

	@Override
	public void onImagesClick( String[] imageUrls, int position, View view )
	{
		ZoomImageActivity.startZoomImage( imageUrls, position, view, BaseActivityFragment.this );
	}

	@Override
	public void onImageClicked( String imageUrl, View view )
	{
		// A single image opens as a one-element array at index 0.
		ZoomImageActivity.startZoomImage( new String[]{imageUrl}, 0, view, BaseActivityFragment.this );
	}

	@Override
	public void onError( Exception e )
	{
		handleError( e );
	}

	@Override
	public void showDialogFragmentWithTag( DialogFragment dialogFragment, String tag )
	{
		super.showDialogFragmentWithTag( dialogFragment, tag );
	}

	/**
	 * On API 21 and below the URL is simply opened. Otherwise the request is recorded as pending
	 * before the permission check. Below API 33, WRITE_EXTERNAL_STORAGE is requested with code 40,
	 * and when requestPermissionsIfNeeded does not return true nothing is enqueued here;
	 * onDownloadPermissionResult replays the call later. API 33 and later skip the check.
	 */
	@Override
	public void download( FileDescriptor fd )
	{
		if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP )
		{
			AppUtils.openUrl( this, fd.getFileUrl() );
			return;
		}

		pendingDownload = fd;
		// Clearing the other two pending fields makes the permission replay call this method, not
		// a stale downloadFile or cookie request.
		pendingDownloadDir = null;
		pendingCookies = null;

		boolean proceed = true;
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU )
		{
			String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
			proceed = AppUtils.requestPermissionsIfNeeded( this, perms, 40 );
		}

		if ( proceed )
		{
			DownloadManager downloadManager = (DownloadManager)getSystemService( DOWNLOAD_SERVICE );
			long result = ImageLoader.enqueueDownload( fd, downloadManager, getPackageManager(), true, true, false, null );
			// A positive id from enqueueDownload counts as started; zero or a negative value shows
			// the error toast.
			String message = result > 0 ? getResources().getString( R.string.download_started ) : getResources().getString( R.string.download_error );
			showToast( message );
		}
	}

	/**
	 * Same flow as download, with downloadDir passed on to enqueueDownload. A null downloadDir
	 * leaves pendingDownloadDir null, so the replay goes through download, which also passes a
	 * null directory.
	 */
	@Override
	public void downloadFile( FileDescriptor fd, String downloadDir )
	{
		if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP )
		{
			AppUtils.openUrl( this, fd.getFileUrl() );
			return;
		}

		pendingDownload = fd;
		pendingDownloadDir = downloadDir;
		pendingCookies = null;

		boolean proceed = true;
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU )
		{
			String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
			proceed = AppUtils.requestPermissionsIfNeeded( this, perms, 40 );
		}

		if ( proceed )
		{
			DownloadManager downloadManager = (DownloadManager)getSystemService( DOWNLOAD_SERVICE );
			long result = ImageLoader.enqueueDownload( fd, downloadManager, getPackageManager(), true, true, false, downloadDir );
			String message = result > 0 ? getResources().getString( R.string.download_started ) : getResources().getString( R.string.download_error );
			showToast( message );
		}
	}

	@Override
	public void openPdf( FileDescriptor fd )
	{
		// Below API 21, download is used instead; because download treats API 21 and lower by
		// opening the URL, such devices open the PDF link directly.
		if ( Build.VERSION.SDK_INT >= 21 )
		{
			ShowPdfActivity.startShowPdf( this, fd );
		}
		else
		{
			download( fd );
		}
	}

	@Override
	public void showDialog( String message, View.OnClickListener clickOk, View.OnClickListener clickNo )
	{
		// Without a no-listener the message gets a single button.
		if ( clickNo != null )
		{
			showYesNoDialogWithMessage( message, clickOk, clickNo );
		}
		else
		{
			showDialogWithListener( message, clickOk );
		}
	}

	@Override
	public void showMessageAction( int messageResource, View.OnClickListener clickOk )
	{
		showMessageWithListener( messageResource, clickOk );
	}

	@Override
	public void showYesNoDialog( int messageResource, View.OnClickListener clickOk, View.OnClickListener clickNo )
	{
		if ( clickNo != null )
		{
			showConfirmDialog( messageResource, clickOk, clickNo );
		}
		else
		{
			showMessageWithListener( messageResource, clickOk );
		}
	}

	@Override
	public void onNetworkChanged( boolean availableNow, boolean wasAvailableBefore )
	{

	}

	@Override
	public void showDialogFragment( DialogFragment dialogFragment )
	{
		super.showDialogFragment( dialogFragment );

	}

	@Override
	public void showLogoffDialog()
	{
		// Confirming calls refreshToken, the same call used by logout and onSessionExpired; the
		// no-listener does nothing.
		showYesNoDialog( R.string.logoff_confirm_dialog, (View view) ->
		{
			refreshToken();
		}, (View view) ->
		{
		} );
	}

	@Override
	public void startService( Class<?> cls )
	{
		startService( new Intent( this, cls ) );
	}

	@Override
	public void setConnectionBannerVisible( boolean isVisible )
	{
		// This method only ever hides the banner. Passing true just sets showingBanner, and a
		// layout without the banner leaves mNoConnectionBanner null.
		if ( mNoConnectionBanner != null && !isVisible )
		{
			mNoConnectionBanner.setVisibility( View.GONE );
		}
		showingBanner = isVisible;
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Menu source: a current fragment that isTouchEnabled builds the menu itself; otherwise
		// getMenuResource is inflated if positive; otherwise the menu stays empty.
		BaseFragment currentFragment = getCurrentFragment();
		if ( currentFragment != null && currentFragment.isTouchEnabled() )
		{
			currentFragment.onCreateOptionsMenu( menu, getMenuInflater() );
		}
		else if ( getMenuResource() > 0 )
		{
			getMenuInflater().inflate( getMenuResource(), menu );
		}

		// If the menu has action_filter, its action view must be a FrameLayout holding the badge
		// parent and badge text. Example: badgeCount 3 shows "3"; 0 or null hides the badge.
		if ( menu.findItem( R.id.action_filter ) != null )
		{
			FrameLayout filter = (FrameLayout)menu.findItem( R.id.action_filter ).getActionView();
			FrameLayout layoutBadge = (FrameLayout)filter.findViewById( R.id.search_feed_badge_view_parent );

			TextView badge = (TextView)filter.findViewById( R.id.search_feed_badge_text );
			if ( badgeCount != null )
			{
				badge.setText( badgeCount.toString() );
				layoutBadge.setVisibility( badgeCount > 0 ? View.VISIBLE : View.GONE );
			}
			else
			{
				layoutBadge.setVisibility( View.GONE );
			}
		}

		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		// Null menus go straight to the base implementation.
		if ( menu == null )
		{
			return super.onPrepareOptionsMenu( menu );
		}
		BaseFragment currentFragment = getCurrentFragment();
		// A touch-enabled fragment prepares the menu itself, so the filter click wiring and badge
		// below are skipped for it.
		if ( currentFragment != null && currentFragment.isTouchEnabled() )
		{
			currentFragment.onPrepareOptionsMenu( menu );
		}
		else
		{
			if ( menu.findItem( R.id.action_filter ) != null )
			{
				MenuItem filterItem = menu.findItem( R.id.action_filter );
				FrameLayout filter = (FrameLayout)filterItem.getActionView();
				// Clicks on a custom action view are not delivered as item selections, so the
				// listener forwards them to onOptionsItemSelected by hand.
				filter.setOnClickListener( new View.OnClickListener()
				{
					@Override
					public void onClick( View view )
					{
						BaseActivityFragment.this.onOptionsItemSelected( filterItem );
					}
				} );

				FrameLayout layoutBadge = (FrameLayout)filter.findViewById( R.id.search_feed_badge_view_parent );
				TextView badge = (TextView)filter.findViewById( R.id.search_feed_badge_text );
				if ( badgeCount != null )
				{
					badge.setText( badgeCount.toString() );
					layoutBadge.setVisibility( badgeCount > 0 ? View.VISIBLE : View.GONE );
				}
				else
				{
					layoutBadge.setVisibility( View.GONE );
				}
			}

			// Only reached when the current fragment is not touch-enabled. This line assumes the
			// menu contains action_filter whenever the current fragment is an OptionsFragment.
			if ( currentFragment instanceof OptionsFragment )
			{
				menu.findItem( R.id.action_filter ).setVisible( false );
			}
		}
		return super.onPrepareOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		BaseFragment fragment = getCurrentFragment();

		// Home is handled before the fragment sees the item and is reported as consumed.
		if ( item.getItemId() == android.R.id.home )
		{
			onBackPressed();
			return true;
		}

		if ( fragment != null )
		{
			// The fragment is notified, but the result still comes from the base implementation.
			fragment.onOptionSelected( item );
		}

		return super.onOptionsItemSelected( item );
	}

	@Override
	public FloatingActionButton getFloatingActionButton( Fragment fragment )
	{
		return null;
	}

	/**
	 * Hides the search item, zeroes the toolbar insets so the search view spans the full width,
	 * hides the tabs, and installs s as the custom view. It then focuses the field and clears any
	 * earlier query. restoreToolbar reverses these steps.
	 */
	protected void showSearchView( MenuItem searchItem, Toolbar toolbar, TabLayout tabLayout, SearchView2 s )
	{
		searchItem.setVisible( false );
		if ( toolbar != null )
		{
			toolbar.setContentInsetsAbsolute( 0, 0 );
			toolbar.setContentInsetsRelative( 0, 0 );
		}

		if ( tabLayout != null )
		{
			tabLayout.setVisibility( View.GONE );
		}

		getSupportActionBar().setDisplayShowCustomEnabled( true );
		getSupportActionBar().setCustomView( s );
		s.getEditText().requestFocus();

		s.getEditText().setText( "" );
	}

	/**
	 * Returns true for an anonymous user and shows the message only when showSnackBar is true.
	 * showSnackBar is unboxed, so it must not be null, and getCurrentUser must return a user.
	 */
	@Override
	public Boolean showErrorIfAnonymous( Boolean showSnackBar )
	{
		if ( getCurrentUser().isAnonymousLogin() )
		{
			if ( showSnackBar )
			{
				showMessage( R.string.anonymous_login_error );
			}
			return true;
		}
		return false;
	}

	@Override
	public Boolean isAnonymousLogin()
	{
		// Always shows the anonymous-login message as a side effect when the user is anonymous.
		return showErrorIfAnonymous( true );
	}

	@Override
	public void onSessionExpired()
	{
		refreshToken();
	}

	/**
	 * From API 23 the light-status-bar flag is ORed into the existing decor flags, keeping the
	 * others, and the bar turns WhiteSmoke. Older versions have no such flag and get gray instead.
	 * A missing window or decor view skips the change.
	 */
	protected void setLightStatusBar()
	{
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			if ( getWindow() == null || getWindow().getDecorView() == null )
			{
				return;
			}

			View decor = getWindow().getDecorView();
			decor.setSystemUiVisibility( decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );
			setStatusBarColor( ContextCompat.getColor( this, R.color.WhiteSmoke ) );
		}
		else
		{
			setStatusBarColor( ContextCompat.getColor( this, R.color.gray ) );
		}
	}

	@Override
	protected void attachBaseContext( Context newBase )
	{
		// Wrapping the base context lets ViewPump's interceptors run on every view this activity
		// inflates.
		super.attachBaseContext( ViewPumpContextWrapper.wrap( newBase ) );
	}

	@Override
	public void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
		// hideSoftInputFromWindow needs the focused view's window token, so nothing happens
		// without a focused view or when the input method is not taking text.
		if ( imm != null && imm.isAcceptingText() && getCurrentFocus() != null )
		{
			imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), 0 );
		}
	}

	@Override
	public void onBackPressed()
	{
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		// With exactly one back-stack entry the activity finishes instead of popping, so the
		// container is never popped to empty. Zero or several entries use the default behaviour.
		if ( supportFragmentManager.getBackStackEntryCount() == 1 )
		{
			finish();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// getConnectivityHelper creates the helper if needed, so stop always has an instance.
		getConnectivityHelper().stop();
	}

	@Override
	public void onDataLoading( boolean isLoading )
	{
	}

	@Override
	public void onRetry()
	{
	}

	@Override
	public void onScreenTitleChanged( String title )
	{
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults )
	{
		super.onRequestPermissionsResult( requestCode, permissions, grantResults );
		// Code 40 is the request code that download, downloadFile and openFileWithCookies pass to
		// requestPermissionsIfNeeded.
		switch ( requestCode )
		{
			// storage permission requested before a download
			case 40:
				onDownloadPermissionResult( grantResults );
				break;
			default:
				break;
		}
	}

	/**
	 * Only the first result is read, since downloads request a single permission. An empty array,
	 * as when the request is interrupted, does nothing. A denial shows a long toast and leaves the
	 * pending fields as they are. The replay order is cookies, then directory, then plain
	 * download, matching which fields each entry point set.
	 */
	private void onDownloadPermissionResult( int[] grantResults )
	{
		if ( grantResults.length > 0 )
		{
			if ( grantResults[0] == PackageManager.PERMISSION_GRANTED )
			{
				if ( pendingDownload != null )
				{
					// The original flow checks the permission again before it enqueues anything.
					if ( pendingCookies != null )
					{
						BaseActivityFragment.this.openFileWithCookies( pendingDownload, pendingCookies );
					}
					else if ( pendingDownloadDir != null )
					{
						BaseActivityFragment.this.downloadFile( pendingDownload, pendingDownloadDir );
					}
					else
					{
						BaseActivityFragment.this.download( pendingDownload );
					}
				}
			}
			else
			{
				BaseActivityFragment.this.showToastFor( getResources().getString( R.string.permission_download_internal_storage_error ), Toast.LENGTH_LONG );
			}
		}
	}

	/**
	 * Attaches the user's token as the id, plus the email, name and the session's context name.
	 * Nothing is set when there is no current user.
	 */
	private void setupCrashlytics()
	{
		if ( getCurrentUser() != null )
		{
			CrashReporter.setUserId( getCurrentUser().getToken() );
			CrashReporter.setUserEmail( getCurrentUser().getEmail() );
			CrashReporter.setUserName( getCurrentUser().getName() );
			CrashReporter.setCustomKey( "CRASHLYTICS_CONTEXT_NAME", getSessionManager().getContextName() );
		}
	}

	/**
	 * Same as addFragment with the fragment's class name as the tag.
	 */
	protected void addFragment( Fragment fragment, int container )
	{
		addFragment( fragment, container, fragment.getClass().getName() );
	}

	/**
	 * Adds the fragment to the container on the back stack, under its tag. Hosts with a fragment
	 * stack override this.
	 */
	protected void addFragment( Fragment fragment, int container, String tag )
	{
		// add keeps the existing fragments in the container, and each call adds a back-stack
		// entry, which onBackPressed counts.
		getSupportFragmentManager().beginTransaction().add( container, fragment, tag ).setTransition( FragmentTransaction.TRANSIT_FRAGMENT_OPEN ).addToBackStack( tag ).commit();
	}

	protected void setupToolbar( Toolbar toolbar, TabLayout tabLayout )
	{
		// Same as restoreToolbar: a no-op unless a custom view is installed.
		restoreToolbar( toolbar, tabLayout );
	}

	protected void closeSearch( Toolbar toolbar, TabLayout tabLayout )
	{
		restoreToolbar( toolbar, tabLayout );
	}

	protected void openSearch( MenuItem searchItem, Toolbar toolbar, TabLayout tabLayout, SearchView2 s )
	{
		showSearchView( searchItem, toolbar, tabLayout, s );
	}

	@Override
	public void openFragment( BaseFragment fragment, String screenTitle )
	{
		// A null fragment is ignored. The title is set on both the activity and the fragment
		// before adding it to main_activity_fragment_container, tagged with its class name.
		if ( fragment != null )
		{
			setTitle( screenTitle );
			fragment.setScreenTitle( screenTitle );
			addFragment( fragment, R.id.main_activity_fragment_container, fragment.getClass().getName() );
		}
	}

	@Override
	public void showFragment( Fragment fragment )
	{
		// Fragments that are not BaseFragment are ignored; the others open under their own screen
		// title.
		if ( fragment instanceof BaseFragment )
		{
			openFragment( (BaseFragment)fragment, ( (BaseFragment)fragment ).getScreenTitle() );
		}
	}

	@Override
	public FloatingActionButton getFab( Fragment fragment )
	{
		return getFloatingActionButton( fragment );
	}

	@Override
	public int getAccentColor()
	{
		return getSecondaryColor();
	}

	@Override
	public int getHighlightColor()
	{
		return getPrimaryColor();
	}

	/**
	 * Colour for toolbar icons: on the white inverse toolbar they take the toolbar title colour.
	 */
	@Override
	public int getTintColor()
	{
		return mUseSecondaryColorForToolbar ? getSecondaryColor() : getPrimaryColor();
	}

	@Override
	public boolean isInverseTheme()
	{
		return mUseInverseActionBarColors;
	}

	@Override
	public void updateActionButton( boolean checked, int titleRes, String title )
	{
		// titleRes is passed as the class id, so a positive value becomes a title resource and
		// zero or less uses title.
		applyClassStyle( checked, titleRes, title );
	}

	@Override
	public boolean isMenuBlocked( boolean showMessage )
	{
		// Also shows the anonymous-login message whenever showMessage is true.
		return showErrorIfAnonymous( showMessage );
	}

	@Override
	public void showDialogFragment( DialogFragment dialogFragment, String tag )
	{
		showDialogFragmentWithTag( dialogFragment, tag );
	}

	@Override
	public void showDialog( DialogFragment dialogFragment )
	{
		showDialogFragment( dialogFragment );
	}

	@Override
	public void showDialog( DialogFragment dialogFragment, String tag )
	{
		showDialogFragmentWithTag( dialogFragment, tag );
	}

	@Override
	public void showDialog( int messageResource, View.OnClickListener clickOk, View.OnClickListener clickNo )
	{
		showYesNoDialog( messageResource, clickOk, clickNo );
	}

	@Override
	public void dismissDialog( String tag )
	{
		removeFragment( tag );
	}

	@Override
	public void clearDialogs()
	{
		// Tagged dialogs go through removeFragment. Untagged ones are dismissed allowing state
		// loss, which also works after the instance state has been saved.
		for ( Fragment fragment : getSupportFragmentManager().getFragments() )
		{
			if ( fragment instanceof DialogFragment )
			{
				if ( fragment.getTag() != null )
				{
					removeFragment( fragment.getTag() );
				}
				else
				{
					( (DialogFragment)fragment ).dismissAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public boolean isDialogShowing()
	{
		for ( Fragment fragment : getSupportFragmentManager().getFragments() )
		{
			// A dialog fragment counts only when its Dialog exists and is showing, so one that is
			// added but not yet shown, or hidden, does not count.
			if ( fragment instanceof DialogFragment && ( (DialogFragment)fragment ).getDialog() != null && ( (DialogFragment)fragment ).getDialog().isShowing() )
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isBusy()
	{
		return isDialogShowing();
	}

	@Override
	public void showMessage( String message )
	{
		showDialog( message );
	}

	@Override
	public void showMessage( String message, View.OnClickListener clickOk, View.OnClickListener clickNo )
	{
		showDialog( message, clickOk, clickNo );
	}

	@Override
	public void showInfo( int messageResource, View.OnClickListener clickOk )
	{
		showMessageWithListener( messageResource, clickOk );
	}

	@Override
	public void showConfirmDialog( int messageResource, View.OnClickListener clickOk, View.OnClickListener clickNo )
	{
		// Goes to BaseActivity's showYesNoDialog directly; this class's showYesNoDialog calls back
		// here when clickNo is set.
		super.showYesNoDialog( messageResource, clickOk, clickNo );
	}

	@Override
	public void showDialogMessage( int messageResource, View.OnClickListener clickOk, View.OnClickListener clickNo )
	{
		showYesNoDialog( messageResource, clickOk, clickNo );
	}

	@Override
	public void showAlertDialog( String message, View.OnClickListener clickOk, View.OnClickListener clickNo )
	{
		showDialog( message, clickOk, clickNo );
	}

	@Override
	public void showErrorMessage( String message, View.OnClickListener clickOk, View.OnClickListener clickNo )
	{
		showDialog( message, clickOk, clickNo );
	}

	@Override
	public void showPermissionRationale( int messageResource, View.OnClickListener proceed, View.OnClickListener cancel )
	{
		showConfirmDialog( messageResource, proceed, cancel );
	}

	/**
	 * Pops the options up at the anchor. The chosen item (id = option index, group = position)
	 * goes to the resumed fragments through onOptionSelected.
	 */
	@Override
	public void showOptions( String[] options, int position, View anchor )
	{
		// Without options or an anchor, no popup appears.
		if ( options == null || anchor == null )
		{
			return;
		}
		android.widget.PopupMenu popup = new android.widget.PopupMenu( this, anchor );
		for ( int i = 0; i < options.length; i++ )
		{
			// group = position, item id = index, order = index. Example: options {"Edit",
			// "Delete"} with position 5 gives "Delete" group 5 and id 1.
			popup.getMenu().add( position, i, i, options[i] );
		}
		popup.setOnMenuItemClickListener( item ->
		{
			// Every resumed BaseFragment receives the item, so each must check the group and id to
			// tell whether the choice is its own.
			for ( Fragment fragment : getSupportFragmentManager().getFragments() )
			{
				if ( fragment instanceof BaseFragment && fragment.isResumed() )
				{
					( (BaseFragment)fragment ).onOptionSelected( item );
				}
			}
			// The click is always reported as handled.
			return true;
		} );
		popup.show();
	}

	@Override
	public void handleError( Exception e )
	{
		super.handleError( e );
	}

	@Override
	public void showError( Exception e )
	{
		handleError( e );
	}

	@Override
	public void showException( Exception e )
	{
		handleError( e );
	}

	@Override
	public void logout()
	{
		refreshToken();
	}

	@Override
	public void downloadFile( FileDescriptor fd )
	{
		download( fd );
	}

	@Override
	public void openFile( FileDescriptor fd )
	{
		download( fd );
	}

	/**
	 * Same flow as download, with the page's cookies sent along so protected files can be fetched.
	 */
	@Override
	public void openFileWithCookies( FileDescriptor fd, String cookies )
	{
		// Shares download's permission and pending flow. It then builds its own DownloadManager
		// request carrying the Cookie header, shows a notification when complete, and saves into
		// the public Downloads folder. A null cookies value leaves pendingCookies null, so a
		// permission replay would go through download without cookies.
		if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP )
		{
			AppUtils.openUrl( this, fd.getFileUrl() );
			return;
		}

		pendingDownload = fd;
		pendingDownloadDir = null;
		pendingCookies = cookies;

		boolean proceed = true;
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU )
		{
			String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
			proceed = AppUtils.requestPermissionsIfNeeded( this, perms, 40 );
		}

		if ( proceed )
		{
			long result;
			try
			{
				// With no content-disposition and no MIME type, the name is guessed from the URL
				// alone.
				String fileName = android.webkit.URLUtil.guessFileName( fd.getFileUrl(), null, null );
				DownloadManager.Request request = new DownloadManager.Request( android.net.Uri.parse( fd.getFileUrl() ) );
				request.addRequestHeader( "Cookie", cookies );
				request.setTitle( fileName );
				request.setNotificationVisibility( DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED );
				request.setDestinationInExternalPublicDir( android.os.Environment.DIRECTORY_DOWNLOADS, fileName );
				result = ( (DownloadManager)getSystemService( DOWNLOAD_SERVICE ) ).enqueue( request );
			}
			catch ( RuntimeException e )
			{
				result = -1;
			}
			showToast( result > 0 ? getResources().getString( R.string.download_started ) : getResources().getString( R.string.download_error ) );
		}
	}

	/**
	 * PDFs open in the viewer, images in the zoom screen, videos in the player, anything else is
	 * downloaded.
	 */
	@Override
	public void openAttachment( FileDescriptor fd )
	{
		// The URL is lowercased with Locale.ROOT so the extension checks do not depend on the
		// device language. The query is then cut off: "files/A.PDF?t=1" becomes "files/a.pdf" and
		// opens as a PDF. A null URL becomes empty, matches no extension, and goes on to the video
		// check.
		String url = fd.getFileUrl() == null ? "" : fd.getFileUrl().toLowerCase( java.util.Locale.ROOT );
		int query = url.indexOf( '?' );
		String path = query >= 0 ? url.substring( 0, query ) : url;
		if ( path.endsWith( ".pdf" ) )
		{
			openPdf( fd );
		}
		else if ( path.endsWith( ".jpg" ) || path.endsWith( ".jpeg" ) || path.endsWith( ".png" ) || path.endsWith( ".gif" ) || path.endsWith( ".bmp" ) || path.endsWith( ".webp" ) )
		{
			// Opens the zoom screen without a source view.
			onImageClicked( fd.getFileUrl(), null );
		}
		else if ( fd.isVideo() )
		{
			VideoPlayerActivity.launcher.start( this, fd );
		}
		else
		{
			download( fd );
		}
	}

	@Override
	public void shareAttachment( FileDescriptor fd )
	{
		// Shares the file's URL as plain text, not the file itself; the chooser is titled with the
		// app name.
		Intent share = new Intent( Intent.ACTION_SEND );
		share.setType( "text/plain" );
		share.putExtra( Intent.EXTRA_TEXT, fd.getFileUrl() );
		startActivity( Intent.createChooser( share, getString( R.string.app_name ) ) );
	}

	@Override
	public void openImage( String imageUrl, View view )
	{
		onImageClicked( imageUrl, view );
	}

	@Override
	public void setAppBarExpanded( boolean expanded, boolean animate )
	{
		View appBar = findViewById( R.id.app_bar_layout );
		// Does nothing when the layout has no app_bar_layout or it is not an AppBarLayout.
		if ( appBar instanceof com.google.android.material.appbar.AppBarLayout )
		{
			( (com.google.android.material.appbar.AppBarLayout)appBar ).setExpanded( expanded, animate );
		}
	}

	/**
	 * Keeps the screen on while a fragment is active (the arrival tracker).
	 */
	@Override
	public void setScreenActive( boolean active )
	{
		if ( active )
		{
			// The keep-screen-on flag stays set until setScreenActive(false) clears it.
			getWindow().addFlags( android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		}
		else
		{
			getWindow().clearFlags( android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		}
	}

	@Override
	public void updateBadge()
	{
		// Recreating the menu redraws the filter badge from the current badgeCount.
		invalidateOptionsMenu();
	}

	@Override
	public void onRefreshStarted()
	{
		setAppBarExpanded( true, true );
	}

	@Override
	public void onPostFinished()
	{
		// Closes the dialog shown under the "DIALOG_MESSAGE" tag, then hides the keyboard.
		removeFragment( "DIALOG_MESSAGE" );
		hideKeyboard();
	}

	@Override
	public int getGradientStartColor()
	{
		return getPrimaryColor();
	}

	@Override
	public int getGradientEndColor()
	{
		return getStatusBarColor();
	}

	@Override
	public String getDialogTitle()
	{
		return getSchoolName();
	}

	@Override
	public String getDialogMessage()
	{
		return "";
	}

	@Override
	public void dismissAll()
	{
		clearDialogs();
	}

	@Override
	public void showErrorDialog( Exception e )
	{
		handleError( e );
	}

	/**
	 * The signed-in user of this screen.
	 */
	protected User getSession()
	{
		return getCurrentUser();
	}

	protected void showLoadingDialog( DialogFragment dialogFragment )
	{
		showDialogFragment( dialogFragment );
	}

	/**
	 * A message with a single confirm button.
	 */
	protected void showAlert( int messageResource )
	{
		showMessage( messageResource );
	}

	/**
	 * A yes/no question: clickOk runs on yes, clickNo on no.
	 */
	protected void showConfirmation( int messageResource, View.OnClickListener clickOk, View.OnClickListener clickNo )
	{
		showConfirmDialog( messageResource, clickOk, clickNo );
	}

	/**
	 * The locally stored calendar events changed: the calendar reloads, and the pending events are
	 * sent when the device is online.
	 */
	protected void notifyEventsChanged()
	{
		// The calendar-update broadcast is local to this app and always sent; only startEventSync
		// depends on isNetworkAvailable.
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance( this )
				.sendBroadcast( new android.content.Intent( AddEventService.ACTION_UPDATE_CALENDAR ) );
		if ( app.media.AppUtils.isNetworkAvailable( this ) )
		{
			startEventSync();
		}
	}

	protected void navigateBack()
	{
		// Follows onBackPressed, so with a single back-stack entry the activity finishes.
		onBackPressed();
	}
}
