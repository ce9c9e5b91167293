/*
 * Holds one process-wide flag for whether the overlay service runs; volatile makes a write on one
 * thread visible to reads on any other.
 */
package calvalix.ant.onscreen.app;

/**
 * App-wide state shared by the overlay service and the settings screen: the service sets whether
 * it runs, and the settings screen reads it to choose between starting and stopping the overlay.
 */
public enum AppEnvironment {
    INSTANCE;

    private volatile boolean mOverlayServiceRunning;

    public boolean isOverlayServiceRunning() {
        return mOverlayServiceRunning;
    }

    public void setOverlayServiceRunning(boolean running) {
        mOverlayServiceRunning = running;
    }
}
