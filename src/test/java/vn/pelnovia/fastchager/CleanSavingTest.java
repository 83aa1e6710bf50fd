/*
 * Robolectric tests for the clean screen. They register fake packages with chosen cache sizes in
 * the shadow package manager and launch CleanSaving through MainActivity's button while charging.
 * They then poll the main looper until the scan's result shows. The tests check the listed rows
 * and their details intent, the jump to TangTocSacThanhCong when nothing has cache, the timed
 * clear and its extras, navigation back to MainActivity, and the unit steps of
 * StorageUtil.convertContain. Shared helpers come from MainActivityTest.
 */
package vn.pelnovia.fastchager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.pelnovia.fastchager.MainActivityTest.app;
import static vn.pelnovia.fastchager.MainActivityTest.nextStarted;
import static vn.pelnovia.fastchager.MainActivityTest.prefs;
import static vn.pelnovia.fastchager.MainActivityTest.text;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CleanSavingTest {

    /**
     * Adds an installed package whose size stats report the given cache bytes. nonLocalizedLabel
     * lets getApplicationLabel return the label without string resources.
     */
    static void install(String packageName, String label, long cacheSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        shadowOf(app().getPackageManager()).addPackage(info, stats);
    }

    /** Main screen while charging, fast-charge button, then the scan until it has an answer. */
    static CleanSaving openCleanScreen() throws InterruptedException {
        // The button opens CleanSaving only while charging. The intent it starts is reused to
        // build that activity.
        MainActivityTest.start(40, BatteryManager.BATTERY_STATUS_CHARGING).findViewById(R.id.btn_clean).performClick();
        CleanSaving clean = Robolectric.buildActivity(CleanSaving.class, nextStarted()).setup().get();
        ListView list = (ListView) clean.findViewById(R.id.listview);
        // The scan answers on other threads, so the loop sleeps and drains the main looper until
        // the list shows or the activity finishes. It gives up after 500 rounds of 10 ms, about 5
        // s.
        for (int i = 0; i < 500 && list.getVisibility() != View.VISIBLE && !clean.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return clean;
    }

    @Test
    public void scanListsAppsWithCacheAndTapOpensDetails() throws Exception {
        // Stored values 1 and 5 under DungChung.gio and DungChung.phut are expected unchanged in
        // tv_gio and tv_phut.
        prefs().edit().putInt(DungChung.gio, 1).putInt(DungChung.phut, 5).commit();
        install("com.example.big", "Big", 2 * 1024 * 1024);
        // A zero-cache package is dropped by the scan, so only Big is listed.
        install("com.example.clean", "Clean", 0);
        CleanSaving clean = openCleanScreen();
        assertEquals("1", text(clean, R.id.tv_gio));
        assertEquals("5", text(clean, R.id.tv_phut));
        assertEquals(View.GONE, clean.findViewById(R.id.progressBar).getVisibility());

        ListView list = (ListView) clean.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Big", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // 2 x 1024 x 1024 bytes is divided by 1024 twice to give 2, and "0.#" prints it as "2"
        // with MB.
        assertEquals("2 MB", ((TextView) row.findViewById(R.id.tv_size)).getText().toString());

        // The click should reach CleanAdapter.onItemClick, which starts the details intent checked
        // next.
        list.performItemClick(row, 0, 0);
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.big", details.getDataString());
    }

    @Test
    public void emptyScanGoesToSuccessScreen() throws Exception {
        // With no package installed, the scan comes back empty and the polling loop stops on
        // isFinishing.
        CleanSaving clean = openCleanScreen();
        assertTrue(clean.isFinishing());
        assertEquals(TangTocSacThanhCong.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void clearAnimatesSixSecondsThenOpensSuccessWithSize() throws Exception {
        install("com.example.big", "Big", 3 * 1024 * 1024);
        CleanSaving clean = openCleanScreen();
        // Frames come with the clock, as on a device, so the endless animations don't spin.
        ShadowChoreographer.setPaused(true);
        // Right after the tap, the shimmer shows and the list is hidden.
        clean.findViewById(R.id.clear_button).performClick();
        assertEquals(View.VISIBLE, clean.findViewById(R.id.shimmer).getVisibility());
        assertEquals(View.GONE, clean.findViewById(R.id.listview).getVisibility());

        // Nothing may start by 5900 ms, and something must by 6100 ms, which pins the delay near 6
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertEquals(null, nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent success = nextStarted();
        assertEquals(TangTocSacThanhCong.class.getName(), success.getComponent().getClassName());
        // 3 x 1024 x 1024 bytes of cache arrives as value 3 and suffix MB, as convertContain
        // gives.
        assertEquals(3f, success.getFloatExtra("process", 0), 0.001);
        assertEquals("MB", success.getStringExtra("suffix"));
        assertTrue(clean.isFinishing());
    }

    @Test
    public void backAndSettingsOpenMainScreen() throws Exception {
        install("com.example.big", "Big", 1024);
        CleanSaving clean = openCleanScreen();
        // Settings opens MainActivity and leaves this screen open. Back opens it and finishes this
        // screen.
        clean.findViewById(R.id.img_setting).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(clean.isFinishing());
        clean.findViewById(R.id.btn_back).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(clean.isFinishing());
    }

    @Test
    public void convertContainStepsUpToGigabytes() {
        // Cases: 1023 stays in bytes, 1536 gives 1.5 KB, 5 << 20 is 5 MB and 3 << 30 is 3 GB. 2048
        // << 30 stops at GB, the largest suffix, and reads 2048.
        long[] bytes = {1023, 1536, 5L << 20, 3L << 30, 2048L << 30};
        float[] values = {1023, 1.5f, 5, 3, 2048};
        String[] suffixes = {"B", "KB", "MB", "GB", "GB"};
        for (int i = 0; i < bytes.length; i++) {
            DungChung contain = StorageUtil.convertContain(bytes[i]);
            assertEquals(values[i], contain.value, 0.001);
            assertEquals(suffixes[i], contain.suffix);
        }
    }
}
