/*
 * Shows the help layout; the back area calls onBackPressed, and the button, relabelled OK at
 * runtime, calls finish.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {
    LinearLayout backLayout;

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_dialog_home);

        backLayout = findViewById(R.id.back);
        backLayout.setOnClickListener(this::onBackClicked);
        Button txtbtnids = findViewById(R.id.txtbtnids);
        // The label set here replaces whatever text the layout gives this button.
        txtbtnids.setText("OK");
        txtbtnids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends this activity directly instead of going through onBackPressed as the back
                // area does.
                finish();
            }
        });
    }

}
