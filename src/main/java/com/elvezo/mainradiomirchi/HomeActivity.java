/*
 * Builds the home screen on the shared Global state. onCreate puts its views into Global fields,
 * takes the category names from Global.stations, records the app version and a last known
 * location, builds the sliding menus and starts BackgroundSoundService. The favourites list is
 * filled from the favorite database and kept in step with it by the fav click listener and
 * removeFav. Play and Refresh drive Global.mp, pushed messages arrive as toasts, and the
 * advertisement dialog shows unless it was declined. onDestroy undoes the home-active flag, the
 * receiver and the service.
 */
package com.elvezo.mainradiomirchi;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.elvezo.imageloader.AppController;
import com.elvezo.pushnotifications.CommonUtilities;
import com.elvezo.radiomirchi.R;
import com.elvezo.radiomirchiextras.SlidingMenuBuilderBase;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * The home screen: the playing station with Play/Pause and Refresh, the favourites, the station
 * list in the left menu and the recently played stations in the right one.
 */
public class HomeActivity extends SlidingMenuBuilderBase {

	/**
	 * Static so that the static removeFav and code outside this activity can reach it; each
	 * onCreate replaces it with a new adapter.
	 */
	public static FavStationsListAdapter favStationsListAdapter;
	public static RecentStationsListAdapter recentStationsListAdapter;
	/**
	 * Static so that the recently played stations outlive the activity; each onCreate wraps this
	 * same list in a new adapter instead of starting an empty one.
	 */
	public static ArrayList<Station> recentStationsList = new ArrayList<Station>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Set here and cleared in onDestroy; with it set, the splash screen goes straight to the
		// home screen.
		Global.isHomeActive = true;
		// The views go into static Global fields so that code outside this activity can update the
		// title, button texts and hint.
		Global.img = (NetworkImageView) findViewById(R.id.img);
		Global.title = (TextView) findViewById(R.id.title);
		Global.play = (Button) findViewById(R.id.play);
		Global.refresh = (Button) findViewById(R.id.refresh);
		Global.msg = (TextView) findViewById(R.id.msg);
		Global.fav = (TextView) findViewById(R.id.fav);

