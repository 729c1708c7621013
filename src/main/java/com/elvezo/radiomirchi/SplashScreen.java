/*
 * Launch screen that decides whether the app may start and loads the station catalogue before
 * opening HomeActivity. onCreate reads the installed version code and checks connectivity. With no
 * connection it shows a dialog that exits the process. When connected and Global.stations is still
 * empty, it runs checkVersionUpdate, which either blocks an outdated build or starts
 * loadStationsFromServer. That task parses the downloaded JSON into Global.stations and
 * Global.advertisement and then opens HomeActivity. If stations are already loaded, or onResume
 * finds Global.isHomeActive set, the screen goes straight to HomeActivity.
 */
package com.elvezo.radiomirchi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.Window;
import android.widget.Toast;

import com.elvezo.mainradiomirchi.Advertisement;
import com.elvezo.mainradiomirchi.Global;
import com.elvezo.mainradiomirchi.HomeActivity;
import com.elvezo.mainradiomirchi.Station;
import com.elvezo.pushnotifications.AlertDialogManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity {
	/**
	 * Static, so the fallback address assigned in loadStationsFromServer stays in effect for every
	 * later load in the same process.
	 */
	public static String SERVER_URL = "http://www.radioapp.example/admin/files/stationsjson.html";
	/**
	 * Set by isNetworkAvailable: 0 means a usable connection and is also the starting value, 1
	 * means disconnected; onCreate branches on it.
	 */
	int connect = 0;
	JSONArray stations = null;
	JSONArray advertisements = null;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Stays 0 if the package lookup throws; it is sent to the version check as the ver query
	 * value.
	 */
	int versionCode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_screen);
		
		try{
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = pInfo.versionCode;
		}catch(Exception e){}
		
		// Must run before the connect checks below, because this is the only call that updates
		// connect.
		isNetworkAvailable();
		if(connect != 0){
			new AlertDialog.Builder(SplashScreen.this)
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle("Close Application")
		        .setMessage("You are not connected to internet.")
		        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                 finish();System.exit(0);
		                 overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		            }
		        })
		        .show();	
			
		}
		if(connect == 0){
			// A filled station list means the catalogue was already loaded in this process, so
			// both network requests are skipped.
			if(Global.stations.isEmpty()){
				new checkVersionUpdate().execute();
			}else{
				Intent main = new Intent(SplashScreen.this, HomeActivity.class);
				startActivity(main);
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		}
	}
	@Override
	protected void onResume(){
		super.onResume();
		// When the home screen is flagged active, a returning splash instance forwards to
		// HomeActivity instead of loading again.
		if(Global.isHomeActive){
			Intent main = new Intent(SplashScreen.this, HomeActivity.class);
			startActivity(main);
			finish();
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_splash_screen, menu);
		return true;
	}

    //checks if network connection is available('Data connection' or 'Wi-Fi' connection)
	private void isNetworkAvailable() {
		//get reference to the system wide connectivity services
		ConnectivityManager connec =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		// Null check for network info.
		// this will only be null when we don't have any access to the radio.
		if(connec != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null ){
			// When mobile network info exists, either transport being CONNECTED sets connect to 0;
			// otherwise a DISCONNECTED state on either sets it to 1. Other states, for example
			// Wi-Fi CONNECTING with mobile SUSPENDED, match neither branch, so connect keeps its
			// previous value, which is 0 on the first call.
			if(connec == null || (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) || (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)){
				connect = 0;
			} else if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED  || (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED  )){
				connect = 1;
				Toast.makeText(getApplicationContext(), "You must be connected to the internet", Toast.LENGTH_LONG).show();
			}
		}else{
			
			// Devices with no mobile network info are judged by Wi-Fi alone, and states other than
			// CONNECTED or DISCONNECTED again leave connect unchanged.
			if(connec != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ){
				connect = 0;
			}else if(connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED){
				connect = 1;
				Toast.makeText(getApplicationContext(), "You must be connected to the Wifi", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Asks the server whether this versionCode is outdated; the reply body chooses between the
	 * update dialog and the station load.
	 */
	public class checkVersionUpdate extends AsyncTask<Void,Void,String>{
		String result = "";
		@Override
		protected String doInBackground(Void... params) {
			String url = "http://www.radioapp.example/admin/files/checkOutdatedVersion.aspx?ver="+ versionCode;
			BufferedReader in = null;
            try {
                URL obj = new URL(url);
                in = new BufferedReader(new InputStreamReader(obj.openStream()));
                String inputLine;
                // Lines are joined without separators, so a reply of "outdated" followed by a
                // newline still compares equal to "outdated".
                while ((inputLine = in.readLine()) != null){
				result += inputLine;
                } 
                in.close();
            }catch(Exception e){
    		// A failure to open or read returns an empty value, but the result field keeps any
    		// lines appended before the failure.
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
			// Checks the result field, not res. An empty body, or any reply other than "outdated"
			// (case ignored), goes on to load stations, so a check that read nothing never blocks
			// startup.
			if(!result.equalsIgnoreCase("")){
				if(result.equalsIgnoreCase("outdated")){
					new AlertDialog.Builder(SplashScreen.this)
			        .setIcon(android.R.drawable.ic_dialog_alert)
			        .setTitle("Update Application")
			        .setMessage("Version of application you are using is outdated. Please update app.")
			        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
	
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			                 // Opens the store listing for this package and then ends the process,
			                 // so the splash never goes on to the station load.
			                 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.elvezo.radiomirchi"));
							    startActivity(intent);
							    finish(); System.exit(0);  
			            }
			        })
			        .setNegativeButton("Exit", new DialogInterface.OnClickListener() {

			            @Override
			            public void onClick(DialogInterface dialog, int whichButton) {
			                finish(); System.exit(0);   
			            }
			        })
			        .show();			
				}else{
					new loadStationsFromServer().execute();
				}
			}else{
				new loadStationsFromServer().execute();
			}
        }
        
	}
	
	
	/**
	 * Downloads the station catalogue from SERVER_URL, fills the shared globals and opens
	 * HomeActivity, or restarts itself against a fallback address on the error path.
	 */
	public class loadStationsFromServer extends AsyncTask<Void,Void,String>{

		String result = "";
		@Override
		protected String doInBackground(Void... params) {
			String url = SERVER_URL;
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
			if(!result.equalsIgnoreCase("")){
				
				try {
					 JSONObject jsonObj = new JSONObject(result);
					 // Getting Array of Stations
					 stations = jsonObj.getJSONArray("stations");
						// Advertisement parsing has its own try, so a missing or malformed
						// advertisement only produces a toast and station parsing still runs.
						try{
							advertisements = jsonObj.getJSONArray("advertisement");
							// Only the first advertisement entry is read. It is applied only when
							// active is exactly "yes" (case-sensitive); otherwise
							// Global.advertisement keeps its previous value.
							JSONObject c = advertisements.getJSONObject(0);
							
							String active = c.getString("active");
							if(active.equals("yes")){
								Advertisement advertisement = new Advertisement();
								advertisement.setName(c.getString("name"));
								advertisement.setAudio(c.getString("stationurl"));
								advertisement.setImageurl(c.getString("imageurl"));
								advertisement.setType(c.getString("type"));
								Global.advertisement=advertisement;
							}							
						}catch(Exception e){
							Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
						}
						
						
						// looping through All Stations
						for (int i = 0; i < stations.length(); i++) {
							 // Each entry needs all six keys. The first entry missing one throws
							 // and ends the loop, and the entries before it stay in
							 // Global.stations.
							 JSONObject c = stations.getJSONObject(i);
							 Station station = new Station();
							 station.setStationName(c.getString("name"));
							 station.setImageURL(c.getString("imageurl"));
							 station.setStationURL(c.getString("stationurl"));
							 station.setAppOrStation(c.getString("app"));
							 station.setCategory(c.getString("category"));
							 station.setIntel(c.getString("intel"));
	
							 // Appends rather than replaces, so a repeated load adds to whatever
							 // the list already holds.
							 Global.stations.add(station);
						 }
					 } catch (JSONException e) {
					 }
			}
			
			
			// Runs even when the download or parsing failed, so HomeActivity can open with an
			// empty station list unless this block throws.
			try{

					String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
						    Settings.Secure.ANDROID_ID); 
					// The device id is passed as both the name and the email extra. If getString
					// gives null, equalsIgnoreCase throws and control moves to the catch below.
					if(!android_id.equalsIgnoreCase("")){
						Intent i = new Intent(getApplicationContext(), HomeActivity.class);
						i.putExtra("name", android_id);
						i.putExtra("email", android_id);
						startActivity(i);
						overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
						
						finish();
					}else{
						Intent i = new Intent(getApplicationContext(), HomeActivity.class);
						i.putExtra("name", "");
						i.putExtra("email", "");
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
					}
			} catch (Exception e) {
					Intent i = new Intent(getApplicationContext(), HomeActivity.class);
					i.putExtra("name", "");
					i.putExtra("email", "");
					// On the error path the app goes on only with more than three stations. With
					// three or fewer, for example an empty list after a failed download, it
					// switches SERVER_URL to the fallback and starts a new load, whose stations
					// are appended to the list.
					if(Global.stations.size()>3){
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
					}else{
						SERVER_URL = "https://dl.dropboxusercontent.com/s/tn083bq1d84dsqj/jsonurls.html?raw=1";
						new loadStationsFromServer().execute();
					}
			}
			
        }
        
	}

	
	
}
