/*
 * Runs as a started, sticky service that listens for battery and charger broadcasts, measures how
 * long the battery takes to gain one percent while charging, and shows an estimated time-to-full
 * notification. Each battery-changed broadcast stores the current percent, refreshes the
 * temperature text, advances a counter-driven measurement and then calls capnhatgio. capnhatgio
 * scales the stored full-charge time by the percent still missing and hands the seconds to
 * tinhgio. tinhgio splits them into hours and minutes, saves them to shared preferences and calls
 * canh_bao_nhiet_do to post or replace the notification. Charger connect and disconnect toggle the
 * BATTAT_NOTIFICATION preference that gates tinhgio, and disconnect also removes the notification.
 * The receiver and the Handler callbacks share instance fields and the "SHAREPREFERENCE" file, and
 * both run on the main thread.
 */
package vn.pelnovia.fastchager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.DecimalFormat;

/**
 * Nothing binds to this service; it is driven only by the receiver registered in onCreate and by
 * the runnables posted on mHandler.
 */
public class ServiceDischarging extends Service {
    String TAG = "devlog";
    /**
     * Battery percents captured during one measurement. pinlv1 is the first reading and pinlv3 the
     * reading one percent above it, while pinlv2 and pinlv4 hold the latest reading for the two
     * comparisons. runnable resets all four to 0.
     */
    int pinlv1 = 0, pinlv2 = 0, pinlv3 = 0, pinlv4 = 0;
    /**
     * Counts battery-changed broadcasts since the last reset. Only the value 1 matters, because it
     * marks the broadcast whose level goes into pinlv1.
     */
    int dem = 0;
    /**
     * Count how often each one-percent step has been seen. Only the first hit of each records a
     * timestamp, so later broadcasts at the same level leave time1 and time2 untouched.
     */
    int dem1 = 0, dem2 = 0;
    /**
     * Wall-clock times in whole seconds at which the level first reached pinlv1 + 1 and pinlv3 +
     * 1.
     */
    long time1, time2;
    /**
     * Estimated seconds for a charge from 0 to 100 percent, also persisted as TOTAL_TIME.
     */
    int total_time;
    /**
     * gioput receives the hours only in the fast-charge branch of tinhgio.
     */
    int gioput = 0, phutput = 0;
    /**
     * Created while the service object is built on the main thread, so its callbacks run on the
     * same thread as the receiver, and the shared fields are never touched concurrently.
     */
    Handler mHandler = new Handler();
    /**
     * Temperature text such as "31.2℃". It stays null until the first battery-changed broadcast
     * arrives.
     */
    String nhietdo;
    /**
     * Both are assigned inside onReceive, so capnhatgio, tinhgio and runnable1 rely on at least
     * one broadcast having been handled first.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private WifiManager wifiManager = null;
    /**
     * Looked up again right before each use, in the disconnect branch and in canh_bao_nhiet_do.
     */
    NotificationManager notificationManager;
    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state soon after registration, and that first delivery fixes the starting level of the
        // first measurement.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Low and okay actions still reach onReceive but match none of its branches. All they do
        // there is reload the preferences.
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pair with the registration in onCreate. The receiver is a final field, so the same
        // instance that was registered is removed here.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service that clients cannot bind to.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent. The intent is never read, and the new onCreate registers the receiver
        // again.
        return Service.START_STICKY;
    }

    /**
     * Last computed battery percent. It stays 0 until the first battery-changed broadcast, so a
     * charger connect before that estimates from the full TOTAL_TIME.
     */
    int mCurrentPower;
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
             // Preferences and editor are reloaded on every broadcast and shared through fields
             // with tinhgio and the runnables.
             sharedPreferences = getSharedPreferences("SHAREPREFERENCE",MODE_PRIVATE);
             editor = sharedPreferences.edit();
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                // Defaulting scale to 100 keeps the percent calculation working when the extra is
                // absent.
                int scale = intent.getIntExtra("scale", 100);
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // Integer percent, rounded down: level 115 with scale 200 gives 57.
                mCurrentPower = level * 100 / scale;
                editor.putInt("MUCPINHIENTAI",mCurrentPower);
                editor.commit();
                DecimalFormat df = new DecimalFormat("0.0");
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so a value of 312 formats as
                // "31.2℃".
                nhietdo   = df.format(0.1 * temp) + "℃";
                dem++;
                // Only the first broadcast after a reset sets the starting level.
                if (dem == 1) {
                    pinlv1 = level * 100/scale;
                    Log.i(TAG, " pinlv1    " + pinlv1);
                }
                pinlv2 = level * 100/scale;
                // Timing starts at the first broadcast one percent above the start level, not at
                // pinlv1 itself. The first reading may fall part-way through a percent, so timing
                // from L+1 to L+2 covers exactly one whole step.
                if (pinlv2 - pinlv1 == 1) {
                    dem1++;
                    if (dem1 == 1) {
                        pinlv3 = level * 100 / scale;
                        time1 = System.currentTimeMillis() / 1000;
                        Log.i(TAG, " time 1 " + time1);
                        Log.i(TAG, " pinlv3    " + pinlv3);
                    }
                }
                pinlv4 = level*100/scale;
                // Compared against pinlv3 rather than pinlv1, so time2 is taken when the level
                // first reaches one percent above the timed start.
                if (pinlv4 - pinlv3 == 1) {
                    dem2++;
                    if (dem2 == 1) {
                        time2 = System.currentTimeMillis() / 1000;
                        Log.i(TAG, " time 2 " + time2);
                        // Seconds for one percent, scaled to a full 100 percent
                        total_time = (int) (time2 - time1) * 100;
                        // The cast applies to the difference before the multiplication. For
                        // example, time1 1000 and time2 1162 give a 162-second step and a total of
                        // 16200, which tinhgio shows as 4 hours 30 minutes.
                        Log.i(TAG, " total_time " + total_time);
                        editor.putInt("TOTAL_TIME",total_time);
                        editor.commit();
                        // Ten seconds later runnable clears every counter and level. The next
                        // broadcast then starts a fresh measurement, so TOTAL_TIME keeps being
                        // refreshed while charging continues.
                        mHandler.postDelayed(runnable, 10000);
                    }
                }
                // Runs on every battery-changed broadcast, whether or not a measurement has
                // finished, and always reads the newest saved TOTAL_TIME.
                capnhatgio(mCurrentPower);
            }if(Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())){
                // Clearing the flag sends the next estimate through the plain branch of tinhgio,
                // with no deduction.
                editor.putString(DungChung.DANGSACNHANH,"");
                editor.commit();
                Log.i("devlog","disconnect");
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // NOTIFICATION is the id used by canh_bao_nhiet_do, so this removes the estimate
                // notification.
                notificationManager.cancel(DungChung.NOTIFICATION);
                // An empty value fails the "chophep" test in tinhgio, so no estimate notification
                // is posted again until the charger is reconnected.
                editor.putString("BATTAT_NOTIFICATION","");
                editor.commit();
            }
            if(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())){
                Log.i("devlog","connect");
                // Re-enables notifications and shows an estimate right away from the last known
                // percent, without waiting for the next battery-changed broadcast.
                editor.putString("BATTAT_NOTIFICATION","chophep");
                editor.commit();
                capnhatgio(mCurrentPower);
            }

        }
    };
    /**
     * Resets the whole measurement so the next battery-changed broadcast picks a new starting
     * level. removeCallbacks also drops any further copies of itself still pending from earlier
     * measurements.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.i("devlog", "runnable....");
            dem = 0;
            dem2 = 0;
            dem1 = 0;
            time1 = 0;
            time2 = 0;
            pinlv1 = 0;
            pinlv2 = 0;
            pinlv3 = 0;
            pinlv4 = 0;
            mHandler.removeCallbacks(runnable);
        }

    };
    /**
     * Clears the fast-charge flag after the delay set in tinhgio. Estimates made after that no
     * longer subtract SOPHUTGIAM.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            editor.putString(DungChung.DANGSACNHANH,"");
            editor.commit();
            mHandler.removeCallbacks(runnable1);
        }

    };

   /**
    * Takes the seconds left until full, converts them to hours and minutes, saves them as gio and
    * phut and posts the notification. All of this happens only while BATTAT_NOTIFICATION is
    * "chophep" or has never been written.
    */
   void tinhgio(int tongthoigion) {
       if(sharedPreferences.getString("BATTAT_NOTIFICATION","chophep").equalsIgnoreCase("chophep")) {
           // With the "dassacnhanh" flag set, the stored SOPHUTGIAM value is subtracted from the
           // seconds before the split, and runnable1 is scheduled to clear the flag.
           if (sharedPreferences.getString(DungChung.DANGSACNHANH,"").equalsIgnoreCase("dassacnhanh")){

               int tongthoigion1 = tongthoigion -sharedPreferences.getInt("SOPHUTGIAM",0);
               // Example: 8100 seconds gives 8100 / 3600 = 2 hours and (8100 % 3600) / 60 = 15
               // minutes. Leftover seconds are dropped.
               int gio1 = (tongthoigion1 / 3600);
               gioput = gio1;
               int phut1 = (tongthoigion1 % 3600) / 60;
               // gio and phut are committed to preferences before the notification is built, so
               // readers of the file see the same numbers the notification shows.
               editor.putInt("gio",gio1);
               editor.commit();

               editor.putInt("phut",phut1);
               editor.commit();
               canh_bao_nhiet_do(String.valueOf(gio1), String.valueOf(phut1), String.valueOf(mCurrentPower), nhietdo);
               // 72000 ms is 72 seconds. Every estimate in this branch posts another runnable1, so
               // the earliest one clears the flag and removes the rest.
               mHandler.postDelayed(runnable1, 72000);
           } else {
               // Same split without any deduction: 16200 seconds yields 4 hours and 30 minutes.
               int gio = (tongthoigion / 3600);
               int phut = (tongthoigion % 3600) / 60;
               editor.putInt("gio",gio);
               editor.commit();
               editor.putInt("phut",phut);
               editor.commit();
               canh_bao_nhiet_do(String.valueOf(gio), String.valueOf(phut), String.valueOf(mCurrentPower), nhietdo);
           }
       }

    }
    // Remaining time is the full-charge time scaled by the percent still missing
    void capnhatgio(int phantrampin) {
        // A percent outside 0 to 100 matches no case, so nothing is saved or shown. Each case
        // multiplies before dividing, so the result rounds down: case 1 with 16200 gives 16200 *
        // 99 / 100 = 16038 seconds.
        switch (phantrampin) {
            case 0: {
                // 16200 seconds is used when no measurement has been saved yet, and at 0 percent
                // the whole amount remains.
                int time100 = sharedPreferences.getInt("TOTAL_TIME",16200);
                tinhgio(time100);
                break;
            }
            case 1: {
                int time99 = sharedPreferences.getInt("TOTAL_TIME",16200) * 99/100;
                tinhgio(time99);
                break;
            }
            case 2: {
                int time98 = sharedPreferences.getInt("TOTAL_TIME",16200) * 98/100;
                tinhgio(time98);
                break;
            }
            case 3: {
                int time97 = sharedPreferences.getInt("TOTAL_TIME",16200) * 97/100;
                tinhgio(time97);
                break;
            }
            case 4: {
                int time96 = sharedPreferences.getInt("TOTAL_TIME",16200) * 96/100;
                tinhgio(time96);
                break;
            }
            case 5: {
                int time95 = sharedPreferences.getInt("TOTAL_TIME",16200) * 95/100;
                tinhgio(time95);
                break;
            }
            case 6: {
                int time94 = sharedPreferences.getInt("TOTAL_TIME",16200) * 94/100;
                tinhgio(time94);
                break;
            }
            case 7: {
                int time93 = sharedPreferences.getInt("TOTAL_TIME",16200) * 93/100;
                tinhgio(time93);
                break;
            }
            case 8: {
                int time92 = sharedPreferences.getInt("TOTAL_TIME",16200) * 92/100;
                tinhgio(time92);
                break;
            }
            case 9: {
                int time91 = sharedPreferences.getInt("TOTAL_TIME",16200) * 91/100;
                tinhgio(time91);
                break;
            }
            case 10: {
                int time90 = sharedPreferences.getInt("TOTAL_TIME",16200) * 90/100;
                tinhgio(time90);
                break;
            }
            case 11: {
                int time89 = sharedPreferences.getInt("TOTAL_TIME",16200) * 89/100;
                tinhgio(time89);
                break;
            }
            case 12: {
                int time88 = sharedPreferences.getInt("TOTAL_TIME",16200) * 88/100;
                tinhgio(time88);
                break;
            }
            case 13: {
                int time87 = sharedPreferences.getInt("TOTAL_TIME",16200) * 87/100;
                tinhgio(time87);
                break;
            }
            case 14: {
                int time86 = sharedPreferences.getInt("TOTAL_TIME",16200) * 86/100;
                tinhgio(time86);
                break;
            }
            case 15: {
                int time85 = sharedPreferences.getInt("TOTAL_TIME",16200) * 85/100;
                tinhgio(time85);
                break;
            }
            case 16: {
                int time84 = sharedPreferences.getInt("TOTAL_TIME",16200) * 84/100;
                tinhgio(time84);
                break;
            }
            case 17: {
                int time83 = sharedPreferences.getInt("TOTAL_TIME",16200) * 83/100;
                tinhgio(time83);
                break;
            }
            case 18: {
                int time82 = sharedPreferences.getInt("TOTAL_TIME",16200) * 82/100;
                tinhgio(time82);
                break;
            }
            case 19: {
                int time81 = sharedPreferences.getInt("TOTAL_TIME",16200) * 81/100;
                tinhgio(time81);
                break;
            }
            case 20: {
                int time80 = sharedPreferences.getInt("TOTAL_TIME",16200) * 80/100;
                tinhgio(time80);
                break;
            }
            case 21: {
                int time79 = sharedPreferences.getInt("TOTAL_TIME",16200) * 79/100;
                tinhgio(time79);
                break;
            }
            case 22: {
                int time78 = sharedPreferences.getInt("TOTAL_TIME",16200) * 78/100;
                tinhgio(time78);
                break;
            }
            case 23: {
                int time77 = sharedPreferences.getInt("TOTAL_TIME",16200) * 77/100;
                tinhgio(time77);
                break;
            }
            case 24: {
                int time76 = sharedPreferences.getInt("TOTAL_TIME",16200) * 76/100;
                tinhgio(time76);
                break;
            }
            case 25: {
                int time75 = sharedPreferences.getInt("TOTAL_TIME",16200) * 75/100;
                tinhgio(time75);
                break;
            }
            case 26: {
                int time74 = sharedPreferences.getInt("TOTAL_TIME",16200) * 74/100;
                tinhgio(time74);
                break;
            }
            case 27: {
                int time73 = sharedPreferences.getInt("TOTAL_TIME",16200) * 73/100;
                tinhgio(time73);
                break;
            }
            case 28: {
                int time72 = sharedPreferences.getInt("TOTAL_TIME",16200) * 72/100;
                tinhgio(time72);
                break;
            }
            case 29: {
                int time71 = sharedPreferences.getInt("TOTAL_TIME",16200) * 71/100;
                tinhgio(time71);
                break;
            }
            case 30: {
                int time70 = sharedPreferences.getInt("TOTAL_TIME",16200) * 70/100;
                tinhgio(time70);
                break;
            }
            case 31: {
                int time69 = sharedPreferences.getInt("TOTAL_TIME",16200) * 69/100;
                tinhgio(time69);
                break;
            }
            case 32: {
                int time68 = sharedPreferences.getInt("TOTAL_TIME",16200) * 68/100;
                tinhgio(time68);
                break;
            }
            case 33: {
                int time67 = sharedPreferences.getInt("TOTAL_TIME",16200) * 67/100;
                tinhgio(time67);
                break;
            }
            case 34: {
                int time66 = sharedPreferences.getInt("TOTAL_TIME",16200) * 66/100;
                tinhgio(time66);
                break;
            }
            case 35: {
                int time65 = sharedPreferences.getInt("TOTAL_TIME",16200) * 65/100;
                tinhgio(time65);
                break;
            }
            case 36: {
                int time64 = sharedPreferences.getInt("TOTAL_TIME",16200) * 64/100;
                tinhgio(time64);
                break;
            }
            case 37: {
                int time63 = sharedPreferences.getInt("TOTAL_TIME",16200) * 63/100;
                tinhgio(time63);
                break;
            }
            case 38: {
                int time62 = sharedPreferences.getInt("TOTAL_TIME",16200) * 62/100;
                tinhgio(time62);
                break;
            }
            case 39: {
                int time61 = sharedPreferences.getInt("TOTAL_TIME",16200) * 61/100;
                tinhgio(time61);
                break;
            }
            case 40: {
                int time60 = sharedPreferences.getInt("TOTAL_TIME",16200) * 60/100;
                tinhgio(time60);
                break;
            }
            case 41: {
                int time59 = sharedPreferences.getInt("TOTAL_TIME",16200) * 59/100;
                tinhgio(time59);
                break;
            }
            case 42: {
                int time58 = sharedPreferences.getInt("TOTAL_TIME",16200) * 58/100;
                tinhgio(time58);
                break;
            }
            case 43: {
                int time57 = sharedPreferences.getInt("TOTAL_TIME",16200) * 57/100;
                tinhgio(time57);
                break;
            }
            case 44: {
                int time56 = sharedPreferences.getInt("TOTAL_TIME",16200) * 56/100;
                tinhgio(time56);
                break;
            }
            case 45: {
                int time55 = sharedPreferences.getInt("TOTAL_TIME",16200) * 55/100;
                tinhgio(time55);
                break;
            }
            case 46: {
                int time54 = sharedPreferences.getInt("TOTAL_TIME",16200) * 54/100;
                tinhgio(time54);
                break;
            }
            case 47: {
                int time53 = sharedPreferences.getInt("TOTAL_TIME",16200) * 53/100;
                tinhgio(time53);
                break;
            }
            case 48: {
                int time52 = sharedPreferences.getInt("TOTAL_TIME",16200) * 52/100;
                tinhgio(time52);
                break;
            }
            case 49: {
                int time51 = sharedPreferences.getInt("TOTAL_TIME",16200) * 51/100;
                tinhgio(time51);
                break;
            }
            case 50: {
                // At half charge, 16200 * 50 / 100 = 8100 seconds, shown as 2 hours 15 minutes.
                int time50 = sharedPreferences.getInt("TOTAL_TIME",16200) * 50/100;
                tinhgio(time50);
                break;
            }
            case 51: {
                int time49 = sharedPreferences.getInt("TOTAL_TIME",16200) * 49/100;
                tinhgio(time49);
                break;
            }
            case 52: {
                int time48 = sharedPreferences.getInt("TOTAL_TIME",16200) * 48/100;
                tinhgio(time48);
                break;
            }
            case 53: {
                int time47 = sharedPreferences.getInt("TOTAL_TIME",16200) * 47/100;
                tinhgio(time47);
                break;
            }
            case 54: {
                int time46 = sharedPreferences.getInt("TOTAL_TIME",16200) * 46/100;
                tinhgio(time46);
                break;
            }
            case 55: {
                int time45 = sharedPreferences.getInt("TOTAL_TIME",16200) * 45/100;
                tinhgio(time45);
                break;
            }
            case 56: {
                int time44 = sharedPreferences.getInt("TOTAL_TIME",16200) * 44/100;
                tinhgio(time44);
                break;
            }
            case 57: {
                int time43 = sharedPreferences.getInt("TOTAL_TIME",16200) * 43/100;
                tinhgio(time43);
                break;
            }
            case 58: {
                int time42 = sharedPreferences.getInt("TOTAL_TIME",16200) * 42/100;
                tinhgio(time42);
                break;
            }
            case 59: {
                int time41 = sharedPreferences.getInt("TOTAL_TIME",16200) * 41/100;
                tinhgio(time41);
                break;
            }
            case 60: {
                int time40 = sharedPreferences.getInt("TOTAL_TIME",16200) * 40/100;
                tinhgio(time40);
                break;
            }
            case 61: {
                int time39 = sharedPreferences.getInt("TOTAL_TIME",16200) * 39/100;
                tinhgio(time39);
                break;
            }
            case 62: {
                int time38 = sharedPreferences.getInt("TOTAL_TIME",16200) * 38/100;
                tinhgio(time38);
                break;
            }
            case 63: {
                int time37 = sharedPreferences.getInt("TOTAL_TIME",16200) * 37/100;
                tinhgio(time37);
                break;
            }
            case 64: {
                int time36 = sharedPreferences.getInt("TOTAL_TIME",16200) * 36/100;
                tinhgio(time36);
                break;
            }
            case 65: {
                int time35 = sharedPreferences.getInt("TOTAL_TIME",16200) * 35/100;
                tinhgio(time35);
                break;
            }
            case 66: {
                int time34 = sharedPreferences.getInt("TOTAL_TIME",16200) * 34/100;
                tinhgio(time34);
                break;
            }
            case 67: {
                int time33 = sharedPreferences.getInt("TOTAL_TIME",16200) * 33/100;
                tinhgio(time33);
                break;
            }
            case 68: {
                int time32 = sharedPreferences.getInt("TOTAL_TIME",16200) * 32/100;
                tinhgio(time32);
                break;
            }
            case 69: {
                int time31 = sharedPreferences.getInt("TOTAL_TIME",16200) * 31/100;
                tinhgio(time31);
                break;
            }
            case 70: {
                int time30 = sharedPreferences.getInt("TOTAL_TIME",16200) * 30/100;
                tinhgio(time30);
                break;
            }
            case 71: {
                int time29 = sharedPreferences.getInt("TOTAL_TIME",16200) * 29/100;
                tinhgio(time29);
                break;
            }
            case 72: {
                int time28 = sharedPreferences.getInt("TOTAL_TIME",16200) * 28/100;
                tinhgio(time28);
                break;
            }
            case 73: {
                int time27 = sharedPreferences.getInt("TOTAL_TIME",16200) * 27/100;
                tinhgio(time27);
                break;
            }
            case 74: {
                int time26 = sharedPreferences.getInt("TOTAL_TIME",16200) * 26/100;
                tinhgio(time26);
                break;
            }
            case 75: {
                int time25 = sharedPreferences.getInt("TOTAL_TIME",16200) * 25/100;
                tinhgio(time25);
                break;
            }
            case 76: {
                int time24 = sharedPreferences.getInt("TOTAL_TIME",16200) * 24/100;
                tinhgio(time24);
                break;
            }
            case 77: {
                int time23 = sharedPreferences.getInt("TOTAL_TIME",16200) * 23/100;
                tinhgio(time23);
                break;
            }
            case 78: {
                int time22 = sharedPreferences.getInt("TOTAL_TIME",16200) * 22/100;
                tinhgio(time22);
                break;
            }
            case 79: {
                int time21 = sharedPreferences.getInt("TOTAL_TIME",16200) * 21/100;
                tinhgio(time21);
                break;
            }
            case 80: {
                int time20 = sharedPreferences.getInt("TOTAL_TIME",16200) * 20/100;
                tinhgio(time20);
                break;
            }
            case 81: {
                int time19 = sharedPreferences.getInt("TOTAL_TIME",16200) * 19/100;
                tinhgio(time19);
                break;
            }
            case 82: {
                int time18 = sharedPreferences.getInt("TOTAL_TIME",16200) * 18/100;
                tinhgio(time18);
                break;
            }
            case 83: {
                int time17 = sharedPreferences.getInt("TOTAL_TIME",16200) * 17/100;
                tinhgio(time17);
                break;
            }
            case 84: {
                int time16 = sharedPreferences.getInt("TOTAL_TIME",16200)  * 16/100;
                tinhgio(time16);
                break;
            }
            case 85: {
                int time15 = sharedPreferences.getInt("TOTAL_TIME",16200) * 15/100;
                tinhgio(time15);
                break;
            }
            case 86: {
                int time14 = sharedPreferences.getInt("TOTAL_TIME",16200) * 14/100;
                tinhgio(time14);
                break;
            }
            case 87: {
                int time13 = sharedPreferences.getInt("TOTAL_TIME",16200) * 13/100;
                tinhgio(time13);
                break;
            }
            case 88: {
                int time12 = sharedPreferences.getInt("TOTAL_TIME",16200) * 12/100;
                tinhgio(time12);
                break;
            }
            case 89: {
                int time11 = sharedPreferences.getInt("TOTAL_TIME",16200) * 11/100;
                tinhgio(time11);
                break;
            }
            case 90: {
                int time10 = sharedPreferences.getInt("TOTAL_TIME",16200) * 10/100;
                // Cases 90 and 91 also log the computed seconds before showing the estimate.
                Log.i("devlog",time10+"");
                tinhgio(time10);
                break;
            }
            case 91: {
                int time9 = sharedPreferences.getInt("TOTAL_TIME",16200) *  9/100;
                Log.i("devlog",time9+"");
                tinhgio(time9);
                break;
            }
            case 92: {
                int time8 = sharedPreferences.getInt("TOTAL_TIME",16200) * 8/100;
                tinhgio(time8);
                break;
            }
            case 93: {
                int time7 = sharedPreferences.getInt("TOTAL_TIME",16200) * 7/100;
                tinhgio(time7);
                break;
            }
            case 94: {
                int time6 = sharedPreferences.getInt("TOTAL_TIME",16200) * 6/100;
                tinhgio(time6);
                break;
            }
            case 95: {
                int time5 = sharedPreferences.getInt("TOTAL_TIME",16200) * 5/100;
                tinhgio(time5);
                break;
            }
            case 96: {
                int time4 = sharedPreferences.getInt("TOTAL_TIME",16200) * 4/100;
                tinhgio(time4);
                break;
            }
            case 97: {
                int time3 = sharedPreferences.getInt("TOTAL_TIME",16200) * 3/100;
                tinhgio(time3);
                break;
            }
            case 98: {
                int time2 = sharedPreferences.getInt("TOTAL_TIME",16200) * 2/100;
                tinhgio(time2);
                break;
            }
            case 99: {
                // At 99 percent one hundredth remains: 16200 gives 162 seconds, which tinhgio
                // shows as 0 hours 2 minutes.
                int time1 = sharedPreferences.getInt("TOTAL_TIME",16200) * 1/100;
                tinhgio(time1);
                break;
            }
            case 100: {
                // A full battery skips the preference read and passes zero seconds, which the
                // plain branch of tinhgio shows as 0 hours 0 minutes.
                int time0 = 0;
                tinhgio(time0);
                break;
            }
        }
    }

    /**
     * Fills the custom layout with hours, minutes, percent and temperature. Tapping it opens
     * MainActivity over its parent stack. It always posts under id NOTIFICATION, so each call
     * replaces the previous notification instead of adding one.
     */
    public void canh_bao_nhiet_do(String gio, String phut, String phantrampin, String nhietdo) {
        // The layout is rebuilt on every call and given to the builder as custom content in place
        // of a standard title and text.
        final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
        // The cast is needed because the chained setters return the base builder type, not this
        // subclass.
        NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.charging)
                .setContent(remoteViews);
        mBuilder.setAutoCancel(true);

        Intent resultIntent = new Intent(this, MainActivity.class);
        // Adding MainActivity's parent stack lets Back from the opened activity return through its
        // declared parent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, updating
        // it in place instead of creating another.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        // The tap target is the layout_noti view inside the custom layout, not the notification's
        // content intent.
        remoteViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);
        remoteViews.setTextViewText(R.id.tv_gio, gio);
        remoteViews.setTextViewText(R.id.tv_phut, phut);
        // The percent arrives as plain text, and the percent sign is appended here.
        remoteViews.setTextViewText(R.id.tv_phantram, phantrampin + "%");
        remoteViews.setTextViewText(R.id.tv_nhietdo, nhietdo);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(DungChung.NOTIFICATION, mBuilder.build());
    }
}
