/*
 * Robolectric tests for MainActivity, plus static helpers that the other test classes import.
 * start sends a sticky ACTION_BATTERY_CHANGED built by battery, then launches the activity from
 * the launcher intent. prefs, text, icon and nextStarted read the shared preferences, a TextView's
 * text, the resource an ImageView's drawable came from, and the next activity the application
 * started. The tests cover the battery readout and time estimate, the service start, the Wi-Fi,
 * data, airplane, ringer, Bluetooth and brightness tiles, sharing, and the fast-charge button.
 */
package vn.pelnovia.fastchager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Robolectric gives each test a fresh application, so preferences, sticky broadcasts and
     * settings written by one test do not reach the next.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // The tests seed and inspect the app's stored state through this preferences file.
        return app().getSharedPreferences(DungChung.SHAREPREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Scale 100 makes the level a plain percent. Temperature 312 and voltage 4200 are expected on
     * screen as 31.2℃ and 4.2V.
     */
    static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    /** Starts the launcher activity on the given sticky battery state, as the device does. */
    static MainActivity start(int level, int status) {
        // A sticky broadcast stays available to receivers registered later, so the activity can
        // read this state as soon as it registers.
        app().sendStickyBroadcast(battery(level, status));
        // The launcher intent must resolve to MainActivity, or the cast below fails.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int icon(android.app.Activity activity, int id) {
        // getCreatedFromResId returns the drawable resource the image was loaded from, so tests
        // compare against R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static Intent nextStarted() {
        // Each call removes one recorded start from the queue and returns null once none are left.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void startShowsBatteryAndStartsService() {
        MainActivity main = start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        // 40 comes from the broadcast level, with scale 100.
        assertEquals(40, ((ArcProgress) main.findViewById(R.id.arcprogess)).progress);
        assertEquals("31.2\u2103", text(main, R.id.template));
        assertEquals("4.2V", text(main, R.id.textVol));
        // With no measured time, 40 percent estimates 2 h 42 min, which matches the 9720 s that
        // ServiceDischargingTest uses for the same level.
        assertEquals("2", text(main, R.id.tv_gio));
        assertEquals("42", text(main, R.id.tv_phut));
        assertEquals(R.drawable.charging1, icon(main, R.id.status));
        // ServiceDischargingTest builds the service from this same start intent.
        assertEquals(ServiceDischarging.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void estimateUsesMeasuredTimeAndTakesOffSavedTimeWhileFastCharging() {
        // A measured total of 10000, 600 to take off, and the fast-charge flag set.
        prefs().edit().putInt(DungChung.TOTAL_TIME, 10000).putInt(DungChung.SOPHUTGIAM, 600)
                .putString(DungChung.DANGSACNHANH, "dassacnhanh").commit();
        MainActivity main = start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        // 10000 x 60 / 100 = 6000 s, less 600 s: 1 h 30 min
        assertEquals("1", text(main, R.id.tv_gio));
        assertEquals("30", text(main, R.id.tv_phut));
        // With the flag set, the button reads Stop.
        assertEquals("Stop", text(main, R.id.btn_clean));

        // With the flag cleared, nothing is taken off: 6000 s is 1 h 40 min.
        prefs().edit().putString(DungChung.DANGSACNHANH, "").commit();
        main = start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("1", text(main, R.id.tv_gio));
        assertEquals("40", text(main, R.id.tv_phut));

        // A full battery at 100 percent leaves nothing, so both fields read 0.
        main = start(100, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals("0", text(main, R.id.tv_gio));
        assertEquals("0", text(main, R.id.tv_phut));
    }

    @Test
    public void wifiTileSwitchesWifi() {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so the first tap turns it on and the second turns it off. Each tap
        // updates the icon and the toast.
        wifi.setWifiEnabled(false);
        MainActivity main = start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(R.drawable.wifioff, icon(main, R.id.img_wifi));

        main.findViewById(R.id.ln_wifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi, icon(main, R.id.img_wifi));
        assertEquals("Wifi on", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.ln_wifi).performClick();
        assertEquals(false, wifi.isWifiEnabled());
        assertEquals(R.drawable.wifioff, icon(main, R.id.img_wifi));
        assertEquals("Wifi off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataTileOpensSettings() {
        MainActivity main = start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        main.findViewById(R.id.ln_data).performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void airplaneTileFlipsSetting() {
        MainActivity main = start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        // With the setting at 0 the tile shows airplane_on. After a tap the setting is 1, the tile
        // shows airplane_off, and the Wi-Fi and Bluetooth tiles show their off icons.
        assertEquals(R.drawable.airplane_on, icon(main, R.id.img_air_plance));

        main.findViewById(R.id.ln_air_plance).performClick();
        assertEquals(1, Settings.System.getInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
        assertEquals(R.drawable.airplane_off, icon(main, R.id.img_air_plance));
        assertEquals(R.drawable.wifioff, icon(main, R.id.img_wifi));
        assertEquals(R.drawable.bluetooth2, icon(main, R.id.img_bluetooth));

        main.findViewById(R.id.ln_air_plance).performClick();
        assertEquals(0, Settings.System.getInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
        assertEquals(R.drawable.airplane_on, icon(main, R.id.img_air_plance));
    }

    @Test
    public void ringerTileCyclesSilentNormalVibrate() {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Starting from silent, taps cycle through normal, vibrate and silent. Each step checks
        // the mode, the label and the icon.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MainActivity main = start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("Silent", text(main, R.id.tv_ring));

        int[] modes = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};
        String[] labels = {"Normal", "Vibrate", "Silent"};
        int[] icons = {R.drawable.nomarl, R.drawable.vibrate, R.drawable.silent};
        for (int i = 0; i < modes.length; i++) {
            main.findViewById(R.id.ln_silent).performClick();
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(labels[i], text(main, R.id.tv_ring));
            assertEquals(icons[i], icon(main, R.id.img_silent));
        }
    }

    @Test
    public void bluetoothTileSwitchesAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is on at the start, so the first tap disables it.
        adapter.enable();
        MainActivity main = start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(R.drawable.bluetooth, icon(main, R.id.img_bluetooth));

        main.findViewById(R.id.ln_bluetooth).performClick();
        assertEquals(false, adapter.isEnabled());
        assertEquals(R.drawable.bluetooth2, icon(main, R.id.img_bluetooth));
        assertEquals("Bluetooth off", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.ln_bluetooth).performClick();
        assertTrue(adapter.isEnabled());
        assertEquals(R.drawable.bluetooth, icon(main, R.id.img_bluetooth));
        assertEquals("Bluetooth on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothTileWithoutBluetoothSaysSo() {
        // With Bluetooth reported as unsupported, the tap ends in the toast alone.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        MainActivity main = start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        main.findViewById(R.id.ln_bluetooth).performClick();
        assertEquals("This device has no Bluetooth", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brightnessTileCyclesFromSavedStepAndWraps() {
        // Manual mode at 128 of 255 shows bt50. Taps then step to full, to automatic, and back to
        // manual at a low level.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        MainActivity main = start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(R.drawable.bt50, icon(main, R.id.img_brightness));

        main.findViewById(R.id.ln_brightness).performClick();
        assertEquals(255, BrightnessTools.getScreenBrightness(main));
        assertEquals(1f, main.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(R.drawable.bt100, icon(main, R.id.img_brightness));

        main.findViewById(R.id.ln_brightness).performClick();
        assertTrue(BrightnessTools.isAutoBrightness(app().getContentResolver()));
        assertEquals(R.drawable.auto, icon(main, R.id.img_brightness));

        main.findViewById(R.id.ln_brightness).performClick();
        assertEquals(false, BrightnessTools.isAutoBrightness(app().getContentResolver()));
        // One tenth of 255 is 25.5, stored as 26, while the window gets 0.1.
        assertEquals(26, BrightnessTools.getScreenBrightness(main));
        assertEquals(0.1f, main.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(R.drawable.bt, icon(main, R.id.img_brightness));
    }

    @Test
    public void shareOpensChooserWithStoreLink() {
        MainActivity main = start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        main.findViewById(R.id.share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the text is checked: it must finish with the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=vn.pelnovia.fastchager"));
    }

    @Test
    public void fastChargeButtonOpensCleanScreenOnlyWhileCharging() {
        // Not charging, so the button only warns.
        MainActivity main = start(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
        main.findViewById(R.id.btn_clean).performClick();
        assertEquals("Plug in the charger first", ShadowToast.getTextOfLatestToast());

        main = start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        // Earlier starts are cleared so that nextStarted returns the activity this tap starts.
        shadowOf(app()).clearNextStartedActivities();
        main.findViewById(R.id.btn_clean).performClick();
        assertEquals(CleanSaving.class.getName(), nextStarted().getComponent().getClassName());
        // Opening CleanSaving also finishes the main screen.
        assertTrue(main.isFinishing());

        // With the flag set, a tap clears it to an empty string and switches the label to Start.
        prefs().edit().putString(DungChung.DANGSACNHANH, "dassacnhanh").commit();
        main = start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("Stop", text(main, R.id.btn_clean));
        main.findViewById(R.id.btn_clean).performClick();
        assertEquals("", prefs().getString(DungChung.DANGSACNHANH, null));
        assertEquals("Start", text(main, R.id.btn_clean));
    }
}
