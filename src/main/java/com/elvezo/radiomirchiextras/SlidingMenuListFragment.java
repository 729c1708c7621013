/*
 * List pane inside the sliding menu that shows Global.stations and forwards taps to
 * SlidingMenuBuilderBase. A context menu lets the user add a station to favourites. The adapter is
 * held in a static field shared by all instances. setMenuBuilder must be called before the first
 * tap.
 */
package com.elvezo.radiomirchiextras;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elvezo.mainradiomirchi.Global;
import com.elvezo.mainradiomirchi.HomeActivity;
import com.elvezo.mainradiomirchi.Station;
import com.elvezo.mainradiomirchi.StationsListAdapter;
import com.elvezo.radiomirchi.R;

import java.util.List;

public class SlidingMenuListFragment extends ListFragment{
    private SlidingMenuBuilderBase slidingMenuBuilderBase;

    protected List<Station> stationsList;
    /**
     * Replaced whenever a fragment's activity is created; onContextItemSelected reads the chosen
     * station from it by position.
     */
    public static StationsListAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sliding_menu_holo_light_list, null);
    }
    @Override
    public 	void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	// Clearing first leaves exactly one entry, whose id is the clicked view's id.
    	menu.clear();
    	
    	menu.add(Menu.NONE, v.getId(), Menu.NONE, "Add to Favorites");
	    
      }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean menuItemClicked;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        
        // Titles are matched by reference against the literal strings; any other title gets the
        // default handling.
        if (item.getTitle() == "Add to Favorites") {
        	Global.favstation = adapter.getItem(info.position);
        	// App entries, and entries with a null flag, are stored as the favourite station but
        	// do not trigger the favourite button.
        	if(Global.favstation.getAppOrStation() != null){ 
        		if(!Global.favstation.getAppOrStation().equalsIgnoreCase("yes")){
        			Global.fav.performClick();
    				Global.msg.setVisibility(View.GONE);
        		}
        	}
        	
        	
            menuItemClicked = super.onContextItemSelected(item);
        } else if (item.getTitle() == "Remove from Favorites") {
            // Removal is passed to HomeActivity by list position.
            HomeActivity.removeFav(info.position);
            menuItemClicked = super.onContextItemSelected(item);
        }else{
        	menuItemClicked = super.onContextItemSelected(item);
        }

        return menuItemClicked; 
      }
    
    
    public void scrollTo(int pos){
    	getListView().smoothScrollToPosition(pos);
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shares the global list instance rather than a copy, so later additions to
        // Global.stations appear once the adapter is notified.
        stationsList = Global.stations;
        
		if (stationsList != null) {
			
			adapter = new StationsListAdapter(getActivity(),
					R.layout.sliding_menu_holo_light_list_row, stationsList);
			setListAdapter(adapter);
			registerForContextMenu(getListView());
			
		}
    }
    @Override
    public void onListItemClick(ListView l, View v, final int position, long id) {
	   
	   
	     super.onListItemClick(l, v, position, id);
	     
	     	v.setBackgroundColor(Color.rgb(204, 230, 255));
	     	l.setSelection(position);
	     	
	     	Station item = stationsList.get(position);
	     	adapter.notifyDataSetChanged();
	     	// Category rows open a chooser over Global.items. Picking one scrolls to the first
	     	// station whose name matches it, ignoring case, or to the top when none matches.
	     	if (item.getCategory().equalsIgnoreCase("yes")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Make your selection");
				builder.setItems(Global.items, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				    	Toast.makeText(getActivity(), Global.items[item], Toast.LENGTH_LONG).show();
				    	int pos = 0;
				    	for(int i = 0;i < Global.stations.size();i++){
				    		
				    		if(Global.stations.get(i).getStationName().equalsIgnoreCase(Global.items[item].toString())){
				    			pos = i; break;
				    		}
				    	}
				    	
				    	getListView().smoothScrollToPositionFromTop(pos, 0);

				    }
				});
				AlertDialog alert = builder.create();
				alert.show();
			}

     	// Runs for every tap, including category rows, without waiting for the chooser;
     	// setMenuBuilder must have been called first.
     	slidingMenuBuilderBase.onListItemClick(item);
    }

    public void setMenuBuilder(SlidingMenuBuilderBase slidingMenuBuilderBase) {
        this.slidingMenuBuilderBase = slidingMenuBuilderBase;
    }
}
