/*
 * Binds a list of Station objects to list rows for display. getView reuses a recycled row or
 * inflates a new one, then writes the station name in black Roboto, loads the logo through the
 * shared Volley image loader, and colours the background. getCount and getItem read the same list
 * object handed to the superclass, so changes to the caller's list show up here.
 */
package com.elvezo.mainradiomirchi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.elvezo.imageloader.AppController;
import com.elvezo.radiomirchi.R;

import java.util.ArrayList;
import java.util.List;

public class FavStationsListAdapter extends ArrayAdapter<Station> {
 
    private Context context;
    private int rowViewResourceId;
 
    /**
     * The empty list is replaced in the constructor by the caller's list; assignment keeps a
     * reference, not a copy.
     */
    private List<Station> stationsList = new ArrayList<Station>();
 
    /**
     * These two view fields are overwritten on every getView call, so they only point at the views
     * of the row bound most recently.
     */
    private NetworkImageView stationLogo;
    private TextView stationName;
    ImageLoader imageLoader = null;
    
    public FavStationsListAdapter(Context context, int rowViewResourceId, List<Station> objects) {
        super(context, rowViewResourceId, objects);
        this.context = context;
        this.rowViewResourceId = rowViewResourceId;
        this.stationsList = objects;
    }
 
    @Override
    public int getCount() {
        return this.stationsList.size();
    }
 
    @Override
    public Station getItem(int index) {
        return this.stationsList.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The image loader is fetched lazily on the first bind and then kept for every later row.
        if(imageLoader == null)
    		imageLoader = AppController.getInstance().getImageLoader();
 
        View row = convertView;
 
        // A null convertView means no row is available to recycle; attachToRoot is false so the
        // ListView attaches the row itself.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(rowViewResourceId, parent, false);
        }
        // get item instance
        Station station = getItem(position);
 
        if (station != null) { // parse item layout
            stationLogo = (NetworkImageView) row.findViewById(R.id.row_icon);
            stationName = (TextView) row.findViewById(R.id.row_title);
            Typeface roboto = Typeface.createFromAsset(context.getAssets(),"fonts/roboto.ttf");
            stationName.setTypeface(roboto);
            stationName.setTextColor(Color.BLACK);
            //generate views layout
            stationName.setText(station.getStationName());
            // The grey is set on every bind because a recycled row may still carry the blue of a
            // previously selected station; only a selected station switches it to light blue
            // below.
            row.setBackgroundColor(Color.rgb(214,214, 214));
            stationLogo.setImageUrl(station.getImageURL(), imageLoader);
            if (station.isItemSelected==true)
                row.setBackgroundColor(Color.rgb(204,230,255));
           
        }
        return row;
        
    }
}
