/*
 * Binds the main station list to rows. getView reuses or inflates a row, sets the name in Roboto,
 * loads the logo through the shared Volley loader, and picks a background in three steps:
 * category, then app section, then selection. Later steps overwrite earlier ones.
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

public class StationsListAdapter extends ArrayAdapter<Station> {
 
    private Context context;
    private int rowViewResourceId;
 
    private List<Station> stationsList = new ArrayList<Station>();
 
    private NetworkImageView stationLogo;
    private TextView stationName;
    ImageLoader imageLoader = null;
    
    public StationsListAdapter(Context context, int rowViewResourceId, List<Station> objects) {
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
        // Fetched on the first bind and reused afterwards.
        if(imageLoader == null)
    		imageLoader = AppController.getInstance().getImageLoader();
 
        View row = convertView;
 
        // Inflates only when no recycled row is given; attachToRoot is false because the ListView
        // adds the row itself.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(rowViewResourceId, parent, false);
        }
        // get item instance
        Station station = getItem(position);
 
            // There is no null check here, so every entry in the list must be a non-null Station.
            stationLogo = (NetworkImageView) row.findViewById(R.id.row_icon);
            stationName = (TextView) row.findViewById(R.id.row_title);
            Typeface roboto = Typeface.createFromAsset(context.getAssets(),"fonts/roboto.ttf");
            stationName.setTypeface(roboto);
 
            //generate views layout
            stationName.setText(station.getStationName());
            // A background is set on every bind so recycled rows lose old colours. For example,
            // category "YES" with appOrStation "no", unselected, ends at rgb(240,240,240);
            // category "no" ends at rgb(214,214,214).
            if (station.getCategory().equalsIgnoreCase("yes"))
            	row.setBackgroundColor(Color.rgb(240, 240, 240));
            else
            	row.setBackgroundColor(Color.rgb(214,214, 214));
            
			// This overrides either grey. For example, category "yes" and appOrStation "Yes" ends
			// at rgb(227,242,253).
			if (station.getAppOrStation().equalsIgnoreCase("yes")) // app section
				row.setBackgroundColor(Color.rgb(227, 242, 253));
			stationLogo.setImageUrl(station.getImageURL(), imageLoader);
            // Selection is checked last so it overrides both the category colour and the
            // app-section colour.
            // if row is selected
			if (station.isItemSelected == true)
                row.setBackgroundColor(Color.rgb(204,230,255));
           
        return row;
        
    }
}
