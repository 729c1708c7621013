/*
 * Checks the rows that StationsListAdapter builds: each shows the station's name on a background
 * colour chosen by category flag, app flag and selection. station() builds a Station with a shared
 * image URL and a stream URL ending in its name.
 */
package com.elvezo.mainradiomirchi;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvezo.radiomirchi.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationsListAdapterTest {

	static Station station(String name, String category, String app) {
		Station station = new Station();
		station.setStationName(name);
		station.setCategory(category);
		station.setAppOrStation(app);
		station.setImageURL("http://www.radioapp.example/images/station.png");
		station.setStationURL("http://www.radioapp.example/streams/" + name);
		return station;
	}

	@Test
	public void rowShowsTheNameWithColoursByCategoryAppAndSelection() {
		// An app entry that is also selected, so selection is checked on top of the app flag.
		Station selectedApp = station("Quiz", "no", "yes");
		selectedApp.isItemSelected = true;
		StationsListAdapter adapter = new StationsListAdapter(RuntimeEnvironment.getApplication(),
				R.layout.sliding_menu_holo_light_list_row, Arrays.asList(station("Hindi", "yes", "no"),
						station("City FM", "no", "no"), station("Cricket Live", "no", "YES"), selectedApp));
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

		int[] colours = { Color.rgb(240, 240, 240), Color.rgb(214, 214, 214), Color.rgb(227, 242, 253),
				Color.rgb(204, 230, 255) };
		for (int position = 0; position < colours.length; position++) {
			// A null convertView makes each row newly inflated, so no colour carries over from an
			// earlier row.
			View row = adapter.getView(position, null, parent);
			assertEquals(adapter.getItem(position).getStationName(),
					((TextView) row.findViewById(R.id.row_title)).getText().toString());
			assertEquals(colours[position], ((ColorDrawable) row.getBackground()).getColor());
		}
	}
}
