/*
 * Builds a two-sided sliding menu for a host activity and handles station selections coming from
 * its list fragment. createSlidingMenu attaches the menu, puts a fresh MediaPlayer in Global.mp
 * and installs SlidingMenuListFragment, which calls back into onListItemClick. Each selection is
 * reported to a tracking server. It then launches an external app, offers to install it, or
 * switches playback by updating Global state and the home screen lists. createSlidingMenu must
 * have set the activity field before any selection or install dialog is used.
 */
package com.elvezo.radiomirchiextras;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.elvezo.imageloader.AppController;
import com.elvezo.mainradiomirchi.Global;
import com.elvezo.mainradiomirchi.HomeActivity;
import com.elvezo.mainradiomirchi.Station;
import com.elvezo.radiomirchi.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class SlidingMenuBuilderBase extends Activity {

    /**
     * Null until createSlidingMenu runs; getSlidingMenu returns it as it stands.
     */
    protected SlidingMenu menu = null;
    protected Activity activity;
    Button play;
    /**
     * Name of the latest selection; the tracking task reads it when its background work runs, not
     * when the task is started.
     */
    String stationname="";
    public void createSlidingMenu(Activity activity) {
        this.activity = activity;
        menu = new SlidingMenu(activity);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        menu.setShadowWidthRes(R.dimen.sliding_menu_shadow_width);
        menu.setShadowDrawable(R.drawable.sliding_menu_shadow);
        menu.setBehindOffsetRes(R.dimen.sliding_menu_offset);
        menu.setFadeDegree(0.35f);

        
        menu.setMode(SlidingMenu.LEFT_RIGHT);
        menu.attachToActivity(activity, SlidingMenu.SLIDING_WINDOW);
        menu.setMenu(R.layout.sliding_menu_frame);
        menu.setSecondaryMenu(R.layout.listji);
        menu.setSecondaryShadowDrawable(R.drawable.sliding_menu_shadowrr);
         

        SlidingMenuListFragment slidingMenuListFragment = new SlidingMenuListFragment();
        // Linked before the fragment transaction, so taps in the list reach onListItemClick here.
        slidingMenuListFragment.setMenuBuilder(this);
        // Replaces Global.mp on every call, so each menu build starts with a new player instance.
        Global.mp=new MediaPlayer();
        activity.getFragmentManager()
        	.beginTransaction()
        	.replace(R.id.sliding_menu_frame, slidingMenuListFragment)
        	.commit();
    }

    public SlidingMenu getSlidingMenu() {
        return menu;
    }
    /**
     * Fetched lazily from the AppController singleton the first time an image is needed.
     */
    ImageLoader imageLoader = null;
    
	public void onListItemClick(final Station selectedStation) {
		stationname=selectedStation.getStationName();
		// Tracking is sent for every selection, including category and app entries.
		new sendTrackOfStations().execute();
		// Entries flagged as apps or categories never change playback here. Category-only entries
		// do nothing more in this method; the fragment shows their chooser.
		if(selectedStation.getAppOrStation().equalsIgnoreCase("yes") || selectedStation.getCategory().equalsIgnoreCase("yes")){
			if(selectedStation.getAppOrStation().equalsIgnoreCase("yes")){
				//check if installed and open it
				//if not open install popup
					try {
						// The package name is the text after the first '=' in the station URL, so
						// key=com.pkg.name gives com.pkg.name. A URL without '=' or a package that
						// is not installed throws, which leads to the install dialog.
						activity.getPackageManager().getApplicationInfo(selectedStation.getStationURL().split("=", 0)[1], 0);
					    Intent LaunchIntent = activity.getPackageManager()
					        .getLaunchIntentForPackage(selectedStation.getStationURL().split("=", 0)[1]);
					    activity.startActivity(LaunchIntent);
					} catch (Exception e) {
					    //open popup
						open(selectedStation);
					}
			}
		}else{
			// Clears the highlight on the previously selected station, so only one entry is marked
			// selected.
			if(Global.lastselected != null)
	 		   Global.lastselected.isItemSelected = false;
		   
		if(imageLoader == null){
			imageLoader = AppController.getInstance().getImageLoader();
		}
		Global.lastselected = selectedStation;
		selectedStation.isItemSelected = true;
		HomeActivity.favStationsListAdapter.notifyDataSetChanged();
		Global.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Recent names build up in one string, each prefixed by '$'; starting from an empty
		// string, selecting A then B gives "$A$B".
		Global.recentList = Global.recentList + "$" + selectedStation.getStationName();
		
		// Category header names are kept out of the recent stations list. Every other station is
		// inserted at position 0, so the newest comes first and repeats are kept.
		if (!(selectedStation.getStationName().equalsIgnoreCase("Top Hindi"))
				&& !(selectedStation.getStationName().equalsIgnoreCase("World FM Radio App"))
				&& !(selectedStation.getStationName().equalsIgnoreCase("Regional"))
				&& !(selectedStation.getStationName().equalsIgnoreCase("Punjabi"))
				&& !(selectedStation.getStationName().equalsIgnoreCase("Tamil"))
				&& !(selectedStation.getStationName().equalsIgnoreCase("Telugu"))
				&& !(selectedStation.getStationName().equalsIgnoreCase("Bengali"))
				&& !(selectedStation.getStationName().equalsIgnoreCase("Malayalam"))
				&& !(selectedStation.getStationName().equalsIgnoreCase("Kannada"))
				) {
			HomeActivity.recentStationsList.add(0, selectedStation);
			HomeActivity.recentStationsListAdapter.notifyDataSetChanged();
		}
		// Playback switches only when Global.station is already set and differs from the selected
		// URL. Reselecting the current station leaves the stream alone, and a null Global.station
		// skips the switch.
		if (Global.station != null
				) {
			if(selectedStation != null){
				if (!Global.station.equalsIgnoreCase(selectedStation
						.getStationURL())) {
					Global.station = selectedStation.getStationURL();
					Global.title.setText("Playing " + selectedStation.getStationName() + "... Playing "
							+ selectedStation.getStationName());
					// Global.station is assigned before this click, so code run by the refresh
					// click reads the new URL.
					Global.refresh.performClick();
					Global.img.setImageUrl(selectedStation.getImageURL(),
							imageLoader);
				}
			}
		}		
		}
			
	}

	/**
	 * Shows a confirmation with the station's image. Confirming opens the station URL with
	 * ACTION_VIEW, and if starting it fails, a toast is shown instead.
	 */
	public void open(final Station station) {
		if (imageLoader == null) {
			imageLoader = AppController.getInstance().getImageLoader();
		}
		NetworkImageView image = new NetworkImageView(activity);
		image.setImageUrl(station.getImageURL(), imageLoader);
		
		new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Install Application")
				.setMessage("Install " + station.getStationName())
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								

								// URLs of one character or less are ignored, so the dialog simply
								// closes.
								if(station != null && station.getStationURL() !=null  && station.getStationURL().length()>1){
					    			Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(station.getStationURL()));
									try {
										activity.startActivity(intent);
									} catch (Exception e) {
										Toast.makeText(activity, "Unable to install " + station.getStationName(), Toast.LENGTH_LONG).show();
									}
					    		}
								
							}
						})
				.setNegativeButton("No", null)
				.setView(image).show();
	}
	
	
	
	
	
	
	 /**
	  * Reports the selected station name, location and app version to the tracking endpoint; the
	  * reply is read and then dropped.
	  */
	 public class sendTrackOfStations extends AsyncTask<Void,Void,String>{

		String result = "";
		 
		@Override
		protected String doInBackground(Void... params) {
			// Only spaces in the name are escaped, as %20. Global.location must be non-null, or
			// building the URL throws before the try.
			String url = "http://www.radioapp.example/fmtrack.aspx?stationname=" + stationname.replaceAll(" ","%20") + "&lng=" + Global.location.longitude + "&lat=" + Global.location.latitude + "&appver="+Global.appver;
			BufferedReader in = null;
            try {
                URL obj = new URL(url);
                in = new BufferedReader(new InputStreamReader(obj.openStream()));
                String inputLine;
                while ((inputLine = in.readLine()) != null){
				result += inputLine;
                } 
                in.close();
            }catch(Exception e){
    		try { if (in != null) in.close(); } catch (Exception ignored) {}
    		return "";    	
    	}
            try{
				return result;
			}catch(Exception e){
				return "";
			}
			
		}

		
		@Override
        protected void onPostExecute(String res) {
			
        }
        
	}
	
}
