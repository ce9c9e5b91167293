/*
 * Runs a foreground service that covers the screen with a system overlay window in which animated
 * ant sprites keep walking across the display until the notification's dismiss action stops it.
 * onCreate turns a speed preference into a per-frame time and a crossing time, inflates the
 * layout, measures the display and resolves drawable IDs by name through reflection; then
 * showOverlay starts every sprite and adds the root view to the WindowManager. Each sprite method
 * pairs a looping frame-by-frame AnimationDrawable with a TranslateAnimation whose end listener
 * moves the view to a random offset and restarts the same crossing, after a random pause in all
 * but setupTopLeftMouse. A background AsyncTask assembles one long frame sequence for the bottom
 * view and starts it on the main thread. The dismiss button broadcasts ACTION_DISMISS to a
 * receiver that calls stopSelf, and onDestroy unregisters that receiver, removes the overlay and
 * cancels the notification.
 */
package calvalix.ant.onscreen.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import calvalix.ant.onscreen.R;
import calvalix.ant.onscreen.activity.SettingsActivity_RainbowAnt;
import calvalix.ant.onscreen.app.AppEnvironment;

import java.lang.reflect.Field;
import java.util.Random;

/**
 * Holds views and frame-ID arrays that onCreate fills once and that the sprite methods and their
 * listeners then read on the main thread.
 */
public class DesignOverlayService extends Service {

    /**
     * The dismiss button's broadcast PendingIntent and the receiver's IntentFilter both use this
     * string, and they only connect because the two values are identical.
     */
    private static final String ACTION_DISMISS = "just2fun.ant.onscreen.ACTION_DISMISS";


    /**
     * Used by startForeground in showNotification and by cancel in cancelNotification, so the two
     * calls address the same notification.
     */
    private static final int NOTIFICATION_ID = 10000;

    private WindowManager mWindowManager;

    private NotificationManager mNotificationManager;

    /**
     * Inflated without a parent, so it gets its window layout params only when showOverlay adds it
     * with createDefaultSystemWindowParams; dismissOverlay removes it and clears the reference.
     */
    private View mRootView;

    /**
     * Sprite views looked up from the inflated layout in onCreate. Each view animated here is
     * driven by one sprite method whose listener keeps restarting its crossing, and
     * mDesignMouseFunny_Bottom is driven by AsyncTaskRunner.
     */
    private ImageView mDesignMouse, mDesignMouse2, mDesignMouse_top_right, mDesignMouseFunny_Bottom, topantiv, rightantiv, buttomantiv, ant2ltoriv, ant2ttobiv, ant2rtoliv, ant2btouiv,ant3ltoriv,ant3ttobiv,ant3rtoliv,ant3btouiv,ant4ltoriv,ant4ttobiv,ant4rtoliv,ant4btouiv;

    /**
     * Drawable resource IDs resolved by name in onCreate. A slot whose name cannot be resolved
     * keeps Java's default 0, because each loop catches getId's exception and moves on.
     */
    private int[] drawableArray;
    private int[] resArray_funny;
    private int[] ant1array;
    private int[] ant2array;
    private int[] ant2ltor;
    private int[] ant2ttob;
    private int[] ant2rtol;
    private int[] ant3array;
    private int[] ant3ltor;
    private int[] ant3ttob;
    private int[] ant3rtol;
    private int[] ant4array;
    private int[] ant4ltor;
    private int[] ant4ttob;
    private int[] ant4rtol;

    /**
     * Each is filled with 80 IDs in onCreate, and its ant1 sprite method reads only the first 12.
     */
    private int[] ant1rtl;
    private int[] ant1toptobuttom;
    private TranslateAnimation anim_top_bottom;

    /**
     * Kept so that dismissOverlay can drop the reference to the frame-loading task.
     */
    private AsyncTaskRunner runner;
    /**
     * Display size in pixels, read once in onCreate; every crossing distance and random offset is
     * computed from these.
     */
    private int device_width, device_height;
    /**
     * Milliseconds one TranslateAnimation crossing lasts, derived from mouse_speed in onCreate.
     */
    private long mouse_duration;
    /**
     * Milliseconds each sprite frame is shown, after onCreate has inverted the stored preference.
     */
    private int mouse_speed;

    private MediaPlayer mp;
    private String mouse_sound;

