/*
 * Checks the overlay service under Robolectric: the single system-overlay window with sixteen
 * animated ants, how the stored speed sets frame and crossing times, and how ants take new lanes.
 * It also checks the extra ant whose frames load in the background, the foreground notification
 * with its dismiss action, and getId's name lookup. Each test pauses the Choreographer and
 * advances the main looper's clock by hand with idle. Added windows are read from the shadow
 * window manager. The ServiceController is kept in a field so that a test can destroy the same
 * service it created.
 */
package calvalix.ant.onscreen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import calvalix.ant.onscreen.R;
import calvalix.ant.onscreen.activity.SettingsActivity_RainbowAnt;
import calvalix.ant.onscreen.app.AppEnvironment;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class DesignOverlayServiceTest {

    /**
     * The sixteen walking ant views that every loop below checks; funny_mouse_bottom has its own
     * test.
     */
    private static final int[] ANTS = {
            R.id.design_mouse, R.id.topIV, R.id.rightIV, R.id.bottomIV,
            R.id.ant2ltorIV, R.id.ant2ttobIV, R.id.ant2rtolIV, R.id.ant2btouIV,
            R.id.ant3ltorIV, R.id.ant3ttobIV, R.id.ant3rtolIV, R.id.ant3btouIV,
            R.id.ant4ltorIV, R.id.ant4ttobIV, R.id.ant4rtolIV, R.id.ant4btouIV};

    private ServiceController<DesignOverlayService> controller;

    @Before
    public void pauseChoreographer() {
        // The ants animate for ever: with the Choreographer running, idling the looper never ends.
        ShadowChoreographer.setPaused(true);
    }

    private DesignOverlayService create() {
        // Kept in controller so that dismissActionStopsServiceAndRemovesOverlay can destroy this
        // same instance.
        controller = Robolectric.buildService(DesignOverlayService.class).create();
        return controller.get();
    }

    private static List<View> windows(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists the views added through this WindowManager and not yet removed, so an
        // empty list after destroy means the overlay is gone.
        return ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task that falls due by then,
        // including posted animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void storeSpeed(int speed) {
        // commit writes before create runs, which matters because the service reads this key once,
        // in its onCreate.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_speed", Context.MODE_PRIVATE)
                .edit().putInt("mouse_speed", speed).commit();
    }

    @Test
    public void createShowsSixteenWalkingAntsInOneOverlayWindow() {
        DesignOverlayService service = create();

        assertTrue(AppEnvironment.INSTANCE.isOverlayServiceRunning());
        List<View> windows = windows(service);
        assertEquals(1, windows.size());
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                ((WindowManager.LayoutParams) windows.get(0).getLayoutParams()).type);
        for (int id : ANTS) {
            ImageView ant = windows.get(0).findViewById(id);
            AnimationDrawable frames = (AnimationDrawable) ant.getDrawable();
            assertTrue(frames.isRunning());
            // Ants 1 and 4 have 12 frames a walk, ants 2 and 3 have 8.
            boolean twelve = id == R.id.design_mouse || id == R.id.topIV || id == R.id.rightIV
                    || id == R.id.bottomIV || id == R.id.ant4ltorIV || id == R.id.ant4ttobIV
                    || id == R.id.ant4rtolIV || id == R.id.ant4btouIV;
            assertEquals(twelve ? 12 : 8, frames.getNumberOfFrames());
            // A non-null Animation means the ant's crossing has started on the view alongside its
            // frame animation.
            assertNotNull(ant.getAnimation());
        }
    }

    @Test
    public void storedSpeedSetsFrameAndCrossingTimes() {
        storeSpeed(120);
        View root = windows(create()).get(0);

        for (int id : ANTS) {
            ImageView ant = root.findViewById(id);
            // The frame time is 200 minus the stored speed: 200 - 120 = 80 ms.
            assertEquals(80, ((AnimationDrawable) ant.getDrawable()).getDuration(0));
            // The crossing time scales with the frame time: 8000 * 80 / 80 = 8000 ms. At the
            // default speed of 80, that gives 120 ms frames and 8000 * 120 / 80 = 12000 ms a
            // crossing.
            assertEquals(8000, ant.getAnimation().getDuration());
        }
    }

    @Test
    public void antsTakeANewLaneAndCrossAgain() {
        // 200 - 199 = 1 ms a frame, so a crossing takes 8000 * 1 / 80 = 100 ms.
        storeSpeed(199);
        DesignOverlayService service = create();
        View root = windows(service).get(0);
        ImageView first = root.findViewById(R.id.design_mouse);
        ImageView topToBottom = root.findViewById(R.id.topIV);
        Point screen = new Point();
        ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);

        // An animation ends only when the clock moves a frame at a time.
        for (int i = 0; i < 40 && topToBottom.getAnimation() != null; i++) {
            // At most 40 steps of 15 ms, 600 ms in all, which is well past the 100 ms crossing.
            idle(15);
        }
        assertNull(topToBottom.getAnimation());
        // The first ant is back at the left edge in a random lane, keeps its sprite's size and
        // crosses again at once.
        assertEquals(-24, first.getLeft());
        assertEquals(24, first.getWidth());
        assertTrue(first.getTop() >= 0 && first.getTop() <= screen.y - 48);
        assertNotNull(first.getAnimation());
        // The others keep their size too and wait in their new lane for 2 to 10 s.
        assertEquals(-24, topToBottom.getTop());
        assertEquals(24, topToBottom.getHeight());
        assertTrue(topToBottom.getLeft() >= 0 && topToBottom.getLeft() <= screen.x - 12);
        // The loop stopped within 15 ms of the crossing's end, so 1900 ms more is still under the
        // 2 s minimum wait and no new crossing has begun.
        idle(1900);
        assertNull(topToBottom.getAnimation());
        // At most 560 steps of 15 ms, 8400 ms, which together with the 1900 ms already idled
        // covers the 10 s maximum wait.
        for (int i = 0; i < 560 && topToBottom.getAnimation() == null; i++) {
            idle(15);
        }
        assertNotNull(topToBottom.getAnimation());
    }

    @Test
    public void funnyAntPlaysItsFramesLoadedInTheBackground() {
        // Runs each AsyncTask's background work on the calling thread, so the frames load as soon
        // as the task is executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        View root = windows(create()).get(0);
        // idle(0) runs the tasks already due, among them the result the AsyncTask posts back to
        // the main looper.
        idle(0);

        ImageView funny = root.findViewById(R.id.funny_mouse_bottom);
        AnimationDrawable frames = (AnimationDrawable) funny.getDrawable();
        assertEquals(156, frames.getNumberOfFrames());
        assertTrue(frames.isRunning());
    }

    @Test
    public void notificationShowsTextsAndOpensSettings() throws Exception {
        DesignOverlayService service = create();
        Notification notification = shadowOf(service).getLastForegroundNotification();

        assertEquals(service.getString(R.string.notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(service.getString(R.string.notification_small_text), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(service.getString(R.string.notification_big_text), notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        assertEquals(service.getString(R.string.notification_action_dismiss), notification.actions[0].title);

        // Sending the content PendingIntent records an activity start on the shadow application;
        // no screen is launched.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity_RainbowAnt.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void dismissActionStopsServiceAndRemovesOverlay() throws Exception {
        DesignOverlayService service = create();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());

        // The dismiss action is the notification's first action, and sending its PendingIntent
        // leads the service to call stopSelf.
        shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
        // Until the next frame, the view's pending traversal holds the broadcast back.
        idle(20);
        assertTrue(shadowOf(service).isStoppedBySelf());

        // stopSelf is only recorded here, so destroy goes through the controller to run the
        // service's cleanup: the flag is cleared, the window removed and the notification
        // cancelled.
        controller.destroy();
        assertFalse(AppEnvironment.INSTANCE.isOverlayServiceRunning());
        assertTrue(windows(service).isEmpty());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void getIdFindsNamedResourcesAndNamesUnknownOnes() {
        // getId turns a name into the id of the same-named field of the given R class; for
        // example, ant1_1 in R.drawable.
        assertEquals(R.drawable.ant1_1, DesignOverlayService.getId("ant1_1", R.drawable.class));
        try {
            DesignOverlayService.getId("no_such_ant", R.drawable.class);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("no_such_ant"));
        }
    }
}
