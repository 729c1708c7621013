/*
 * Holds static fields shared across the app, read and written by name without any instance of the
 * class. Several start with set defaults so that code can read them before anything assigns them.
 */
package com.elvezo.mainradiomirchi;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

// use class Name instead of "this" or "getApplicationContext()";
public class Global extends Activity {
	public static String appver = null;
	public static String station = "";
	public static boolean isHomeActive = false;
	public static boolean isNotificationActive = false;
	public static TextView msg, title, fav, fake1;
	public static Button play, refresh;
	public static NetworkImageView img;
	public static Button tamilchk;
	public static String recentList = "";
	/**
	 * Created in BackgroundSoundService.onCreate and released in its onDestroy, so it is null
	 * before the service first starts.
	 */
	public static MediaPlayer mp;
	public static Station favstation;
	public static String IntelOrNot = "no";
	public static NotificationManager nm;
	/**
	 * A single list shared by all readers; adding to it changes what every holder sees.
	 */
	public static ArrayList<Station> stations = new ArrayList<Station>();
	public static Station lastselected;
	public static ProgressDialog progressDialog;
	/**
	 * Starts as an empty array rather than null.
	 */
	public static CharSequence[] items = {};
	public static String tamilstation, tamilres;
	/**
	 * Stays at latitude 0, longitude 0 until something assigns a real position.
	 */
	public static LatLng location = new LatLng(0.0,0.0);
	/**
	 * Null until assigned.
	 */
	public static Advertisement advertisement = null;
}
