/*
 * Runs the app under Robolectric as a phone session would and prints what the screen shows. It
 * opens the launch activity, then keeps creating each started activity and running each started
 * service until waitFor finds nothing pending, printing each new toast on the way. Last it prints
 * the final screen; for the home screen that is the title, the buttons, the hint and the three
 * lists, followed by any alert dialogs still showing.
 */
package com.elvezo.radiomirchi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.elvezo.mainradiomirchi.Global;
import com.elvezo.mainradiomirchi.HomeActivity;
import com.elvezo.mainradiomirchi.Station;
import com.elvezo.radiomirchiextras.SlidingMenuListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the phone would, under Robolectric, against the admin-server stand-in, and
 * prints what the screen shows. Not part of the test run: mvn -B test -Dtest=PhoneLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {

	/**
	 * How many toasts have already been printed, so that only newer ones are printed.
	 */
	private int toasts = 0;

	@Test
	public void launch() throws Exception {
		Phone.start();
		Application app = RuntimeEnvironment.getApplication();
		Activity screen = Phone.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
				SplashScreen.class);
		// each activity and service that the app starts is created from its intent, until none comes
		while (Phone.waitFor(() -> printToasts() && (shadowOf(app).peekNextStartedActivity() != null
				|| shadowOf(app).peekNextStartedService() != null))) {
			Intent started = shadowOf(app).getNextStartedActivity();
			// Only services are pending, so they are run and the loop polls again.
			if (started == null) {
				Phone.runStartedServices();
			} else if (started.getComponent() == null) {
				System.out.println("Opens " + started.getData());
			} else {
				// The activity class is loaded by name from the intent's component and becomes the
				// current screen.
				screen = Phone.open(started, Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class));
			}
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		if (screen instanceof HomeActivity) {
			System.out.println("  " + Global.title.getText() + "  [" + Global.play.getText() + "] [" + Global.refresh.getText() + "]");
			if (Global.msg.getVisibility() == View.VISIBLE)
				System.out.println("  " + Global.msg.getText());
			print("Favourites", HomeActivity.favStationsListAdapter);
			print("Stations (left menu)", SlidingMenuListFragment.adapter);
			print("Recent (right menu)", HomeActivity.recentStationsListAdapter);
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog)
				System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " - " + shadowOf((AlertDialog) dialog).getMessage());
		}
		Phone.stop();
	}

	private boolean printToasts() {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		return true;
	}

	private static void print(String label, ArrayAdapter<Station> rows) {
		System.out.println(label + ":");
		for (int i = 0; i < rows.getCount(); i++) {
			Station station = rows.getItem(i);
			// The category and app flags are compared ignoring case, and each one adds a tag to
			// the row.
			System.out.println("  " + station.getStationName() + (station.getCategory().equalsIgnoreCase("yes") ? "  (category)" : "")
					+ (station.getAppOrStation().equalsIgnoreCase("yes") ? "  (app)" : ""));
		}
	}
}
