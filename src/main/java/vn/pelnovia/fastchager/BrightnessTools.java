/*
 * Static helpers that read and write the brightness level and mode in Settings.System through a
 * ContentResolver, and override the brightness of one activity's window. The settings values
 * outlast the activity, while the window override applies only to that window. startAutoBrightness
 * switches the mode and clears the window override. setBrightness and saveBrightness leave the
 * mode alone.
 */
package vn.pelnovia.fastchager;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness through the system settings (0 to 255 and the automatic mode) and the
 * window's own brightness.
 */
public class BrightnessTools {

    /**
     * A missing mode setting falls back to manual, so the method returns false then.
     */
    public static boolean isAutoBrightness(ContentResolver resolver) {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static int getScreenBrightness(Activity activity) {
        // If the setting is missing this returns 255, the top of the 0 to 255 range.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Sets the brightness of this activity's window, in percent.
     */
    public static void setBrightness(Activity activity, int percent) {
        // Window brightness runs from 0 to 1, so 10 percent becomes 0.1. The system setting is not
        // changed.
        setWindowBrightness(activity, percent / 100f);
    }

    /**
     * The params are written back with setAttributes, because changing the fetched object alone
     * does not reach the window.
     */
    private static void setWindowBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    public static void startAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // The window follows the system brightness again.
        setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /**
     * Only the mode flips to manual. The stored level and any window override stay as they were.
     */
    public static void stopAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void saveBrightness(ContentResolver resolver, int brightness) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }
}
