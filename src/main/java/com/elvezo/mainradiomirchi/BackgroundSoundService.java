/*
 * Drives the shared player held in the static Global.mp from service lifecycle callbacks. onCreate
 * stores a fresh MediaPlayer there, onStartCommand, onStart and onBind start it, and onDestroy and
 * onLowMemory release it. Because the player lives in a static field, any code that reads Global
 * acts on the same instance this service creates and frees.
 */
package com.elvezo.mainradiomirchi;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.Toast;

public class BackgroundSoundService extends Service {

	public IBinder onUnBind(Intent arg0) {
        return null;
    }
 
    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per service instance before onStartCommand, so Global.mp is set
        // before the start calls below use it; any player stored there earlier is replaced.
        Global.mp = new MediaPlayer();

        Toast.makeText(getBaseContext(), "onCreate", Toast.LENGTH_LONG).show();
  }

    public void changeSong() {    
    	if(Global.mp.isPlaying()) {
    		Global.mp.stop();
    		Global.mp.start();
    	}
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
    	Toast.makeText(getBaseContext(), "onStartCommand", Toast.LENGTH_LONG).show();
    	Global.mp.start();
		
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, which starts the player once more.
        return START_STICKY;
    }
    
    @Override
    public void onStart(Intent intent, int startid) {
    	Toast.makeText(getBaseContext(), "onStart", Toast.LENGTH_LONG).show();
    	// The guard skips start when audio is already playing.
    	if(!Global.mp.isPlaying()) {
			Global.mp.start();
		}
    	
    }
     
    public void onStop() {
    	if(Global.mp.isPlaying()) {
    		Global.mp.stop();
    	}
    }
    public void onPause() {
    	if(Global.mp.isPlaying()) {
    		Global.mp.pause();
    	}
    }
     
    @Override
    public void onDestroy() {
        Global.mp.stop();
        // After release the player cannot be reused, so Global.mp needs a new instance, as
        // onCreate makes, before it can start again.
        Global.mp.release();
    }
     
    @Override
    public void onLowMemory() {
    	if(Global.mp.isPlaying()) {	
    		Global.mp.stop();
    	}
        Global.mp.release();
    }
    @Override
	public IBinder onBind(Intent arg0) { 
    	Toast.makeText(getBaseContext(), "onBind", Toast.LENGTH_LONG).show();
    	if(!Global.mp.isPlaying()) {
			Global.mp.start();
		}
    	return null; 
    	
	}

}
