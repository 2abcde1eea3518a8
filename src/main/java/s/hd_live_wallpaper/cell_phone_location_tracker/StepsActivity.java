/*
 * Lists the turn-by-turn steps of the current route and its duration and distance, all read from
 * static fields on GPS_Route_Finder, with RouteInstructions' final instruction added as the last
 * row. Tapping the card moves the map camera to the current location and closes the screen.
 * Leaving the screen in any way also closes it, because onPause calls finish.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import locations.RouteInstructions;
import app.locations.InstructionAdapter;

import java.util.ArrayList;

public class StepsActivity extends AppCompatActivity {
    ListView stepsList;
    CardView cardView;
    TextView routeInfoText;
    InstructionAdapter adapter;
    SharedPreferences prefs;
    ArrayList<String> steps = new ArrayList<>();

    private void onCardClicked(View v) {
        GPS_Route_Finder.moveCameraToCurrentLocation();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);
        stepsList = findViewById(R.id.text);
        cardView = findViewById(R.id.card1);
        routeInfoText = findViewById(R.id.tv);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit();
        // Shows the route as duration followed by distance in parentheses, both as
        // GPS_Route_Finder last set them.
        routeInfoText.setText(GPS_Route_Finder.durationText+"("+GPS_Route_Finder.distanceText+")");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Direction Steps");
        // The adapter is attached while the list is still empty, so notifyDataSetChanged must
        // follow the filling loop.
        adapter = new InstructionAdapter(this, steps);
        stepsList.setAdapter(adapter);
        for(String instruction : GPS_Route_Finder.pathLabels ) {
            steps.add(instruction);
        }
        // Adding an empty string turns the value into text, so a null becomes the row "null"
        // rather than an error.
        steps.add(RouteInstructions.finalInstruction+"");
        adapter.notifyDataSetChanged();
        cardView.setOnClickListener(this::onCardClicked);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up behaves like back. Every item returns true, so no other menu handling runs.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means returning to this screen always recreates it from the current
        // route fields.
        finish();
    }
}
