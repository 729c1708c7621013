/*
 * Tests the home screen through the same Phone launch path, with a simulated GPS fix at 19.5,
 * 72.75 so that the location lookup in onCreate finds it. tap inflates a row through the adapter,
 * clicks it, and runs the service commands that the click started, so playback checks see what the
 * service did. The tests cover the initial views and menus, the station list, playback with
 * tracking, stream failure, category and app rows, the recent list, Play and Refresh, and the
 * service's lifetime.
 */
package com.elvezo.mainradiomirchi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvezo.radiomirchi.Phone;
import com.elvezo.radiomirchi.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	HomeActivity home;
	ListView stations;

	@Before
	public void setUp() throws Exception {
		Phone.start();
		// These coordinates come back later as lat and lng in the tracking request.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(19.5);
		here.setLongitude(72.75);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		home = Phone.launchHome();
		stations = (ListView) home.findViewById(R.id.sliding_menu_frame).findViewById(android.R.id.list);
	}

	@After
	public void tearDown() {
		Phone.stop();
	}

	static void tap(ListView list, int position) {
		// getView with a null convertView inflates a new row, so tap works without the list being
		// laid out; position is passed as both the position and the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Phone.runStartedServices();
	}

	@Test
	public void homeScreenShowsItsViewsAndMenus() {
		assertTrue(Global.isHomeActive);
		assertEquals("Play", Global.play.getText().toString());
		assertEquals("Refresh", Global.refresh.getText().toString());
		// The hint is visible because no favourites are stored yet.
		assertEquals(View.VISIBLE, Global.msg.getVisibility());
		assertEquals(View.GONE, Global.fav.getVisibility());
		assertSame(home.findViewById(R.id.img), Global.img);
		assertTrue(home.getWindow().getDecorView().findViewById(R.id.recent_list).getParent().getParent() instanceof SlidingMenu);
		// Hindi and Tamil are the two stations flagged as categories in the loaded data.
		assertArrayEquals(new CharSequence[] { "Hindi", "Tamil" }, Global.items);
	}

	@Test
	public void stationListInTheMenuHasARowForEachStation() {
		// The seven rows include the category headers and the app entry, which sits last.
		assertEquals(7, stations.getAdapter().getCount());
		assertEquals("Cricket Live", ((Station) stations.getItemAtPosition(6)).getStationName());
	}

	@Test
	public void tappingAStationTracksItAndPlaysItThroughTheService() throws Exception {
		// The tap must reuse the player that the service created, not replace it.
		MediaPlayer servicePlayer = Global.mp;

		tap(stations, 1);
		assertEquals("Playing City FM... Playing City FM", Global.title.getText().toString());
		assertSame(servicePlayer, Global.mp);
		assertEquals(DataSource.toDataSource("http://www.radioapp.example/streams/cityfm"), shadowOf(Global.mp).getDataSource());
		assertTrue(Global.mp.isPlaying());
		assertEquals("Pause", Global.play.getText().toString());
		assertTrue(Global.lastselected.isItemSelected);
		// The tracking request goes out in the background, so waitFor polls what the server
		// recorded. The query carries the station name, the simulated coordinates and the app's
		// versionName.
		assertTrue(Phone.waitFor(() -> Phone.server.tracked.contains("stationname=City FM&lng=72.75&lat=19.5&appver=2.0")));
	}

	@Test
	public void aStreamThatFailsShowsAToast() {
		// Registering an exception for this URL makes setDataSource throw, which leads to the
		// toast; the player is left not playing.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://www.radioapp.example/streams/metro"),
				new IOException("unreachable"));
		tap(stations, 2);
		assertEquals("Unable to play this station", ShadowToast.getTextOfLatestToast());
		assertFalse(Global.mp.isPlaying());
	}

	@Test
	public void categoryHeaderOffersTheCategories() {
		// Row 0 is a category header: it opens the category dialog, and choosing an item toasts
		// its name while Global.station stays empty.
		tap(stations, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Make your selection", shadowOf(dialog).getTitle());
		assertArrayEquals(new CharSequence[] { "Hindi", "Tamil" }, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(1);
		assertEquals("Tamil", ShadowToast.getTextOfLatestToast());
		assertEquals("", Global.station);
	}

	@Test
	public void appEntryAsksToInstallAnAppThatIsMissing() {
		// With no such app installed, the app entry asks to install it, and the positive button
		// opens the store page for the app's package.
		tap(stations, 6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Install Application", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.cricketlive",
				shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void appEntryLaunchesAnInstalledApp() {
		ComponentName main = new ComponentName("com.example.cricketlive", "com.example.cricketlive.Main");
		// A launcher activity registered for the package makes the app count as installed, so the
		// tap starts that component directly.
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(main, launcher);
		tap(stations, 6);
		assertEquals(main, shadowOf(home).getNextStartedActivity().getComponent());
	}

	@Test
	public void playedStationsGoOnTopOfTheRecentListAndPlayFromThere() {
		ListView recent = (ListView) home.findViewById(R.id.recent_list);
		// Every play, repeated or started from the recent list, puts a row on top. City FM gives
		// [City]; Metro twice gives [Metro, Metro, City]; recent row 2 plays City FM and gives
		// [City, Metro, Metro, City], which is four rows with City FM first.
		tap(stations, 1);
		tap(stations, 2);
		tap(stations, 2);
		tap(recent, 2);
		assertEquals(4, recent.getChildCount());
		assertEquals("City FM", ((TextView) recent.getChildAt(0).findViewById(R.id.row_title)).getText().toString());
		assertEquals("http://www.radioapp.example/streams/cityfm", Global.station);
		assertTrue(Global.mp.isPlaying());
	}

	@Test
	public void playPausesAndResumesAndRefreshReplays() {
		tap(stations, 1);
		// Play pauses, resumes and pauses again; Refresh then prepares the stream anew, and the
		// service started from onPrepared resumes playback.
		Global.play.performClick();
		assertFalse(Global.mp.isPlaying());
		assertEquals("Play", Global.play.getText().toString());
		Global.play.performClick();
		assertTrue(Global.mp.isPlaying());
		Global.play.performClick();
		Global.refresh.performClick();
		Phone.runStartedServices();
		assertTrue(Global.mp.isPlaying());
	}

	@Test
	public void theServiceStartsWithTheHomeScreenAndStopsWhenItFinishes() {
		// The launch created the service; destroying the screen clears the flag and records a stop
		// request for BackgroundSoundService.
		assertTrue(Phone.service.get() instanceof BackgroundSoundService);
		Phone.screen.pause().stop().destroy();
		assertFalse(Global.isHomeActive);
		assertEquals(BackgroundSoundService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
