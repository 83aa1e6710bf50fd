/*
 * Shows a battery dashboard and a row of quick device toggles. A BatteryBroadcastReceiver,
 * registered in onCreate and unregistered in onDestroy, feeds each battery update into the arc,
 * the temperature and voltage labels, the status icon and an hours/minutes estimate. For that
 * estimate, capnhatgio scales a stored total time by the charge level and tinhgio splits it into
 * hours and minutes. onClick dispatches taps on the wifi, bluetooth, airplane, mobile data, ringer
 * and brightness rows, updating each icon at once, and onStart re-reads wifi, bluetooth and
 * brightness state to resync their icons. The static statusChanger and the DANGSACNHANH preference
 * are shared state: setStatus sets or clears them from the battery status, and the start/stop
 * button reads both before acting.
 */
package vn.pelnovia.fastchager;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

/**
 * The activity is itself the click listener for every clickable view wired in onCreate, so all
 * taps arrive in one onClick and are told apart by view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Assigned in onCreate and read by onStart and the wifi tap; the lifecycle runs onCreate
     * before either, so it is never read while still null.
     */
    private WifiManager wifiManager=null;
    ImageView share;
    ImageView img_wifi,img_data,img_bluetooth,img_air_plane,img_silent,img_brightness;
    TextView tv_ring;
    /**
     * Receives "AC" or "USB" from charginMethod; any other plug value leaves the previous text,
     * and it starts as an empty string.
     */
    String BatteryStatus="";
    /**
     * Static, so one value is shared by every instance and survives finish() and re-creation.
     * setStatus writes "dangsac" on charging and "" on discharging, and the start/stop button acts
     * only while it equals "dangsac".
     */
    public static String statusChanger = "";
    private TextView textTemp;
    private TextView textVol;
    private ImageView img_status;
    ArcProgress arcProgress;
    private BatteryBroadcastReceiver batteryBroadcastReceiver;
    /**
     * Index 0 to 3 of the next brightness step a tap will apply. onStart seeds it one past the
     * level now on screen, and the value 4 wraps back to 0 at the next tap.
     */
    private int num=0;
    Button btn_clean;
    LinearLayout ln_wifi, ln_bluetooth,ln_airplane,ln_data,ln_silent,ln_brightness;
    /**
     * Null on a device without Bluetooth, which is why both the bluetooth tap and onStart test for
     * null before using it.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    AudioManager audiomanager,mode = null;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    private TextView tv_gio;
    private TextView tv_phut;
    /**
     * Hours and minutes last written to the screen by tinhgio, kept alongside the text views.
     */
    int gioput=0;
    int phutput=0;
    Typeface type;
    /**
     * Major Android release number parsed in onCreate; the mobile data tap uses it to choose
     * between the reflection toggle and opening the settings screen.
     */
    public int system_version=0;
    /**
     * Battery percent last computed by the receiver, in the range 0 to 100 when the level does not
     * exceed the scale.
     */
    private int mCurrentPower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        // WIFI_SERVICE is a static Context constant reached through this; the manager is kept for
        // the whole activity.
        wifiManager = (WifiManager) getSystemService(this.WIFI_SERVICE);
        Intent intent = new Intent(this, ServiceDischarging.class);
        // Scans the running services first, so a second start request is sent only when
        // ServiceDischarging is not already listed.
        if (!isMyServiceRunning(ServiceDischarging.class)) {
            startService(intent);
        }

        String releaseVersion = Build.VERSION.RELEASE;
        // Splits on a literal dot, since split takes a regex: "4.4.2" gives "4" and "10" gives
        // "10", so system_version becomes 4 or 10.
        String[] temp = releaseVersion.split("\\.");
        int system= Integer.parseInt(temp[0]);
        system_version=system;
        type = Typeface.createFromAsset(getAssets(), "fonts/Tabitha.ttf");
        // One private preferences file holds DANGSACNHANH, TOTAL_TIME and SOPHUTGIAM; the shared
        // editor is reused by the button and by setStatus.
        sharedPreferences = getSharedPreferences("SHAREPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        //Khai báo
        textTemp = (TextView) findViewById(R.id.template);
        textVol = (TextView) findViewById(R.id.textVol);
        img_status = (ImageView) findViewById(R.id.status);
        arcProgress = (ArcProgress) findViewById(R.id.arcprogess);
        tv_gio = (TextView) findViewById(R.id.tv_gio);
        tv_phut = (TextView) findViewById(R.id.tv_phut);
        tv_ring = (TextView) findViewById(R.id.tv_ring);
        btn_clean = (Button) findViewById(R.id.btn_clean);
        btn_clean.setTypeface(type);
        btn_clean.setOnClickListener(this);
        ln_bluetooth = (LinearLayout) findViewById(R.id.ln_bluetooth);
        ln_bluetooth.setOnClickListener(this);
        ln_wifi = (LinearLayout) findViewById(R.id.ln_wifi);
        ln_wifi.setOnClickListener(this);
        ln_airplane = (LinearLayout) findViewById(R.id.ln_air_plance);
        ln_airplane.setOnClickListener(this);
        ln_data = (LinearLayout) findViewById(R.id.ln_data);
        ln_data.setOnClickListener(this);
        ln_silent = (LinearLayout) findViewById(R.id.ln_silent);
        ln_silent.setOnClickListener(this);
        ln_brightness = (LinearLayout) findViewById(R.id.ln_brightness);
        ln_brightness.setOnClickListener(this);
        img_bluetooth = (ImageView) findViewById(R.id.img_bluetooth);
        img_data = (ImageView) findViewById(R.id.img_data);
        img_wifi=(ImageView)findViewById(R.id.img_wifi);
        img_air_plane = (ImageView) findViewById(R.id.img_air_plance);
        img_brightness = (ImageView) findViewById(R.id.img_brightness);
        img_silent = (ImageView) findViewById(R.id.img_silent);
        share=(ImageView)findViewById(R.id.share);
        share.setOnClickListener(this);
        audiomanager = (AudioManager) getApplication().getSystemService(AUDIO_SERVICE);
        mode = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // These two calls set icons and text on views, so they must stay after the findViewById
        // assignments above or they would act on null references.
        createAudio();
        khoitaoData();
        // When airplane mode reads as on, the airplane_off drawable is shown; airplane() uses the
        // same pairing, so the two must change together.
        if (getAirplaneModeStatus()) {
            img_air_plane.setImageResource(R.drawable.airplane_off);
        } else {
            img_air_plane.setImageResource(R.drawable.airplane_on);
        }
        // An empty DANGSACNHANH means fast charging is not active and the button offers start; any
        // other stored value shows stop.
        if (sharedPreferences.getString(DungChung.DANGSACNHANH, "").equalsIgnoreCase("")) {
            btn_clean.setText(getResources().getString(R.string.start));
        } else {
            btn_clean.setText(getResources().getString(R.string.stop));
        }
        batteryBroadcastReceiver = new BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and fills the dashboard without waiting for a change. Registration
        // comes last so every view the receiver touches is already bound.
        registerReceiver(batteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }
    /**
     * Maps the current ringer mode to its icon and label; a mode outside normal, vibrate and
     * silent leaves both unchanged.
     */
    public void createAudio(){
        audiomanager = (AudioManager)getApplication().getSystemService(AUDIO_SERVICE);
        mode = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int state = audiomanager.getRingerMode();

        if(state == AudioManager.RINGER_MODE_NORMAL) {
            img_silent.setImageResource(R.drawable.nomarl);
            tv_ring.setText(getResources().getString(R.string.normal));
        }

        else if(state == AudioManager.RINGER_MODE_VIBRATE) {
            img_silent.setImageResource(R.drawable.vibrate);
            tv_ring.setText(getResources().getString(R.string.vibrate));
        }

        else if(state == AudioManager.RINGER_MODE_SILENT)
        {
            img_silent.setImageResource(R.drawable.silent);
            tv_ring.setText(getResources().getString(R.string.silent));
        }

    }
    // Bật/Tắt kết nối mạng 3G
    public void setMobileState(Context context, Boolean ON){

        // Switches mobile data through the hidden setMobileDataEnabled method on the connectivity
        // service's internal mService object. On any reflection failure the icon is set back to
        // the state that stayed.
        ConnectivityManager connectMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        try {

            // Class.forName on the runtime class name resolves the same concrete class as
            // getClass, and getDeclaredField then finds the private mService field declared on it.
            final Class<?> connectMgrClass = Class.forName(connectMgr.getClass().getName());
            final Field iConnectMgrField = connectMgrClass.getDeclaredField("mService");

            iConnectMgrField.setAccessible(true);
            final Object iConnectMgr = iConnectMgrField.get(connectMgr);

            // The lookup repeats on the service object's own class, because the hidden setter is
            // declared there rather than on the manager.
            final Class < ? > iConnectMgrClass = Class.forName(iConnectMgr.getClass().getName());
            final Method setMobileDataEnabledMethod =
                    iConnectMgrClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            // invoke unboxes the Boolean argument to match the primitive boolean parameter type
            // passed to getDeclaredMethod.
            setMobileDataEnabledMethod.invoke(iConnectMgr, ON);
            // Returning here skips khoitaoData, so the icon the caller already set is kept after a
            // successful switch.
            return;

        } catch (ClassNotFoundException e) {

            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, when the data state did not change.
        khoitaoData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // Builds a plain text share intent with the app name as subject and a store link
                // as body, shown through the system chooser.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=vn.pelnovia.fastchager";

                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getApplication().getResources().getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            case R.id.btn_clean:
                Intent iClean = new Intent(MainActivity.this, CleanSaving.class);
                // The button acts only while the battery is reported as charging; otherwise it
                // just shows the bosac message.
                if (statusChanger.equalsIgnoreCase("dangsac")) {
                    if (sharedPreferences.getString(DungChung.DANGSACNHANH, "").equalsIgnoreCase("")) {
                        // With no fast charging stored, CleanSaving is opened and finish() removes
                        // this activity, so returning to it runs onCreate again.
                        startActivity(iClean);
                        finish();
                    } else {
                        // commit writes synchronously, so the preference is already empty when the
                        // next battery update or onCreate reads it.
                        editor.putString(DungChung.DANGSACNHANH, "");
                        editor.commit();
                        btn_clean.setText(getResources().getString(R.string.start));
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.bosac), Toast.LENGTH_LONG).show();
                }
                break;

            // On off airplane mode
            case R.id.ln_air_plance:
                airplane();
                break;
            case R.id.ln_wifi:
                // In the enabling, disabling and unknown states a tap does nothing.
                int status=wifiManager.getWifiState();
                if (status==WifiManager.WIFI_STATE_DISABLED) {
                    wifiManager.setWifiEnabled(true);
                    img_wifi.setImageResource(R.drawable.wifi);
                    Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.Start_Wifi), Toast.LENGTH_SHORT).show();
                } else if (status==WifiManager.WIFI_STATE_ENABLED) {
                    wifiManager.setWifiEnabled(false);
                    img_wifi.setImageResource(R.drawable.wifioff);
                    Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.Close_Wifi), Toast.LENGTH_SHORT).show();
                }

                break;

            // On off DATA
            case R.id.ln_data:
                // Below major version 5 the data switch goes through reflection; from 5 on the
                // general settings screen is opened instead and the icon is left alone.
                if(system_version<5){
                    Boolean mobileDataEnabled = false;

                    // The icon is set to the requested state before the call; if the reflection
                    // call fails, setMobileState runs khoitaoData to put the icon back to the real
                    // state.
                    if(getMobileDataState()==true) {
                        mobileDataEnabled = false;
                        img_data.setImageResource(R.drawable.data_off);
                    }  else {
                        mobileDataEnabled = true;
                        img_data.setImageResource(R.drawable.data);
                    }



                    setMobileState(getApplicationContext() ,mobileDataEnabled);
                }
                else
                {

                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;

            // Cycle ringer mode: silent -> normal -> vibrate -> silent
            case R.id.ln_silent:
                // Because this is an else-if chain, only the first matching branch runs, so each
                // tap moves exactly one step even though that branch changes the mode.
                if(audiomanager.getRingerMode()==(AudioManager.RINGER_MODE_SILENT)){
                    audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    img_silent.setImageResource(R.drawable.nomarl);
                    tv_ring.setText(getResources().getString(R.string.normal));
                } else if(audiomanager.getRingerMode()==(AudioManager.RINGER_MODE_NORMAL)){
                    audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    tv_ring.setText(getResources().getString(R.string.vibrate));
                    img_silent.setImageResource(R.drawable.vibrate);
                } else if(audiomanager.getRingerMode()==(AudioManager.RINGER_MODE_VIBRATE)){
                    audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    img_silent.setImageResource(R.drawable.silent);
                    tv_ring.setText(getResources().getString(R.string.silent));
                }
                break;
            case R.id.ln_bluetooth:
                // A missing adapter only shows a toast; otherwise the adapter is disabled or
                // enabled and the icon swapped without waiting for the radio to finish.
                if (bluetoothAdapter == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_bluetooth), Toast.LENGTH_SHORT).show();
                } else if (bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.disable();
                    img_bluetooth.setImageResource(R.drawable.bluetooth2);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Stop_Bluetooth), Toast.LENGTH_SHORT).show();
                } else if (!bluetoothAdapter.isEnabled()){
                    bluetoothAdapter.enable();
                    img_bluetooth.setImageResource(R.drawable.bluetooth);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Start_Bluetooth), Toast.LENGTH_SHORT).show();
                }
                break;
            // Cycle screen brightness: auto, low, medium, full
            case R.id.ln_brightness:
                // Reset before the switch, so after the full step (3) has run and num reached 4,
                // the next tap starts again at auto.
                if (num == 4)
                    num = 0;


                switch (num) {
                    case 0:
                        BrightnessTools.startAutoBrightness(this);
                        img_brightness.setImageResource(R.drawable.auto);
                        break;
                    case 1:
                        BrightnessTools.stopAutoBrightness(this);
                        // The saved values are on a 0 to 255 scale: 26/255 is about 10 percent,
                        // 128/255 about 50 and 255 is 100, matching the arguments 10, 50 and 100
                        // given to setBrightness in the three manual steps.
                        BrightnessTools.setBrightness(this,10);
                        BrightnessTools.saveBrightness(this.getContentResolver(), 26);
                        img_brightness.setImageResource(R.drawable.bt);
                        break;
                    case 2:
                        BrightnessTools.stopAutoBrightness(this);
                        BrightnessTools.setBrightness(this,50);
                        BrightnessTools.saveBrightness(this.getContentResolver(), 128);
                        img_brightness.setImageResource(R.drawable.bt50);
                        break;
                    case 3:
                        BrightnessTools.stopAutoBrightness(this);
                        BrightnessTools.setBrightness(this,100);
                        BrightnessTools.saveBrightness(this.getContentResolver(), 255);
                        img_brightness.setImageResource(R.drawable.bt100);
                        break;
                }

                Log.e("bright", String.valueOf(BrightnessTools.getScreenBrightness(MainActivity.this)));
                // Incremented after the switch so the next tap applies the following step.
                num++;
                break;
        }
    }

    /**
     * Syncs the data icon with getMobileDataState; since that returns false when its reflection
     * call fails, the off icon is shown in that case as well.
     */
    public void khoitaoData(){
        if(getMobileDataState()==true) {
            img_data.setImageResource(R.drawable.data);
        }  else {
            img_data.setImageResource(R.drawable.data_off);
        }
    }
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no limit on the list, so the scan covers every running service
        // and compares fully qualified class names.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // Set trạng thai
    public void setStatus(int status) {
        // Charging and discharging also update the shared flags; unknown, not charging and full
        // only change the status icon.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                img_status.setImageResource(R.drawable.emtry);
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                img_status.setImageResource(R.drawable.charging1);
                // This value unlocks the start/stop button in onClick and stays until a
                // discharging status clears it.
                statusChanger = "dangsac";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                // On discharging fast charging ends, so DANGSACNHANH is cleared to match start.
                btn_clean.setText(getString(R.string.start));
                editor.putString(DungChung.DANGSACNHANH, "");
                editor.commit();
                statusChanger = "";
                img_status.setImageResource(R.drawable.dis_charging1);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                // Shares the discharging icon but leaves DANGSACNHANH and statusChanger untouched.
                img_status.setImageResource(R.drawable.dis_charging1);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                img_status.setImageResource(R.drawable.full_ic);
                break;
        }
    }

    /**
     * Calls getMobileDataEnabled by reflection; the null argument arrays stand for a method with
     * no parameters and no arguments.
     */
    public boolean getMobileDataState() {
        ConnectivityManager connectivitymangager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final Class cmclass = connectivitymangager.getClass();
        Class[] argclass = null;
        Object[] argobject = null;
        Boolean isopen = false;
        try {
            final Method method = cmclass.getMethod("getMobileDataEnabled", argclass);
            isopen = (Boolean) method.invoke(connectivitymangager, argobject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isopen;
    }

    // set sức khỏe pin
    public void setHealth(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:

                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:

                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:

                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:

                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:

                break;

        }
    }

    // set sạc bằng nguồn nào
    public void charginMethod(int plugged) {
        // Only AC and USB are mapped; other plug values, including 0 for unplugged, keep the
        // earlier BatteryStatus.
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                BatteryStatus = "AC";
                break;

            case BatteryManager.BATTERY_PLUGGED_USB:
                BatteryStatus = "USB";
                break;
        }
    }

    // Khi chay onstart
    @Override
    public void onStart() {
        // Icons for the enabling, disabling and unknown wifi states are left as they were.
        int status = wifiManager.getWifiState();
        super.onStart();
        if (status==WifiManager.WIFI_STATE_DISABLED) {
            img_wifi.setImageResource(R.drawable.wifioff);
        } else if (status==WifiManager.WIFI_STATE_ENABLED){
            img_wifi.setImageResource(R.drawable.wifi);
        }
        // Both a missing adapter and a disabled one show the off icon.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            img_bluetooth.setImageResource(R.drawable.bluetooth);
        } else if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()){
            img_bluetooth.setImageResource(R.drawable.bluetooth2);
        }

        // Converts 0 to 255 into a percent with integer division, for example 128 gives 12800/255
        // = 50.
        int bright=(BrightnessTools.getScreenBrightness(this)*100)/255;

        if (BrightnessTools.isAutoBrightness(getContentResolver())){
            img_brightness.setImageResource(R.drawable.auto);
            // Auto is step 0, so num is set to 1 and the next tap switches to the low step.
            num=1;
        }
        else if (bright<50) {
            img_brightness.setImageResource(R.drawable.bt);
            // Each manual level seeds num with the step after it: 128 gives 50, shows bt50 and
            // sets num to 3, so the next tap goes to full.
            num=2;
        }
        else if (bright>=50 && bright<100){
            img_brightness.setImageResource(R.drawable.bt50);
            num=3;
        }
        else
        {
            // Only a brightness of 255 lands here, since 254 gives 25400/255 = 99; num 4 makes the
            // next tap wrap to auto.
            img_brightness.setImageResource(R.drawable.bt100);
            num=4;
        }
        Log.e("bright", String.valueOf(BrightnessTools.getScreenBrightness(this)));
    }

    // Khi chạy onDestroy
    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; the receiver holds the activity's
        // views and must not outlive it.
        unregisterReceiver(batteryBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it can reach the activity's views, preferences and helper
     * methods directly.
     */
    public class BatteryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0); //Mức pin còn lại
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100); // Toàn bộ quy mô
                int vol = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

                // Integer percent of the scale, for example level 45 on scale 100 gives 45; the
                // scale defaults to 100 when the extra is absent.
                mCurrentPower = (level * 100) / scale;
                arcProgress.setProgress(mCurrentPower);
                DecimalFormat df = new DecimalFormat("0.0");
                // Temperature arrives in tenths of a degree and voltage in millivolts: 312 shows
                // as 31.2℃ and 4123 as 4.1V with the one-decimal pattern.
                textTemp.setText(df.format(temp * 0.1) + "\u2103");
                textVol.setText(df.format(vol * 0.001) + "V");
                // setStatus runs on every update, so a discharging broadcast resets the button
                // label and clears DANGSACNHANH each time it arrives.
                setStatus(status);
                setHealth(health);
                charginMethod(plugged);

                //chuyen doi gio phut
                capnhatgio(mCurrentPower);
            }
        }
    }

    /**
     * Splits a total in seconds into whole hours and leftover minutes, for example 9720 gives 2
     * hours and 42 minutes. When DANGSACNHANH equals "dassacnhanh", ignoring case, the stored
     * SOPHUTGIAM value (0 if unset) is first subtracted from that seconds total.
     */
    void tinhgio (int tongthoigion){
        if(sharedPreferences.getString(DungChung.DANGSACNHANH,"").equalsIgnoreCase("dassacnhanh")){
            tongthoigion=tongthoigion-(sharedPreferences.getInt("SOPHUTGIAM",0));
            // With SOPHUTGIAM at 720, a total of 9720 becomes 9000 and shows 2 hours and 30
            // minutes.
            int gio=tongthoigion/3600;
            gioput=gio;
            int phut=(tongthoigion%3600)/60;
            phutput=phut;
            tv_gio.setText(gio+"");
            tv_phut.setText(phut+"");


        }else {
            // Same split without any reduction; leftover seconds below a full minute are dropped
            // by integer division.
            int gio = tongthoigion / 3600;
            gioput = gio;
            int phut = (tongthoigion % 3600) / 60;
            phutput = phut;
            tv_gio.setText(gio + "");
            tv_phut.setText(phut + "");
        }
    }

    private void airplane() {
        try {

            // When the mode reads as on, it is switched off and the airplane_on icon shown, the
            // same pairing as in onCreate.
            if (getAirplaneModeStatus()) {
                setAirplaneMode(getApplicationContext(), false);
                img_air_plane.setImageResource(R.drawable.airplane_on);
            } else {
                setAirplaneMode(getApplicationContext(), true);
                img_air_plane.setImageResource(R.drawable.airplane_off);
                // Turning airplane mode on marks the wifi and bluetooth icons off at once, without
                // querying either radio.
                img_wifi.setImageResource(R.drawable.wifioff);
                img_bluetooth.setImageResource(R.drawable.bluetooth2);

            }

        } catch (java.lang.SecurityException e) {
            // If writing the setting is refused with a SecurityException, the airplane mode
            // settings screen is opened as a new task so the user can switch it there.
            e.printStackTrace();
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);


        }
    }

    private void setAirplaneMode(Context context, boolean enable) {
        // Writes 1 or 0 and then broadcasts ACTION_AIRPLANE_MODE_CHANGED with a "state" extra, so
        // receivers hear about the change as well as the stored value changing.
        Settings.System.putInt(
                context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON,
                enable ? 1 : 0
        );
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", enable);
        context.sendBroadcast(intent);
    }

    private boolean getAirplaneModeStatus() {
        // Reads with a default of 0, so a missing setting counts as off.
        return Settings.System.getInt(
                getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * For a percent p from 0 to 99, passes TOTAL_TIME*(100-p)/100 seconds to tinhgio, and 100
     * passes 0; any other value leaves the time unchanged. TOTAL_TIME defaults to 16200 seconds,
     * which shows as 4 hours and 30 minutes at 0 percent.
     */
    void capnhatgio(int phantrampin){
        switch(phantrampin){

            case 0:
                int time1=sharedPreferences.getInt("TOTAL_TIME",16200);
                tinhgio(time1);
                break;
            case 1:
                // Multiplying before dividing keeps the integer result exact: 16200*99/100 = 16038
                // seconds, shown as 4 hours and 27 minutes.
                int time2=sharedPreferences.getInt("TOTAL_TIME",16200)*99/100;
                tinhgio(time2);
                break;
            case 2:
                int time3=sharedPreferences.getInt("TOTAL_TIME",16200)*98/100;
                tinhgio(time3);
                break;
            case 3:
                int time4=sharedPreferences.getInt("TOTAL_TIME",16200)*97/100;
                tinhgio(time4);
                break;
            case 4:
                int time5=sharedPreferences.getInt("TOTAL_TIME",16200)*96/100;
                tinhgio(time5);
                break;
            case 5:
                int time6=sharedPreferences.getInt("TOTAL_TIME",16200)*95/100;
                tinhgio(time6);
                break;
            case 6:
                int time7=sharedPreferences.getInt("TOTAL_TIME",16200)*94/100;
                tinhgio(time7);
                break;
            case 7:
                int time8=sharedPreferences.getInt("TOTAL_TIME",16200)*93/100;
                tinhgio(time8);
                break;
            case 8:
                int time9=sharedPreferences.getInt("TOTAL_TIME",16200)*92/100;
                tinhgio(time9);
                break;
            case 9:
                int time10=sharedPreferences.getInt("TOTAL_TIME",16200)*91/100;
                tinhgio(time10);
                break;
            case 10:
                int time11=sharedPreferences.getInt("TOTAL_TIME",16200)*90/100;
                tinhgio(time11);
                break;
            case 11:
                int time12=sharedPreferences.getInt("TOTAL_TIME",16200)*89/100;
                tinhgio(time12);
                break;
            case 12:
                int time13=sharedPreferences.getInt("TOTAL_TIME",16200)*88/100;
                tinhgio(time13);
                break;
            case 13:
                int time14=sharedPreferences.getInt("TOTAL_TIME",16200)*87/100;
                tinhgio(time14);
                break;
            case 14:
                int time15=sharedPreferences.getInt("TOTAL_TIME",16200)*86/100;
                tinhgio(time15);
                break;
            case 15:
                int time16=sharedPreferences.getInt("TOTAL_TIME",16200)*85/100;
                tinhgio(time16);
                break;
            case 16:
                int time17=sharedPreferences.getInt("TOTAL_TIME",16200)*84/100;
                tinhgio(time17);
                break;
            case 17:
                int time18=sharedPreferences.getInt("TOTAL_TIME",16200)*83/100;
                tinhgio(time18);
                break;
            case 18:
                int time19=sharedPreferences.getInt("TOTAL_TIME",16200)*82/100;
                tinhgio(time19);
                break;
            case 19:
                int time20=sharedPreferences.getInt("TOTAL_TIME",16200)*81/100;
                tinhgio(time20);
                break;
            case 20:
                int time21=sharedPreferences.getInt("TOTAL_TIME",16200)*80/100;
                tinhgio(time21);
                break;
            case 21:
                int time22=sharedPreferences.getInt("TOTAL_TIME",16200)*79/100;
                tinhgio(time22);
                break;
            case 22:
                int time23=sharedPreferences.getInt("TOTAL_TIME",16200)*78/100;
                tinhgio(time23);
                break;
            case 23:
                int time24=sharedPreferences.getInt("TOTAL_TIME",16200)*77/100;
                tinhgio(time24);
                break;
            case 24:
                int time25=sharedPreferences.getInt("TOTAL_TIME",16200)*76/100;
                tinhgio(time25);
                break;
            case 25:
                int time26=sharedPreferences.getInt("TOTAL_TIME",16200)*75/100;
                tinhgio(time26);
                break;
            case 26:
                int time27=sharedPreferences.getInt("TOTAL_TIME",16200)*74/100;
                tinhgio(time27);
                break;
            case 27:
                int time28=sharedPreferences.getInt("TOTAL_TIME",16200)*73/100;
                tinhgio(time28);
                break;
            case 28:
                int time29=sharedPreferences.getInt("TOTAL_TIME",16200)*72/100;
                tinhgio(time29);
                break;
            case 29:
                int time30=sharedPreferences.getInt("TOTAL_TIME",16200)*71/100;
                tinhgio(time30);
                break;
            case 30:
                int time31=sharedPreferences.getInt("TOTAL_TIME",16200)*70/100;
                tinhgio(time31);
                break;
            case 31:
                int time32=sharedPreferences.getInt("TOTAL_TIME",16200)*69/100;
                tinhgio(time32);
                break;
            case 32:
                int time33=sharedPreferences.getInt("TOTAL_TIME",16200)*68/100;
                tinhgio(time33);
                break;
            case 33:
                int time34=sharedPreferences.getInt("TOTAL_TIME",16200)*67/100;
                tinhgio(time34);
                break;
            case 34:
                int time35=sharedPreferences.getInt("TOTAL_TIME",16200)*66/100;
                tinhgio(time35);
                break;
            case 35:
                int time36=sharedPreferences.getInt("TOTAL_TIME",16200)*65/100;
                tinhgio(time36);
                break;
            case 36:
                int time37=sharedPreferences.getInt("TOTAL_TIME",16200)*64/100;
                tinhgio(time37);
                break;
            case 37:
                int time38=sharedPreferences.getInt("TOTAL_TIME",16200)*63/100;
                tinhgio(time38);
                break;
            case 38:
                int time39=sharedPreferences.getInt("TOTAL_TIME",16200)*62/100;
                tinhgio(time39);
                break;
            case 39:
                int time40=sharedPreferences.getInt("TOTAL_TIME",16200)*61/100;
                tinhgio(time40);
                break;
            case 40:
                // At 40 percent the default gives 16200*60/100 = 9720 seconds, which tinhgio shows
                // as 2 hours and 42 minutes.
                int time41=sharedPreferences.getInt("TOTAL_TIME",16200)*60/100;
                tinhgio(time41);
                break;
            case 41:
                int time42=sharedPreferences.getInt("TOTAL_TIME",16200)*59/100;
                tinhgio(time42);
                break;
            case 42:
                int time43=sharedPreferences.getInt("TOTAL_TIME",16200)*58/100;
                tinhgio(time43);
                break;
            case 43:
                int time44=sharedPreferences.getInt("TOTAL_TIME",16200)*57/100;
                tinhgio(time44);
                break;
            case 44:
                int time45=sharedPreferences.getInt("TOTAL_TIME",16200)*56/100;
                tinhgio(time45);
                break;
            case 45:
                int time46=sharedPreferences.getInt("TOTAL_TIME",16200)*55/100;
                tinhgio(time46);
                break;
            case 46:
                int time47=sharedPreferences.getInt("TOTAL_TIME",16200)*54/100;
                tinhgio(time47);
                break;
            case 47:
                int time48=sharedPreferences.getInt("TOTAL_TIME",16200)*53/100;
                tinhgio(time48);
                break;
            case 48:
                int time49=sharedPreferences.getInt("TOTAL_TIME",16200)*52/100;
                tinhgio(time49);
                break;
            case 49:
                int time50=sharedPreferences.getInt("TOTAL_TIME",16200)*51/100;
                tinhgio(time50);
                break;
            case 50:
                // At 50 percent the default gives 8100 seconds, shown as 2 hours and 15 minutes.
                int time51=sharedPreferences.getInt("TOTAL_TIME",16200)*50/100;
                tinhgio(time51);
                break;
            case 51:
                int time52=sharedPreferences.getInt("TOTAL_TIME",16200)*49/100;
                tinhgio(time52);
                break;
            case 52:
                int time53=sharedPreferences.getInt("TOTAL_TIME",16200)*48/100;
                tinhgio(time53);
                break;
            case 53:
                int time54=sharedPreferences.getInt("TOTAL_TIME",16200)*47/100;
                tinhgio(time54);
                break;
            case 54:
                int time55=sharedPreferences.getInt("TOTAL_TIME",16200)*46/100;
                tinhgio(time55);
                break;
            case 55:
                int time56=sharedPreferences.getInt("TOTAL_TIME",16200)*45/100;
                tinhgio(time56);
                break;
            case 56:
                int time57=sharedPreferences.getInt("TOTAL_TIME",16200)*44/100;
                tinhgio(time57);
                break;
            case 57:
                int time58=sharedPreferences.getInt("TOTAL_TIME",16200)*43/100;
                tinhgio(time58);
                break;
            case 58:
                int time59=sharedPreferences.getInt("TOTAL_TIME",16200)*42/100;
                tinhgio(time59);
                break;
            case 59:
                int time60=sharedPreferences.getInt("TOTAL_TIME",16200)*41/100;
                tinhgio(time60);
                break;
            case 60:
                int time61=sharedPreferences.getInt("TOTAL_TIME",16200)*40/100;
                tinhgio(time61);
                break;
            case 61:
                int time62=sharedPreferences.getInt("TOTAL_TIME",16200)*39/100;
                tinhgio(time62);
                break;
            case 62:
                int time63=sharedPreferences.getInt("TOTAL_TIME",16200)*38/100;
                tinhgio(time63);
                break;
            case 63:
                int time64=sharedPreferences.getInt("TOTAL_TIME",16200)*37/100;
                tinhgio(time64);
                break;
            case 64:
                int time65=sharedPreferences.getInt("TOTAL_TIME",16200)*36/100;
                tinhgio(time65);
                break;
            case 65:
                int time66=sharedPreferences.getInt("TOTAL_TIME",16200)*35/100;
                tinhgio(time66);
                break;
            case 66:
                int time67=sharedPreferences.getInt("TOTAL_TIME",16200)*34/100;
                tinhgio(time67);
                break;
            case 67:
                int time68=sharedPreferences.getInt("TOTAL_TIME",16200)*33/100;
                tinhgio(time68);
                break;
            case 68:
                int time69=sharedPreferences.getInt("TOTAL_TIME",16200)*32/100;
                tinhgio(time69);
                break;
            case 69:
                int time70=sharedPreferences.getInt("TOTAL_TIME",16200)*31/100;
                tinhgio(time70);
                break;
            case 70:
                int time71=sharedPreferences.getInt("TOTAL_TIME",16200)*30/100;
                tinhgio(time71);
                break;
            case 71:
                int time72=sharedPreferences.getInt("TOTAL_TIME",16200)*29/100;
                tinhgio(time72);
                break;
            case 72:
                int time73=sharedPreferences.getInt("TOTAL_TIME",16200)*28/100;
                tinhgio(time73);
                break;
            case 73:
                int time74=sharedPreferences.getInt("TOTAL_TIME",16200)*27/100;
                tinhgio(time74);
                break;
            case 74:
                int time75=sharedPreferences.getInt("TOTAL_TIME",16200)*26/100;
                tinhgio(time75);
                break;
            case 75:
                int time76=sharedPreferences.getInt("TOTAL_TIME",16200)*25/100;
                tinhgio(time76);
                break;
            case 76:
                int time77=sharedPreferences.getInt("TOTAL_TIME",16200)*24/100;
                tinhgio(time77);
                break;
            case 77:
                int time78=sharedPreferences.getInt("TOTAL_TIME",16200)*23/100;
                tinhgio(time78);
                break;
            case 78:
                int time79=sharedPreferences.getInt("TOTAL_TIME",16200)*22/100;
                tinhgio(time79);
                break;
            case 79:
                int time80=sharedPreferences.getInt("TOTAL_TIME",16200)*21/100;
                tinhgio(time80);
                break;
            case 80:
                // At 80 percent the default gives 3240 seconds, shown as 0 hours and 54 minutes.
                int time81=sharedPreferences.getInt("TOTAL_TIME",16200)*20/100;
                tinhgio(time81);
                break;
            case 81:
                int time82=sharedPreferences.getInt("TOTAL_TIME",16200)*19/100;
                tinhgio(time82);
                break;
            case 82:
                int time83=sharedPreferences.getInt("TOTAL_TIME",16200)*18/100;
                tinhgio(time83);
                break;
            case 83:
                int time84=sharedPreferences.getInt("TOTAL_TIME",16200)*17/100;
                tinhgio(time84);
                break;
            case 84:
                int time85=sharedPreferences.getInt("TOTAL_TIME",16200)*16/100;
                tinhgio(time85);
                break;
            case 85:
                int time86=sharedPreferences.getInt("TOTAL_TIME",16200)*15/100;
                tinhgio(time86);
                break;
            case 86:
                int time87=sharedPreferences.getInt("TOTAL_TIME",16200)*14/100;
                tinhgio(time87);
                break;
            case 87:
                int time88=sharedPreferences.getInt("TOTAL_TIME",16200)*13/100;
                tinhgio(time88);
                break;
            case 88:
                int time89=sharedPreferences.getInt("TOTAL_TIME",16200)*12/100;
                tinhgio(time89);
                break;
            case 89:
                int time90=sharedPreferences.getInt("TOTAL_TIME",16200)*11/100;
                tinhgio(time90);
                break;
            case 90:
                int time_=sharedPreferences.getInt("TOTAL_TIME",16200)*10/100;
                // Logs the raw seconds at 90 percent, 1620 with the default, which tinhgio shows
                // as 0 hours and 27 minutes.
                Log.i("devtag",time_+"");
                tinhgio(time_);
                break;
            case 91:
                int time_1=sharedPreferences.getInt("TOTAL_TIME",16200)*9/100;
                Log.i("devtag",time_1+"");
                tinhgio(time_1);
                break;
            case 92:
                int time_2=sharedPreferences.getInt("TOTAL_TIME",16200)*8/100;
                tinhgio(time_2);
                break;
            case 93:
                int time_3=sharedPreferences.getInt("TOTAL_TIME",16200)*7/100;
                tinhgio(time_3);
                break;
            case 94:
                int time_4=sharedPreferences.getInt("TOTAL_TIME",16200)*6/100;
                tinhgio(time_4);
                break;
            case 95:
                int time_5=sharedPreferences.getInt("TOTAL_TIME",16200)*5/100;
                tinhgio(time_5);
                break;
            case 96:
                int time_6=sharedPreferences.getInt("TOTAL_TIME",16200)*4/100;
                tinhgio(time_6);
                break;
            case 97:
                int time_7=sharedPreferences.getInt("TOTAL_TIME",16200)*3/100;
                tinhgio(time_7);
                break;
            case 98:
                int time_8=sharedPreferences.getInt("TOTAL_TIME",16200)*2/100;
                tinhgio(time_8);
                break;
            case 99:
                // At 99 percent the default gives 162 seconds, which shows as 0 hours and 2
                // minutes.
                int time_9=sharedPreferences.getInt("TOTAL_TIME",16200)*1/100;
                tinhgio(time_9);
                break;
            case 100:
                // A full battery shows 0 hours and 0 minutes, unless the reduction in tinhgio is
                // active, in which case SOPHUTGIAM is subtracted from 0.
                tinhgio(0);
                break;
        }
    }
}