    /**
     * Explicit intent naming this service, so callers can start or stop it without building the
     * component themselves.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DesignOverlayService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Raised here and lowered at the start of onDestroy, so the flag brackets the service's
        // lifetime for code that reads AppEnvironment.
        AppEnvironment.INSTANCE.setOverlayServiceRunning(true);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // The speed is read from its own private preferences file, and 80 is used when no value is
        // stored.
        SharedPreferences sharedPreferences = getSharedPreferences("pref_speed", MODE_PRIVATE);
        mouse_speed = sharedPreferences.getInt("mouse_speed", 80);
        // Inverting makes a larger stored speed give shorter frames. A stored 80 gives 120 ms per
        // frame and a stored 150 gives 50 ms, while a stored 200 would give 0 ms.
        mouse_speed = 200 - mouse_speed;
        // Scales the crossing time with the frame time so that 80 ms per frame maps to 8000 ms.
        // The default 120 ms gives 8000*120/80 = 12000 ms, and 50 ms gives 5000 ms. The product is
        // computed in int before being widened to long.
        mouse_duration = (8000 * mouse_speed) / 80;


        // Registered before the notification is shown, so the dismiss broadcast already has a
        // receiver once the button exists.
        registerReceiver(mReceiver, new IntentFilter(ACTION_DISMISS));

        // startForeground inside showNotification makes this a foreground service with an ongoing
        // notification, which the system is less likely to kill while the overlay is up.
        showNotification();

        // Inflated with no root and attachToRoot false, so the view belongs to no window until
        // showOverlay calls addView.
        mRootView = LayoutInflater.from(this).inflate(R.layout.service_design_overlay_rainbowant, null, false);

        mDesignMouse = mRootView.findViewById(R.id.design_mouse);
        topantiv = mRootView.findViewById(R.id.topIV);
        rightantiv = mRootView.findViewById(R.id.rightIV);
        buttomantiv = mRootView.findViewById(R.id.bottomIV);
        ant2ltoriv = mRootView.findViewById(R.id.ant2ltorIV);
        ant2ttobiv = mRootView.findViewById(R.id.ant2ttobIV);
        ant2rtoliv = mRootView.findViewById(R.id.ant2rtolIV);
        ant2btouiv = mRootView.findViewById(R.id.ant2btouIV);
        ant3ltoriv = mRootView.findViewById(R.id.ant3ltorIV);
        ant3ttobiv = mRootView.findViewById(R.id.ant3ttobIV);
        ant3rtoliv = mRootView.findViewById(R.id.ant3rtolIV);
        ant3btouiv = mRootView.findViewById(R.id.ant3btouIV);
        ant4ltoriv = mRootView.findViewById(R.id.ant4ltorIV);
        ant4ttobiv = mRootView.findViewById(R.id.ant4ttobIV);
        ant4rtoliv = mRootView.findViewById(R.id.ant4rtolIV);
        ant4btouiv = mRootView.findViewById(R.id.ant4btouIV);
        mDesignMouse2 = mRootView.findViewById(R.id.design_mouse2);
        mDesignMouse_top_right = mRootView.findViewById(R.id.design_mouse_top_right);
        mDesignMouseFunny_Bottom = mRootView.findViewById(R.id.funny_mouse_bottom);

        // getSize gives the display area in pixels. The sprite methods read these sizes as soon as
        // they run, so this has to come before showOverlay.
        Display display = mWindowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        device_width = size.x;
        device_height = size.y;
        Log.v("width", "" + device_width);
        Log.v("height", "" + device_height);


        // Names are zero-padded to four digits starting from 1, so j=0 resolves imgg_0001 and j=79
        // resolves imgg_0080.
        drawableArray = new int[80];
        for (int j = 0; j < 80; j++) {
            try {
                drawableArray[j] = getId("imgg_" + String.format("%04d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "imgg_" + String.format("%04d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // %1d adds no padding, so j=0 resolves ant1rtol_1 and j=79 resolves ant1rtol_80.
        ant1rtl = new int[80];
        for (int j = 0; j < 80; j++) {
            try {
                ant1rtl[j] = getId("ant1rtol_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant1rtol_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same unpadded naming with the ant1ttob_ prefix, from ant1ttob_1 through ant1ttob_80.
        ant1toptobuttom = new int[80];
        for (int j = 0; j < 80; j++) {
            try {
                ant1toptobuttom[j] = getId("ant1ttob_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant1ttob_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Twelve frames, ant1_1 to ant1_12, shared by setupTopLeftMouse and ant1buttomtoup; both
        // loop over exactly 12 entries.
        ant1array = new int[12];
        for (int j = 0; j < 12; j++) {
            try {
                ant1array[j] = getId("ant1_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant1_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each ant2 and ant3 direction has eight frames, matching the 8-step loops in their sprite
        // methods; a loop longer than an array would throw ArrayIndexOutOfBoundsException there.
        ant2array = new int[8];
        for (int j = 0; j < 8; j++) {
            try {
                ant2array[j] = getId("ant2_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant2_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ant2ltor = new int[8];
        for (int j = 0; j < 8; j++) {
            try {
                ant2ltor[j] = getId("ant2ltor_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant2ltor_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ant2ttob = new int[8];
        for (int j = 0; j < 8; j++) {
            try {
                ant2ttob[j] = getId("ant2ttob_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant2ttob_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ant2rtol = new int[8];
        for (int j = 0; j < 8; j++) {
            try {
                ant2rtol[j] = getId("ant2rtol_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant2rtol_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ant3array = new int[8];
        for (int j = 0; j < 8; j++) {
            try {
                ant3array[j] = getId("ant3_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant3_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ant3ltor = new int[8];
        for (int j = 0; j < 8; j++) {
            try {
                ant3ltor[j] = getId("ant3ltor_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant3ltor_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ant3ttob = new int[8];
        for (int j = 0; j < 8; j++) {
            try {
                ant3ttob[j] = getId("ant3ttob_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant3ttob_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ant3rtol = new int[8];
        for (int j = 0; j < 8; j++) {
            try {
                ant3rtol[j] = getId("ant3rtol_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant3rtol_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each ant4 direction has twelve frames, matching the 12-step loops in the ant4 sprite
        // methods.
        ant4array = new int[12];
        for (int j = 0; j < 12; j++) {
            try {
                ant4array[j] = getId("ant4_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant4_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ant4ltor = new int[12];
        for (int j = 0; j < 12; j++) {
            try {
                ant4ltor[j] = getId("ant4ltor_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant4ltor_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ant4ttob = new int[12];
        for (int j = 0; j < 12; j++) {
            try {
                ant4ttob[j] = getId("ant4ttob_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant4ttob_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ant4rtol = new int[12];
        for (int j = 0; j < 12; j++) {
            try {
                ant4rtol[j] = getId("ant4rtol_" + String.format("%1d", j + 1), R.drawable.class);
                Log.v("-->>>>> ", "ant4rtol_" + String.format("%1d", j));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs only after every frame array, the display size and both timing fields are set,
        // because each sprite method reads them immediately.
        showOverlay();
        registerReceiver(mReceiver, new IntentFilter(ACTION_DISMISS));
        showNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All setup happens in onCreate, so later start requests change nothing. START_NOT_STICKY
        // tells the system not to recreate the service after killing it unless new start intents
        // are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Teardown reverses onCreate: it clears the running flag, stops listening for the dismiss
        // broadcast, removes the overlay window and cancels the notification.
        AppEnvironment.INSTANCE.setOverlayServiceRunning(false);
        unregisterReceiver(mReceiver);
        dismissOverlay();
        cancelNotification();

        super.onDestroy();
    }

    /**
     * Reads a static int field named resourceName on c by reflection, so names built at runtime,
     * such as imgg_0001, map to their generated resource ID. Because the field is static, the
     * object passed to getInt is ignored. A missing or inaccessible field becomes a
     * RuntimeException carrying the name and class. onCreate catches it for each slot, while
     * AsyncTaskRunner's catch ends its whole loop.
     */
    public static int getId(String resourceName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resourceName);
            return idField.getInt(idField);
        } catch (Exception e) {
            throw new RuntimeException("No resource ID found for: " + resourceName + " / " + c, e);
        }
    }


    /**
     * Returning null makes this a started-only service, so a client calling bindService gets no
     * interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Not used
        return null;
    }


    /**
     * Starts all sixteen sprite crossings and the frame-loading task before adding the root view.
     * startAnimation on a view that has not been drawn yet schedules the animation from its first
     * drawn frame, so the crossings begin once the window appears.
     */
    private void showOverlay() {

        setupTopLeftMouse();
        ant1toptobuttom();
        ant1righttoleft();
        ant1buttomtoup();
        ant2lefttoright();
        ant2toptobuttom();
        ant2righttoleft();
        ant2buttomtoup();
        ant3lefttoright();
        ant3toptobuttom();
        ant3righttoleft();
        ant3buttomtoup();
        ant4lefttoright();
        ant4toptobuttom();
        ant4righttoleft();
        ant4buttomtoup();
        // A new task is created on each call because an AsyncTask instance can execute only once;
        // its result comes back on the main thread through onPostExecute.
        runner = new AsyncTaskRunner();
        runner.execute();

        // Passing true adds FLAG_LAYOUT_IN_SCREEN to the full-size system overlay window that
        // holds every sprite.
        mWindowManager.addView(mRootView, createDefaultSystemWindowParams(true));
    }


    /**
     * Drives mDesignMouse horizontally from just off the left edge to the right edge with its
     * frames rotated 90 degrees, and restarts the crossing at once each time it ends.
     */
    public void setupTopLeftMouse() {

        // The first frame's bitmap gives the sprite size in pixels. getDrawable has to return a
        // BitmapDrawable here, or the cast throws ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant1_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        // Every frame lasts mouse_speed ms, so 12 frames at the default 120 ms make a 1440 ms walk
        // cycle, and setOneShot(false) repeats that cycle.
        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 12; j++) {
            Drawable frame = getResources().getDrawable(ant1array[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        mDesignMouse.setImageDrawable(animation);
        mDesignMouse.setRotation(90);
        animation.start();

        // The four-float constructor takes absolute pixel offsets from the view's laid-out
        // position. With a 100 px sprite on a 1080 px display, the view slides from x offset -100
        // to 1080 while y stays where it is.
        final TranslateAnimation anim_crossing = new TranslateAnimation(-img_width, device_width, 0, 0);
        anim_crossing.setDuration(mouse_duration);
        mDesignMouse.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;


                int min = 0;
                // Keeps the random top within 0 to device_height - 2*img_height, so a 1920 px
                // display and a 100 px sprite give 0..1720. If the sprite is taller than half the
                // display, max+1 is not positive and nextInt throws IllegalArgumentException.
                int max = (device_height - (img_height + img_height));

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                // Moves the view's own bounds so the next crossing runs at the new height. The
                // width and height used here come from the last measure pass.
                mDesignMouse.layout(-img_width, i1, -img_width + mDesignMouse.getMeasuredWidth(), i1 + mDesignMouse.getMeasuredHeight());


                // The same animation object is restarted straight away, so this sprite does not
                // pause between crossings.
                mDesignMouse.startAnimation(anim_crossing);
            }
        });
    }


    /**
     * Drives topantiv down from just above the screen to just below it. After a random pause, it
     * moves the view to a random x and repeats.
     */
    public void ant1toptobuttom() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant1ttob_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 12; j++) {
            // Plays 12 of the 80 resolved ant1ttob frames.
            Drawable frame = getResources().getDrawable(ant1toptobuttom[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        topantiv.setImageDrawable(animation);
        animation.start();


        // The travel spans device_height + 2*img_height. With a 1920 px display and an 80 px
        // sprite the offset runs from -80 to 2000, so the sprite both enters and leaves fully off
        // screen.
        final TranslateAnimation anim_crossing = new TranslateAnimation(0, 0, -img_height, device_height + img_height);
        anim_crossing.setDuration(mouse_duration);
        topantiv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Random r = new Random();
                // nextInt(8001) + 2000 gives a pause of 2000 to 10000 ms, both ends included.
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;

                int min = 0;
                // The random x runs from 0 to device_width - img_width/2, so at most half the
                // sprite hangs past the right edge; 1080 px and a 120 px sprite give 0..1020.
                // nextInt throws unless img_width/2 is at most device_width.
                int max = device_width - (img_width / 2);

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                // Puts the top at -img_height, and the next crossing's offsets are added to this
                // new position rather than the original one.
                topantiv.layout(i1, -img_height, i1 + topantiv.getMeasuredWidth(), -img_height + topantiv.getMeasuredHeight());

                // A Handler made with no arguments binds to the calling thread's Looper. Animation
                // callbacks arrive on the main thread, so the delayed restart runs there too.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        topantiv.startAnimation(anim_crossing);
                    }
                }, delay_ant);
            }
        });

    }

    /**
     * Drives rightantiv from past the right edge to just off the left edge. After a random pause,
     * it moves the view to a random height and repeats.
     */
    public void ant1righttoleft() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant1rtol_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 12; j++) {
            // Reads indexes 0 to 11 of the 80-entry ant1rtl array.
            Drawable frame = getResources().getDrawable(ant1rtl[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        rightantiv.setImageDrawable(animation);
        animation.start();


        // Starts at device_width + img_height and ends at -img_width; for a 1080 px display and a
        // 90x60 sprite, that is 1140 down to -90.
        final TranslateAnimation anim_crossing = new TranslateAnimation(device_width + img_height, -img_width, 0, 0);
        anim_crossing.setDuration(mouse_duration);
        rightantiv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;


                int min = 0;
                // Uses the same vertical range as setupTopLeftMouse: 0 to device_height -
                // 2*img_height.
                int max = (device_height - (img_height + img_height));

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                // The left edge is set to -img_width, so later offsets are added to a position one
                // sprite width left of the screen. With the numbers above, the next pass covers
                // screen x from 1050 to -180 while these bounds hold.
                rightantiv.layout(-img_width, i1, -img_width + rightantiv.getMeasuredWidth(), i1 + rightantiv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        rightantiv.startAnimation(anim_crossing);
                    }
                }, delay_ant);

            }
        });
    }

    /**
     * First ant, moving bottom to top. It reuses ant1array without setupTopLeftMouse's
     * rotation.
     */
    public void ant1buttomtoup() {

        // The first frame's size sets both the off-screen margins and the random x range used
        // after each crossing.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant1_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 12; j++) {
            Drawable frame = getResources().getDrawable(ant1array[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        buttomantiv.setImageDrawable(animation);
        animation.start();


        // The offset runs from device_height + img_height up to -img_height, for example from 2000
        // to -80 for a 1920 px display and an 80 px sprite.
        final TranslateAnimation anim_crossing = new TranslateAnimation(0, 0, device_height + img_height, -img_height);
        anim_crossing.setDuration(mouse_duration);
        buttomantiv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;

                int min = 0;
                int max = device_width - (img_width / 2);

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                // The restart puts the top at -img_height, the same as the downward sprite, and
                // the upward offsets are added to that. With the numbers above, the next pass runs
                // from screen y 1920 to -160.
                buttomantiv.layout(i1, -img_height, i1 + buttomantiv.getMeasuredWidth(), -img_height + buttomantiv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        buttomantiv.startAnimation(anim_crossing);
                    }
                }, delay_ant);


            }
        });
    }

    /**
     * Drives ant2ltoriv from one sprite width left of the screen to one sprite width past the
     * right edge, using eight frames. It then pauses and repeats at a random height.
     */
    public void ant2lefttoright() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant2ltor_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 8; j++) {
            Drawable frame = getResources().getDrawable(ant2ltor[j]);
            // Eight frames at the default 120 ms make a 960 ms walk cycle, shorter than the
            // 12-frame ant1 cycle at the same speed.
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        ant2ltoriv.setImageDrawable(animation);
        animation.start();


        // The end point adds img_width, so the sprite fully clears the right edge. A 120 px sprite
        // on a 1080 px display travels from -120 to 1200.
        final TranslateAnimation anim_crossing = new TranslateAnimation(-img_width, device_width + img_width, 0, 0);
        anim_crossing.setDuration(mouse_duration);
        ant2ltoriv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;

                int min = 0;
                int max = (device_height - (img_height + img_height));

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                // The left edge is reset to -img_width, so the next pass spans screen x from
                // -2*img_width to device_width, for example -240 to 1080.
                ant2ltoriv.layout(-img_width, i1, -img_width + ant2ltoriv.getMeasuredWidth(), i1 + ant2ltoriv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ant2ltoriv.startAnimation(anim_crossing);
                    }
                }, delay_ant);
            }
        });
    }

    /**
     * Downward walker for the second ant. Its size comes from ant2ttob_1 and it plays the eight
     * ant2ttob frames, otherwise following the same crossing, pause and random-x cycle as the
     * first downward walker.
     */
    public void ant2toptobuttom() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant2ttob_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 8; j++) {
            Drawable frame = getResources().getDrawable(ant2ttob[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);

        ant2ttobiv.setImageDrawable(animation);
        animation.start();


        // With a 1920 px display and a 70 px sprite, the crossing runs from offset -70 to 1990.
        final TranslateAnimation anim_crossing = new TranslateAnimation(0, 0, -img_height, device_height + img_height);
        anim_crossing.setDuration(mouse_duration);
        ant2ttobiv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {


                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;


                int min = 0;
                // The x range depends on this sprite's own width, so a 140 px frame gives 0..1010
                // on a 1080 px display.
                int max = device_width - (img_width / 2);

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                ant2ttobiv.layout(i1, -img_height, i1 + ant2ttobiv.getMeasuredWidth(), -img_height + ant2ttobiv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ant2ttobiv.startAnimation(anim_crossing);
                    }
                }, delay_ant);


            }
        });

    }

    /**
     * Right-to-left walker for the second ant. It uses the ant2rtol frames and the ant2rtol_1
     * size, and restarts at a random height after each pause.
     */
    public void ant2righttoleft() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant2rtol_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 8; j++) {
            Drawable frame = getResources().getDrawable(ant2rtol[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        ant2rtoliv.setImageDrawable(animation);
        animation.start();


        // The start point is offset by the sprite's height and the end point by its width, both
        // measured from ant2rtol_1.
        final TranslateAnimation anim_crossing = new TranslateAnimation(device_width + img_height, -img_width, 0, 0);
        anim_crossing.setDuration(mouse_duration);
        ant2rtoliv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;

                int min = 0;
                int max = (device_height - (img_height + img_height));

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                // Left is reset to -img_width, so the following crossing starts one sprite width
                // further left on screen than the first one.
                ant2rtoliv.layout(-img_width, i1, -img_width + ant2rtoliv.getMeasuredWidth(), i1 + ant2rtoliv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ant2rtoliv.startAnimation(anim_crossing);
                    }
                }, delay_ant);

            }
        });
    }

    /**
     * Upward walker for the second ant. It takes its size from ant2_1 and its eight frames from
     * ant2array, and restarts at a random x after each pause.
     */
    public void ant2buttomtoup() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant2_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 8; j++) {
            Drawable frame = getResources().getDrawable(ant2array[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        ant2btouiv.setImageDrawable(animation);
        animation.start();


        final TranslateAnimation anim_crossing = new TranslateAnimation(0, 0, device_height + img_height, -img_height);
        anim_crossing.setDuration(mouse_duration);
        ant2btouiv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;

                int min = 0;
                int max = device_width - (img_width / 2);

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                // The restart places the top at -img_height while the upward offsets are
                // unchanged, so later passes run one sprite height higher on screen than the
                // first.
                ant2btouiv.layout(i1, -img_height, i1 + ant2btouiv.getMeasuredWidth(), -img_height + ant2btouiv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ant2btouiv.startAnimation(anim_crossing);
                    }
                }, delay_ant);

            }
        });
    }

    /**
     * Left-to-right walker for the third ant with eight ant3ltor frames. Its crossing, pause and
     * random-height restart follow the second ant's left-to-right walker.
     */
    public void ant3lefttoright() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant3ltor_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 8; j++) {
            Drawable frame = getResources().getDrawable(ant3ltor[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        ant3ltoriv.setImageDrawable(animation);
        animation.start();


        final TranslateAnimation anim_crossing = new TranslateAnimation(-img_width, device_width + img_width, 0, 0);
        anim_crossing.setDuration(mouse_duration);
        // At a stored speed of 150 the crossing lasts 5000 ms, while each 8-frame cycle lasts 400
        // ms.
        ant3ltoriv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;

                int min = 0;
                int max = (device_height - (img_height + img_height));

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                ant3ltoriv.layout(-img_width, i1, -img_width + ant3ltoriv.getMeasuredWidth(), i1 + ant3ltoriv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ant3ltoriv.startAnimation(anim_crossing);
                    }
                }, delay_ant);


            }
        });
    }

    /**
     * Downward walker for the third ant. It uses ant3ttob frames and the ant3ttob_1 size, and
     * restarts at a random x after each pause.
     */
    public void ant3toptobuttom() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant3ttob_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 8; j++) {
            Drawable frame = getResources().getDrawable(ant3ttob[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        ant3ttobiv.setImageDrawable(animation);
        animation.start();


        final TranslateAnimation anim_crossing = new TranslateAnimation(0, 0, -img_height, device_height + img_height);
        anim_crossing.setDuration(mouse_duration);
        ant3ttobiv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;


                int min = 0;
                // Half the width is allowed past the right edge, so a 100 px sprite on a 720 px
                // display gives 0..670.
                int max = device_width - (img_width / 2);

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                ant3ttobiv.layout(i1, -img_height, i1 + ant3ttobiv.getMeasuredWidth(), -img_height + ant3ttobiv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ant3ttobiv.startAnimation(anim_crossing);
                    }
                }, delay_ant);


            }
        });
    }

    /**
     * Right-to-left walker for the third ant, built from the ant3rtol frames and the ant3rtol_1
     * size.
     */
    public void ant3righttoleft() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant3rtol_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 8; j++) {
            Drawable frame = getResources().getDrawable(ant3rtol[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        ant3rtoliv.setImageDrawable(animation);
        animation.start();


        final TranslateAnimation anim_crossing = new TranslateAnimation(device_width + img_height, -img_width, 0, 0);
        anim_crossing.setDuration(mouse_duration);
        ant3rtoliv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {


                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;

                int min = 0;
                // On a 1280 px display with a 64 px sprite, the random top lies in 0..1152.
                int max = (device_height - (img_height + img_height));

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                ant3rtoliv.layout(-img_width, i1, -img_width + ant3rtoliv.getMeasuredWidth(), i1 + ant3rtoliv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ant3rtoliv.startAnimation(anim_crossing);
                    }
                }, delay_ant);

            }
        });
    }

    /**
     * Upward walker for the third ant. It takes its size from ant3_1 and its eight frames from
     * ant3array.
     */
    public void ant3buttomtoup() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant3_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 8; j++) {
            Drawable frame = getResources().getDrawable(ant3array[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        ant3btouiv.setImageDrawable(animation);
        animation.start();


        // Starts below the screen by one sprite height and ends one sprite height above the top
        // edge.
        final TranslateAnimation anim_crossing = new TranslateAnimation(0, 0, device_height + img_height, -img_height);
        anim_crossing.setDuration(mouse_duration);
        ant3btouiv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {


                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;

                int min = 0;
                int max = device_width - (img_width / 2);

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                ant3btouiv.layout(i1, -img_height, i1 + ant3btouiv.getMeasuredWidth(), -img_height + ant3btouiv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ant3btouiv.startAnimation(anim_crossing);
                    }
                }, delay_ant);

            }
        });
    }


    /**
     * Left-to-right walker for the fourth ant. Its loop plays twelve ant4ltor frames, unlike the
     * eight used by the second and third ants.
     */
    public void ant4lefttoright() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant4ltor_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 12; j++) {
            Drawable frame = getResources().getDrawable(ant4ltor[j]);
            // Twelve frames at 50 ms each make a 600 ms walk cycle at a stored speed of 150.
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        ant4ltoriv.setImageDrawable(animation);
        animation.start();


        final TranslateAnimation anim_crossing = new TranslateAnimation(-img_width, device_width + img_width, 0, 0);
        anim_crossing.setDuration(mouse_duration);
        ant4ltoriv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {


                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;

                int min = 0;
                int max = (device_height - (img_height + img_height));

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                ant4ltoriv.layout(-img_width, i1, -img_width + ant4ltoriv.getMeasuredWidth(), i1 + ant4ltoriv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ant4ltoriv.startAnimation(anim_crossing);
                    }
                }, delay_ant);
            }
        });
    }

    /**
     * Downward walker for the fourth ant. It uses twelve ant4ttob frames and the ant4ttob_1 size,
     * and restarts at a random x after each pause.
     */
    public void ant4toptobuttom() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant4ttob_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 12; j++) {
            Drawable frame = getResources().getDrawable(ant4ttob[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        ant4ttobiv.setImageDrawable(animation);
        animation.start();


        final TranslateAnimation anim_crossing = new TranslateAnimation(0, 0, -img_height, device_height + img_height);
        anim_crossing.setDuration(mouse_duration);
        ant4ttobiv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;


                int min = 0;
                int max = device_width - (img_width / 2);

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                ant4ttobiv.layout(i1, -img_height, i1 + ant4ttobiv.getMeasuredWidth(), -img_height + ant4ttobiv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ant4ttobiv.startAnimation(anim_crossing);
                    }
                }, delay_ant);
            }
        });
    }

    /**
     * Right-to-left walker for the fourth ant. It uses twelve ant4rtol frames and restarts at a
     * random height after each pause.
     */
    public void ant4righttoleft() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant4rtol_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 12; j++) {
            Drawable frame = getResources().getDrawable(ant4rtol[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        ant4rtoliv.setImageDrawable(animation);
        animation.start();


        final TranslateAnimation anim_crossing = new TranslateAnimation(device_width + img_height, -img_width, 0, 0);
        anim_crossing.setDuration(mouse_duration);
        ant4rtoliv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {


                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;


                int min = 0;
                int max = (device_height - (img_height + img_height));

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                ant4rtoliv.layout(-img_width, i1, -img_width + ant4rtoliv.getMeasuredWidth(), i1 + ant4rtoliv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ant4rtoliv.startAnimation(anim_crossing);
                    }
                }, delay_ant);

            }
        });
    }

    /**
     * Upward walker for the fourth ant. It takes its size from ant4_1 and plays the twelve
     * ant4array frames.
     */
    public void ant4buttomtoup() {

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ant4_1);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height = bd.getBitmap().getHeight();

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 12; j++) {
            Drawable frame = getResources().getDrawable(ant4array[j]);
            animation.addFrame(frame, mouse_speed);
        }
        animation.setOneShot(false);
        ant4btouiv.setImageDrawable(animation);
        animation.start();


        // Travel covers device_height + 2*img_height, so each pass lasts mouse_duration however
        // tall the display is, and taller displays make the sprite move faster.
        final TranslateAnimation anim_crossing = new TranslateAnimation(0, 0, device_height + img_height, -img_height);
        anim_crossing.setDuration(mouse_duration);
        ant4btouiv.startAnimation(anim_crossing);

        anim_crossing.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {


                Random r = new Random();
                int delay_ant = r.nextInt(10000 - 2000 + 1) + 2000;

                int min = 0;
                int max = device_width - (img_width / 2);

                Random r1 = new Random();
                int i1 = r1.nextInt(max - min + 1) + min;
                ant4btouiv.layout(i1, -img_height, i1 + ant4btouiv.getMeasuredWidth(), -img_height + ant4btouiv.getMeasuredHeight());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ant4btouiv.startAnimation(anim_crossing);
                    }
                }, delay_ant);

            }
        });
    }


    /**
     * Removes the overlay window and drops the root view, two mouse views and the task reference.
     * removeView expects that showOverlay has already added mRootView.
     */
    private void dismissOverlay() {


        mWindowManager.removeView(mRootView);
        mRootView = null;
        mDesignMouse = null;
        mDesignMouse2 = null;
        mDesignMouse_top_right = null;
        runner = null;
    }

    /**
     * Builds an ongoing notification: tapping it opens SettingsActivity_RainbowAnt, and its one
     * action broadcasts ACTION_DISMISS. It then makes the service foreground with that
     * notification.
     */
    private void showNotification() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(getString(R.string.notification_big_text))
                )
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(getString(R.string.notification_small_text))
                .setContentIntent(getNotificationIntent(null));
        // The action's PendingIntent carries ACTION_DISMISS, which mReceiver turns into stopSelf.
        mBuilder.addAction(
                R.drawable.ic_action_clear,
                getString(R.string.notification_action_dismiss),
                getNotificationIntent(ACTION_DISMISS)
        );
        // startForeground posts the notification under NOTIFICATION_ID and marks the service as
        // foreground in a single call.
        startForeground(NOTIFICATION_ID, mBuilder.build());
    }

    private void cancelNotification() {
        // Removes the notification by the same ID that startForeground used.
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * A null action selects the activity intent for tapping the notification, and any other action
     * becomes a broadcast intent carrying that action. Both use request code 0, and
     * FLAG_CANCEL_CURRENT cancels a matching earlier PendingIntent before creating the new one.
     */
    private PendingIntent getNotificationIntent(String action) {
        PendingIntent pi;
        if (action == null) {
            Intent i = SettingsActivity_RainbowAnt.createIntent(this);
            pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            Intent intent = new Intent(action);
            pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        return pi;
    }

    /**
     * Full-screen, translucent parameters for a system overlay window. TYPE_SYSTEM_OVERLAY windows
     * do not take input focus, and adding one needs the system-alert-window permission.
     */
    private static WindowManager.LayoutParams createDefaultSystemWindowParams(boolean isFullScreen) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                (isFullScreen ?
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        : 0),
                PixelFormat.TRANSLUCENT);

        // Replaces the TRANSLUCENT format passed to the constructor, so the window is created with
        // an explicit 32-bit RGBA_8888 format.
        params.format = PixelFormat.RGBA_8888;

        return params;
    }

    /**
     * Registered in onCreate with a filter for ACTION_DISMISS alone, and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The only handled action stops the service, after which the system calls onDestroy
            // for teardown.
            switch (action) {
                case ACTION_DISMISS:
                    stopSelf();
                    break;
            }
        }
    };


    /**
     * Loads the 156-frame sequence for mDesignMouseFunny_Bottom off the main thread and starts it
     * on the main thread. onPreExecute creates the drawable, doInBackground fills it and
     * onPostExecute attaches and starts it, an order that AsyncTask itself enforces.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute before doInBackground runs; only onPostExecute attaches it to a
         * view.
         */
        AnimationDrawable animation;
        private String resp;

        @Override
        protected String doInBackground(String... params) {
            // publishProgress routes to onProgressUpdate on the main thread, which does nothing
            // here.
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            try {
                // Names run from funny_0629 for j=0 to funny_0784 for j=155, zero-padded to four
                // digits.
                for (int j = 0; j < 156; j++) {

                    Drawable frame = getResources().getDrawable(getId("funny_" + String.format("%04d", j + 629), R.drawable.class));
                    animation.addFrame(frame, mouse_speed);
                }
            } catch (Exception e) {
                // A name that getId cannot resolve throws out of the whole loop, so frames added
                // before it stay and the animation plays with fewer frames.
                e.printStackTrace();
            }
            // onPostExecute does not read the value returned here.
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, where the view may be changed, and setOneShot(false) makes
            // the sequence repeat.
            animation.setOneShot(false);
            mDesignMouseFunny_Bottom.setImageDrawable(animation);
            animation.start();
        }


        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the drawable already exists when
            // the background loop adds frames to it.
            animation = new AnimationDrawable();
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

}
