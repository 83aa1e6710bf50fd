/*
 * Runs a cache-cleaning screen that binds to ServiceClean and receives its scan and clean results
 * through the OnActionListener callbacks. A finished scan refills the list shared with
 * CleanAdapter, and its total size is turned into a value and suffix by
 * StorageUtil.convertContain. Pressing the clear button asks the idle service to clean, hides the
 * list, plays a ripple and a looping spin, and six seconds later opens TangTocSacThanhCong with
 * that value and suffix. If a scan finds no items, that screen opens at once instead. onDestroy
 * unbinds the service and drops the pending delayed task.
 */
package vn.pelnovia.fastchager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.skyfishjy.library.RippleBackground;
import com.syd.oden.circleprogressdialog.core.CircleProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CleanSaving extends AppCompatActivity implements OnDismissCallback, ServiceClean.OnActionListener {

    ImageView btn_back;
    LinearLayout shimmer;
    ListView mListView;
    Button clearButton;
    ImageView img_setting;
    TextView tv_gio, tv_phut;
    Typeface type;
    Resources res;
    RelativeLayout ln_title;
    CleanAdapter cleanAdapter;
    CircleProgressDialog circleProgressDialog;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so the click
     * handler and onScanCompleted check it before use.
     */
    private ServiceClean mCleanerService;
    /**
     * Set after the first completed scan, so a later reconnection to the service does not start a
     * second scan.
     */
    private boolean mAlreadyScanned = false;
    boolean mAlreadyCleaned = false;
    SharedPreferences sharedPreferences;
    long medMemory;
    /**
     * Filled only in onScanCompleted when the scan returned items; the delayed task reads its
     * value and suffix as intent extras.
     */
    DungChung mContain;
    View mProgressBar;
    /**
     * Created while the activity is being constructed on the main thread, so its posted tasks run
     * on the UI thread.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();


    }

    public void init() {
        setContentView(R.layout.activity_clean_saving);
        sharedPreferences = getSharedPreferences(DungChung.SHAREPREFERENCE, MODE_PRIVATE);
        ln_title = (RelativeLayout) findViewById(R.id.ln_title);

        type = Typeface.createFromAsset(getAssets(), "fonts/Tabitha.ttf");
        btn_back = (ImageView) findViewById(R.id.btn_back);

        shimmer = (LinearLayout) findViewById(R.id.shimmer);

        mListView = (ListView) findViewById(R.id.listview);
        mProgressBar = findViewById(R.id.progressBar);

        img_setting = (ImageView) findViewById(R.id.img_setting);
        tv_gio = (TextView) findViewById(R.id.tv_gio);
        tv_gio.setTypeface(type);
        tv_phut = (TextView) findViewById(R.id.tv_phut);
        tv_phut.setTypeface(type);
        // The saved hour and minute values default to 0 when those keys have never been written.
        tv_gio.setText(String.valueOf(sharedPreferences.getInt(DungChung.gio, 0)));
        tv_phut.setText(String.valueOf(sharedPreferences.getInt(DungChung.phut, 0)));

        clearButton = (Button) findViewById(R.id.clear_button);
        clearButton.setTypeface(type);
        res = getResources();

        // The adapter keeps this same list instance, and the scan and clean callbacks change it in
        // place and then notify. Replacing the list would leave the adapter showing stale data.
        // The field is initialised at its declaration, before onCreate runs.
        cleanAdapter = new CleanAdapter(getApplicationContext(), mCacheListItem);
        mListView.setAdapter(cleanAdapter);
        mListView.setOnItemClickListener(cleanAdapter);


        final Intent intent = new Intent(getApplicationContext(), ServiceClean.class);

        // BIND_AUTO_CREATE starts the service if needed. The binder arrives later in
        // mServiceConnection, so mCleanerService is still null when init returns.
        bindService(intent, mServiceConnection,
                BIND_AUTO_CREATE);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A clean starts only when the service is bound, is neither scanning nor cleaning,
                // and reports a cache size above zero.
                if (mCleanerService != null && !mCleanerService.isScanning() &&
                        !mCleanerService.isCleaning()) {
                    if (mCleanerService.getCacheSize() > 0) {
                        mAlreadyCleaned = false;
                        mCleanerService.cleanCache();
                    }
                }
                // The switch to the animation view happens whether or not a clean was actually
                // started above.
                mProgressBar.setVisibility(View.GONE);
                shimmer.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                ln_title.setVisibility(View.GONE);


                final RippleBackground rippleBackground = (RippleBackground) findViewById(R.id.content);
                rippleBackground.startRippleAnimation();
                final ImageView imageView = (ImageView) findViewById(R.id.centerImage);

                // Keeps the image spinning by restarting the rotation when it ends
                Runnable endAction = new Runnable() {
                    @Override
                    public void run() {
                        // The runnable passes itself as the end action, so each 200 ms turn of 360
                        // degrees queues the next one.
                        imageView.animate()
                                .rotationBy(360)
                                .withEndAction(this)
                                .setDuration(200)
                                .setInterpolator(new LinearInterpolator())
                                .start();
                    }
                };
                imageView.animate()
                        .rotationBy(360)
                        .withEndAction(endAction)
                        .setDuration(200)
                        .setInterpolator(new LinearInterpolator())
                        .start();

                // This Handler posts to the UI thread, and onDestroy removes the task if this
                // screen closes first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rippleBackground.stopRippleAnimation();
                            Intent intent = new Intent(getApplicationContext(), TangTocSacThanhCong.class);
                            // Passes the float value and the suffix string that
                            // StorageUtil.convertContain produced from the scanned cache size.
                            intent.putExtra("process", mContain.value);
                            intent.putExtra("suffix", mContain.suffix);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 6000);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon opens MainActivity and finishes this screen. The settings icon
                // below opens MainActivity but does not finish, so this screen stays on the back
                // stack.
                Intent intent = new Intent(CleanSaving.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CleanSaving.this, MainActivity.class);
                startActivity(intent);


            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    List<Item> mCacheListItem = new ArrayList<Item>();
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        circleProgressDialog = new CircleProgressDialog(this);
        circleProgressDialog.setText(getResources().getString(R.string.scanning));
        circleProgressDialog.setDialogSize(25);
        circleProgressDialog.setProgressColor(Color.parseColor("#FFFFFF"));
        circleProgressDialog.setTextColor(Color.parseColor("#FFFFFF"));
        circleProgressDialog.showDialog();
        circleProgressDialog.changeTextColor(Color.parseColor("#EB0000"));
        circleProgressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up button, which closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDismiss(@NonNull ViewGroup listView, @NonNull int[] reverseSortedPositions) {
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Casting to CleanerServiceBinder only works for a binder returned by ServiceClean.
            // Registering the listener here routes every later scan and clean event to this
            // activity.
            mCleanerService = ((ServiceClean.CleanerServiceBinder) iBinder).getService();
            mCleanerService.setOnActionListener(CleanSaving.this);
            // Skips the scan if the service is already running one or if this activity has already
            // finished a scan.
            if (!mCleanerService.isScanning()) {
                if (!mAlreadyScanned) {
                    mCleanerService.scanCache();
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Detaches the listener before dropping the reference, so the service holds no
            // callback to this activity.
            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
        }
    };

    @Override
    public void onScanStarted(Context context) {

        // The progress bar stays visible until onScanCompleted or onCleanStarted hides it.
        showProgressBar(true);


    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {
    }

    @Override
    public void onScanCompleted(Context context, List<Item> apps) {
        showProgressBar(false);
        // Copies the results into the list the adapter holds instead of swapping the reference.
        mCacheListItem.clear();
        mCacheListItem.addAll(apps);
        cleanAdapter.notifyDataSetChanged();
        if (apps.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            ln_title.setVisibility(View.VISIBLE);
            // Reads the size from the service at this moment and uses 0 if the service has been
            // disconnected.
            medMemory = (mCleanerService != null) ? mCleanerService.getCacheSize() : 0;
            mContain = StorageUtil.convertContain(medMemory);
        } else {
            // With no cached items there is nothing to clean, so the result screen opens without
            // the process and suffix extras.
            Intent intent = new Intent(this, TangTocSacThanhCong.class);
            startActivity(intent);
            finish();
        }
        if (!mAlreadyScanned) {
            mAlreadyScanned = true;
        }
    }

    @Override
    public void onCleanStarted(Context context) {
        // Hides the scan progress bar if a clean starts while it is still showing.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            showProgressBar(false);

        }
        if (!CleanSaving.this.isFinishing()) {
            Log.i("=========", "============");

        }
    }

    @Override
    public void onCleanCompleted(Context context, long cacheSize) {
        // Empties the shared list after cleaning so the adapter shows no entries.
        mCacheListItem.clear();
        cleanAdapter.notifyDataSetChanged();
    }

    private boolean isProgressBarVisible() {
        return mProgressBar.getVisibility() == View.VISIBLE;
    }

    private void showProgressBar(boolean visible) {
        if (visible) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            // The fade-out starts and the view is set to GONE right away rather than when the
            // animation ends.
            mProgressBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out));
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with bindService in init. Passing null to removeCallbacksAndMessages removes every
        // pending post, including the six-second task, so it cannot open the result screen after
        // this activity is destroyed.
        unbindService(mServiceConnection);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
