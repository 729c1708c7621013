package com.elvezo.radiomirchi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.elvezo.mainradiomirchi.BackgroundSoundService;
import com.elvezo.mainradiomirchi.Global;
import com.elvezo.mainradiomirchi.HomeActivity;

import example.radioapp.AdminServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone's part, for the tests and the launcher: the admin-server stand-in reached through the
 * proxy settings, an ANDROID_ID, stream playback, and running what the app starts.
 */
public class Phone {

	public static AdminServer server;
	public static ServiceController<BackgroundSoundService> service;
	public static ActivityController<? extends Activity> screen;

	public static void start() throws IOException {
		server = new AdminServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "3f9a2c41d07b5e68");
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// a new process: the app's static state starts again
		Global.stations = new ArrayList<>();
		Global.advertisement = null;
		Global.isHomeActive = false;
		Global.station = "";
		Global.lastselected = null;
		HomeActivity.recentStationsList.clear();
		service = null;
	}

	public static void stop() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper and lets background work go on until the condition holds, or about 3 s. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** Creates the activity of the app that was started, from the intent it was started with. */
	public static <T extends Activity> T open(Intent intent, Class<T> activity) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
		screen = controller;
		return controller.get();
	}

	/** Launches the app from SplashScreen and opens the home screen that it starts, with its service. */
	public static HomeActivity launchHome() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		open(new Intent(app, SplashScreen.class), SplashScreen.class);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		HomeActivity home = open(shadowOf(app).getNextStartedActivity(), HomeActivity.class);
		runStartedServices();
		return home;
	}

	/** Runs the main looper, then each stop and start of BackgroundSoundService that the app asked for. */
	public static void runStartedServices() {
		shadowOf(Looper.getMainLooper()).idle();
		if (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null && service != null) {
			service.destroy();
			service = null;
		}
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			runService(intent);
	}

	/** Runs BackgroundSoundService for the intent it was started with, as the phone does. */
	public static void runService(Intent intent) {
		if (service == null) {
			service = Robolectric.buildService(BackgroundSoundService.class, intent).create();
			// a phone reports an error where Robolectric would throw
			shadowOf(Global.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		}
		service.withIntent(intent).startCommand(0, 1);
	}
}
