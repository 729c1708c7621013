/*
 * Tests favourites end to end on the launched home screen. Each test starts Phone and goes through
 * the splash screen to HomeActivity, then long-presses rows of the left-menu station list or the
 * favourites list. longPress checks the single context menu item before choosing it, and
 * favouriteNames reads the stored string directly from the favorite database. restart destroys the
 * screen, lets the stopped service be torn down, clears recorded dialogs and launches again, so
 * checks made after it show what persisted.
 */
package com.elvezo.mainradiomirchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;
import com.elvezo.pushnotifications.CommonUtilities;
import com.elvezo.radiomirchi.Phone;
import com.elvezo.radiomirchi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	HomeActivity home;
	ListView stations;
	ListView favourites;
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Phone.start();
		launch();
	}

	@After
	public void tearDown() {
		Phone.stop();
	}

	void launch() throws Exception {
		home = Phone.launchHome();
		// The station list is the android.R.id.list inside sliding_menu_frame, the left menu.
		stations = (ListView) home.findViewById(R.id.sliding_menu_frame).findViewById(android.R.id.list);
		favourites = (ListView) home.findViewById(R.id.fav_list);
	}

	void restart() throws Exception {
		// Destroying the screen runs onDestroy, which asks to stop the service; runStartedServices
		// then destroys that service before the new launch creates another.
		Phone.screen.pause().stop().destroy();
		Phone.runStartedServices();
		// Clearing recorded dialogs means getLatestAlertDialog after the relaunch sees only
		// dialogs from the new screen.
		ShadowAlertDialog.reset();
		launch();
	}

	// a long press on a row, then the one item of its context menu
	static void longPress(ListView list, int position, String choice) {
		// The main looper is idled first so that the list has laid out its rows; getChildAt sees
		// only laid-out rows, so position is a child index.
		shadowOf(Looper.getMainLooper()).idle();
		list.showContextMenuForChild(list.getChildAt(position));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(choice, menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String favouriteNames() {
		favorite db = new favorite(RuntimeEnvironment.getApplication()).open();
		String names = db.getdata();
		db.close();
		return names;
	}

	@Test
	public void anAddedFavouriteIsStoredAndShownAgainAfterARestart() throws Exception {
		// Rows 1 and 5 are City FM and Coast FM. The stored string keeps the order they were added
		// in, with "!" before each name.
		longPress(stations, 1, "Add to Favorites");
		longPress(stations, 5, "Add to Favorites");
		assertEquals("!City FM!Coast FM", favouriteNames());
		assertEquals(View.GONE, Global.msg.getVisibility());
		assertEquals(2, favourites.getAdapter().getCount());

		restart();
		// After the restart the list is rebuilt from the database in stored order, so Coast FM is
		// second again.
		assertEquals("Coast FM", ((Station) favourites.getItemAtPosition(1)).getStationName());
		assertEquals(View.GONE, Global.msg.getVisibility());
	}

	@Test
	public void anAppEntryIsNotAdded() {
		// Row 6 is the app entry Cricket Live. Adding it leaves the database and the list empty
		// and the hint visible.
		longPress(stations, 6, "Add to Favorites");
		assertEquals("", favouriteNames());
		assertEquals(0, favourites.getAdapter().getCount());
		assertEquals(View.VISIBLE, Global.msg.getVisibility());
	}

	@Test
	public void removingAFavouriteDropsItFromDbAndListAndTheLastBringsBackTheHint() {
		longPress(stations, 1, "Add to Favorites");
		longPress(stations, 2, "Add to Favorites");
		// Removing favourite 0 (City FM) leaves only "!Metro Radio", and Metro Radio moves up to
		// position 0.
		longPress(favourites, 0, "Remove from Favorites");
		assertEquals("!Metro Radio", favouriteNames());
		assertEquals("Metro Radio", ((Station) favourites.getItemAtPosition(0)).getStationName());
		assertEquals(View.GONE, Global.msg.getVisibility());
		longPress(favourites, 0, "Remove from Favorites");
		assertEquals(0, favourites.getAdapter().getCount());
		assertEquals(View.VISIBLE, Global.msg.getVisibility());
	}

	@Test
	public void aFavouriteRowPlaysItsStation() {
		longPress(stations, 4, "Add to Favorites");
		// Tapping the favourite row takes the same path as the station list; running the started
		// service then makes the player play the chennai stream.
		favourites.performItemClick(favourites.getChildAt(0), 0, 0);
		Phone.runStartedServices();
		assertEquals("http://www.radioapp.example/streams/chennai", Global.station);
		assertTrue(Global.mp.isPlaying());
	}

	@Test
	public void theAdvertisementShowsUntilItIsDeclined() throws Exception {
		// The advertisement dialog was shown during the launch in setUp. Declining it must keep it
		// from appearing after the restart.
		AlertDialog advertisement = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Festival Offer", shadowOf(advertisement).getTitle());
		assertTrue(shadowOf(advertisement).getView() instanceof NetworkImageView);
		advertisement.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		restart();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void displayMessageIsShownOnTheHomeScreen() {
		// The broadcast from displayMessage reaches the receiver that HomeActivity registered, and
		// it appears as a toast.
		CommonUtilities.displayMessage(app, "New stations added");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("New stations added", ShadowToast.getTextOfLatestToast());
	}
}
