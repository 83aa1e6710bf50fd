/*
 * Posts a sticky ACTION_BATTERY_CHANGED intent before the launcher activity is built, so any
 * battery receiver the activity registers during setup gets that state at once. It then finds the
 * launcher through the package manager, drives the activity to the resumed state under
 * Robolectric, and prints the gauge and six labels to standard output.
 */
package vn.pelnovia.fastchager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, on the battery state that -Dlevel, -Dtemperature,
 * -Dvoltage and -Dstatus give as the sticky battery broadcast, and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Integer.getInteger falls back to the default when the property is unset or not a number.
        // Scale is fixed at 100, so level reads as a percent, e.g. -Dlevel=40 gives 40 of 100;
        // BatteryManager gives temperature in tenths of a degree Celsius (312 is 31.2 °C) and
        // voltage in millivolts (4200 is 4.2 V).
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 40))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temperature", 312))
                .putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("voltage", 4200))
                .putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("status", BatteryManager.BATTERY_STATUS_CHARGING));
        app.sendStickyBroadcast(battery);
        // Null here means the manifest declares no launcher activity, and the next line then
        // throws NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible; passing the launch intent
        // makes getIntent() match a real launcher start.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Reads the gauge's progress field directly; the cast fails if that view is not an
        // ArcProgress.
        System.out.println("Battery gauge: " + ((ArcProgress) screen.findViewById(R.id.arcprogess)).progress + "%");
        print(screen, "Temperature", R.id.template);
        print(screen, "Voltage", R.id.textVol);
        print(screen, "Hours to full", R.id.tv_gio);
        print(screen, "Minutes to full", R.id.tv_phut);
        print(screen, "Fast-charge button", R.id.btn_clean);
        print(screen, "Ringer", R.id.tv_ring);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the shown layout.
     */
    private static void print(Activity screen, String name, int id) {
        System.out.println(name + ": " + ((TextView) screen.findViewById(id)).getText());
    }
}