		// the category headers, offered by the "Make your selection" dialog
		ArrayList<CharSequence> categories = new ArrayList<CharSequence>();
		// A station counts as a category header when its category is "yes" in any case. With the
		// test data, "Hindi" and "Tamil" become Global.items in list order.
		for (Station station : Global.stations) {
			if (station.getCategory().equalsIgnoreCase("yes"))
				categories.add(station.getStationName());
		}
		Global.items = categories.toArray(new CharSequence[0]);
		// Any failure in the version or location lookup, such as a SecurityException from location
		// access, is swallowed and leaves Global.appver or Global.location as they were.
		try {
			Global.appver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			// Only enabled providers are asked, and the first one with a non-null last fix wins;
			// when none has a fix, Global.location keeps its earlier value.
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					Global.location = new LatLng(location.getLatitude(), location.getLongitude());
					break;
				}
			}
		} catch (Exception e) {
		}

		// recent_list sits inside the SlidingMenu, so the menus are built before the list views
		// are looked up below.
		createSlidingMenu(this);
		// the service makes the player that the stations are prepared on
		startService(new Intent(this, BackgroundSoundService.class));

		// The favourites adapter starts empty and is filled from the database further down.
		favStationsListAdapter = new FavStationsListAdapter(this, R.layout.sliding_menu_holo_light_list_row,
				new ArrayList<Station>());
		ListView favList = (ListView) findViewById(R.id.fav_list);
		favList.setAdapter(favStationsListAdapter);
		recentStationsListAdapter = new RecentStationsListAdapter(this, R.layout.sliding_menu_holo_light_list_row,
				recentStationsList);
		ListView recentList = (ListView) findViewById(R.id.recent_list);
		recentList.setAdapter(recentStationsListAdapter);
		// One listener serves both lists: it takes the tapped row's Station from whichever list
		// fired and passes it to onListItemClick.
		AdapterView.OnItemClickListener playRow = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick((Station) parent.getItemAtPosition(position));
			}
		};
		favList.setOnItemClickListener(playRow);
		recentList.setOnItemClickListener(playRow);
		// Only the favourites list gets a context menu, and it offers just the removal item.
		registerForContextMenu(favList);

		// the favourites kept in radiodb, "!A!B"
		favorite db = new favorite(this).open();
		// The names are looked up in Global.stations in stored order; a name that matches no
		// station is skipped, and break keeps only the first station with that name. For example
		// "!City FM!Coast FM" yields City FM, then Coast FM.
		String favourites = db.getdata();
		db.close();
		for (String name : favourites.split("!")) {
			for (Station station : Global.stations) {
				if (station.getStationName().equals(name)) {
					favStationsListAdapter.add(station);
					break;
				}
			}
		}
		// The hint shows only while there are no favourites.
		Global.msg.setVisibility(favStationsListAdapter.isEmpty() ? View.VISIBLE : View.GONE);
		// performed by the station list's "Add to Favorites"
		Global.fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is written to the database before the row is added to the list; this
				// listener does not change the hint's visibility.
				favorite db = new favorite(HomeActivity.this).open();
				db.createEntry(Global.favstation.getStationName());
				db.close();
				favStationsListAdapter.add(Global.favstation);
			}
		});
		// Registered in every onCreate and unregistered in onDestroy, so each registration has a
		// matching unregistration.
		registerReceiver(messageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
		if (Global.advertisement != null)
			showAdvertisement(Global.advertisement);

		Global.refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// reset puts the player back to idle so that setDataSource is allowed again for
				// Global.station. prepareAsync returns at once. onPrepared then sends a start
				// command to BackgroundSoundService and sets the button to Pause. A preparation
				// error reaches onError, which returns true to mark it handled, while a failure
				// thrown by these calls lands in the catch. Both show the same toast.
				try {
					Global.mp.reset();
					Global.mp.setDataSource(Global.station);
					Global.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							startService(new Intent(HomeActivity.this, BackgroundSoundService.class));
							Global.play.setText("Pause");
						}
					});
					Global.mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							Toast.makeText(HomeActivity.this, "Unable to play this station", Toast.LENGTH_LONG).show();
							return true;
						}
					});
					Global.mp.prepareAsync();
				} catch (Exception e) {
					Toast.makeText(HomeActivity.this, "Unable to play this station", Toast.LENGTH_LONG).show();
				}
			}
		});
		Global.play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button text follows the player's state: pausing shows "Play" and starting
				// shows "Pause".
				if (Global.mp.isPlaying()) {
					Global.mp.pause();
					Global.play.setText("Play");
				} else {
					Global.mp.start();
					Global.play.setText("Pause");
				}
			}
		});
	}

	private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE), Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * The ad is skipped when the stored declined data equals its name exactly. Otherwise its image
	 * loads through the shared Volley ImageLoader. Close only dismisses the dialog, while "Don't
	 * show me again" stores the name so that the next onCreate skips the ad.
	 */
	private void showAdvertisement(final Advertisement advertisement) {
		dontshowmeagain declined = new dontshowmeagain(this).open();
		boolean hidden = advertisement.getName().equals(declined.getdata());
		declined.close();
		if (hidden)
			return;
		NetworkImageView image = new NetworkImageView(this);
		image.setImageUrl(advertisement.getImageurl(), AppController.getInstance().getImageLoader());
		new AlertDialog.Builder(this).setTitle(advertisement.getName()).setView(image)
				.setPositiveButton("Close", null)
				.setNegativeButton("Don't show me again", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dontshowmeagain declined = new dontshowmeagain(HomeActivity.this).open();
						declined.createEntry(advertisement.getName());
						declined.close();
					}
				}).show();
	}

	/**
	 * The item's id is the id of the list view that was pressed.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// the station list's fragment handles the choice and calls removeFav
		menu.add(Menu.NONE, v.getId(), Menu.NONE, "Remove from Favorites");
	}

	// called by the station list's fragment for "Remove from Favorites"
	public static void removeFav(int position) {
		// position must be a valid index into the favourites adapter. The station is deleted from
		// the database by name and then removed from the list, and removing the last one brings
		// the hint back. The adapter's own context is used because this method is static.
		Station station = favStationsListAdapter.getItem(position);
		favorite db = new favorite(favStationsListAdapter.getContext()).open();
		db.delete(station.getStationName());
		db.close();
		favStationsListAdapter.remove(station);
		if (favStationsListAdapter.isEmpty())
			Global.msg.setVisibility(View.VISIBLE);
	}

	/**
	 * Stopping the service here ends playback together with the home screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Global.isHomeActive = false;
		unregisterReceiver(messageReceiver);
		stopService(new Intent(this, BackgroundSoundService.class));
	}
}
