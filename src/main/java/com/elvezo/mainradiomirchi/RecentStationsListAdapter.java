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

/**
 * List adapter for recently played stations. It reads the list passed to the constructor directly,
 * so its size and order are what the caller holds.
 */
public class RecentStationsListAdapter extends ArrayAdapter<Station> {
 
    private Context context;
    private int rowViewResourceId;
 
    private List<Station> stationsList = new ArrayList<Station>();
 
    private NetworkImageView stationLogo;
    private TextView stationName;
    ImageLoader imageLoader = null;
    
    public RecentStationsListAdapter(Context context, int rowViewResourceId, List<Station> objects) {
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
        // The image loader is resolved lazily, on the first call, from AppController.
        if(imageLoader == null)
    		imageLoader = AppController.getInstance().getImageLoader();
 
        View row = convertView;
 
        // Inflate only when the list gives no recycled view to fill.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(rowViewResourceId, parent, false);
        }
        // get item instance
        Station station = getItem(position);
 
        if (station != null) { // parse item layout
            stationLogo = (NetworkImageView) row.findViewById(R.id.row_icon);
            stationName = (TextView) row.findViewById(R.id.row_title);
            // The font is created from assets on every bind of a row.
            Typeface roboto = Typeface.createFromAsset(context.getAssets(),"fonts/roboto.ttf");
            stationName.setTypeface(roboto);
            stationName.setTextColor(Color.BLACK);
 
            //generate views layout
            stationName.setText(station.getStationName());
 
            // Recycled rows keep their old colour, so the default grey is set every time before
            // the selection check.
            row.setBackgroundColor(Color.rgb(214,214, 214));

            stationLogo.setImageUrl(station.getImageURL(), imageLoader);
            // The highlight wins because it is set after the grey. A null isItemSelected would
            // throw when unboxed here.
            if (station.isItemSelected==true)
                row.setBackgroundColor(Color.rgb(204,230,255));
           
        }
        return row;
        
    }
}
