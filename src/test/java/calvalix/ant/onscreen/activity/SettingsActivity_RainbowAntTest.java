/*
 * Drives the settings screen under Robolectric and checks its seek bar and button against the
 * pref_speed preferences and AppEnvironment's flag. Each test starts with the flag cleared and
 * builds the activity. It then acts through the activity's views and reads back the button label,
 * the stored speed, and the services that the shadow application records as started or stopped.
 */
package calvalix.ant.onscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.SeekBar;

import calvalix.ant.onscreen.R;
import calvalix.ant.onscreen.app.AppEnvironment;
import calvalix.ant.onscreen.service.DesignOverlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivity_RainbowAntTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void overlayStopped() {
        // Paused because one test creates the overlay service, whose ants animate without end, so
        // idling the looper would never finish.
        ShadowChoreographer.setPaused(true);
        // AppEnvironment is app-wide and outlives each test's service.
        AppEnvironment.INSTANCE.setOverlayServiceRunning(false);
    }

    private String label(SettingsActivity_RainbowAnt activity) {
        return ((Button) activity.findViewById(R.id.overlay_button)).getText().toString();
    }

    @Test
    public void launchShowsStoredSpeedAndStartLabel() {
        SettingsActivity_RainbowAnt activity = Robolectric.setupActivity(SettingsActivity_RainbowAnt.class);
        // With nothing stored, 80 comes from the default that onCreate passes to getInt.
        assertEquals(80, ((SeekBar) activity.findViewById(R.id.speed_bar)).getProgress());
        assertEquals(app.getString(R.string.start_overlay), label(activity));

        // commit writes synchronously, so the next activity built reads 150.
        app.getSharedPreferences("pref_speed", Context.MODE_PRIVATE).edit().putInt("mouse_speed", 150).commit();
        activity = Robolectric.setupActivity(SettingsActivity_RainbowAnt.class);
        assertEquals(150, ((SeekBar) activity.findViewById(R.id.speed_bar)).getProgress());
    }

    @Test
    public void startSavesSpeedAndStartsOverlay() {
        SettingsActivity_RainbowAnt activity = Robolectric.setupActivity(SettingsActivity_RainbowAnt.class);
        ((SeekBar) activity.findViewById(R.id.speed_bar)).setProgress(170);
        activity.findViewById(R.id.overlay_button).performClick();

        // Passing 80 as the default means only the 170 saved by the click can pass; moving the
        // seek bar alone stores nothing.
        assertEquals(170, app.getSharedPreferences("pref_speed", Context.MODE_PRIVATE).getInt("mouse_speed", 80));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DesignOverlayService.class.getName(), started.getComponent().getClassName());
        assertEquals(app.getString(R.string.stop_overlay), label(activity));
    }

    @Test
    public void runningOverlayIsStoppedByTheButton() {
        ActivityController<SettingsActivity_RainbowAnt> controller = Robolectric.buildActivity(SettingsActivity_RainbowAnt.class).setup();
        // Creating the service sets AppEnvironment's flag, as the service test expects, but the
        // activity already resumed while the flag was false and shows the start label.
        Robolectric.buildService(DesignOverlayService.class).create();
        // Pausing and resuming makes onResume reread the flag, so the label switches to stop
        // without a click.
        SettingsActivity_RainbowAnt activity = controller.pause().resume().get();
        assertEquals(app.getString(R.string.stop_overlay), label(activity));

        activity.findViewById(R.id.overlay_button).performClick();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(DesignOverlayService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(app.getString(R.string.start_overlay), label(activity));
    }
}
