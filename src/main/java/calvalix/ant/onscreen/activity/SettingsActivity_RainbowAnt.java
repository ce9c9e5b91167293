/*
 * Shows the stored ant speed on a seek bar and toggles the overlay service with one button.
 * onCreate loads the speed from the pref_speed preferences. A click reads AppEnvironment's running
 * flag, then either saves the bar's value and starts the service or stops it, and relabels the
 * button. onResume relabels from the flag again, so the label follows a service that started or
 * stopped while this screen was away.
 */
package calvalix.ant.onscreen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import calvalix.ant.onscreen.R;
import calvalix.ant.onscreen.app.AppEnvironment;
import calvalix.ant.onscreen.service.DesignOverlayService;

/**
 * Launcher and settings screen: the ant speed, and one button that starts the overlay, or stops it
 * while AppEnvironment reports it running.
 */
public class SettingsActivity_RainbowAnt extends Activity {

    private SeekBar mSpeedBar;

    private Button mOverlayButton;

    /**
     * Explicit intent naming this class, for callers that open the settings screen from any
     * Context.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity_RainbowAnt.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_rainbowant);

        mSpeedBar = findViewById(R.id.speed_bar);
        // The same preferences, key and default that DesignOverlayService.onCreate reads.
        mSpeedBar.setProgress(getSharedPreferences("pref_speed", MODE_PRIVATE).getInt("mouse_speed", 80));

        mOverlayButton = findViewById(R.id.overlay_button);
        mOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOverlay();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showOverlayRunning(AppEnvironment.INSTANCE.isOverlayServiceRunning());
    }

    private void toggleOverlay() {
        // The flag is read at click time, not cached, so a service that was stopped from elsewhere
        // leads to a start here.
        boolean start = !AppEnvironment.INSTANCE.isOverlayServiceRunning();
        if (start) {
            // Saved before the start, because the service reads the speed once, in onCreate.
            getSharedPreferences("pref_speed", MODE_PRIVATE).edit().putInt("mouse_speed", mSpeedBar.getProgress()).apply();
            startService(DesignOverlayService.createIntent(this));
        } else {
            stopService(DesignOverlayService.createIntent(this));
        }
        // The label follows the state just asked for rather than rereading the flag, because
        // startService and stopService return before the service's own lifecycle has run.
        showOverlayRunning(start);
    }

    private void showOverlayRunning(boolean running) {
        mOverlayButton.setText(running ? R.string.stop_overlay : R.string.start_overlay);
    }
}
