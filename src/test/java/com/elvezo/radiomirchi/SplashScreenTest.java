/*
 * Tests the start-up choices of SplashScreen. Online, it loads the stations and the advertisement
 * and starts HomeActivity with the ANDROID_ID set in Phone.start as the "name" extra. With
 * stations already loaded, or with the home screen active, it goes straight home. An outdated
 * versionCode gets an update dialog, and no network gets a toast and a close dialog.
 */
package com.elvezo.radiomirchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvezo.mainradiomirchi.Global;
import com.elvezo.mainradiomirchi.HomeActivity;
import com.elvezo.mainradiomirchi.Station;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	Application app;

	@Before
	public void setUp() throws Exception {
		Phone.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Phone.stop();
	}

	@Test
	public void onlineLoadsStationsAndAdvertisementAndOpensHome() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		// Loading happens in the background, so the test waits for the started activity.
		assertTrue(Phone.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The "name" extra carries the ANDROID_ID that Phone.start stored.
		assertEquals("3f9a2c41d07b5e68", home.getStringExtra("name"));
		assertEquals(7, Global.stations.size());
		assertNotNull(Global.advertisement);
	}

	@Test
	public void withStationsLoadedOrHomeActiveItGoesStraightHome() {
		// One empty station is enough to skip loading, and the home screen starts without waiting.
		Global.stations.add(new Station());
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		Global.stations.clear();
		// With the stations cleared, the home-active flag alone is enough to go straight home.
		Global.isHomeActive = true;
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anOutdatedVersionIsAskedToUpdate() throws Exception {
		// The installed versionCode is lowered to 1 so that the app counts as outdated.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertTrue(Phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("Update Application", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// After the update prompt no stations are loaded and the home screen is never started.
		assertTrue(Global.stations.isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void offlineItSaysSoAndOffersToClose() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile and Wi-Fi are both reported disconnected, and the offline check runs
		// synchronously during setup.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals("You must be connected to the internet", ShadowToast.getTextOfLatestToast());
		assertEquals("Close Application", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
