/*
 * Bound service with two passes, scan and clean, which reach the package manager through
 * reflection. scanCache runs TaskScan, which asks on a background thread for every installed app's
 * size stats. It collects apps whose cache is above zero into a shared list, counts down a latch
 * per answer and waits for all of them. onPostExecute then sums mCacheSize and passes the list to
 * the listener. cleanCache asks for caches to be freed. When the observer answers, it posts back
 * to mHandler to reset the size and the cleaning flag. Events go to whichever listener is set when
 * each callback runs.
 */
package vn.pelnovia.fastchager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Bound service that finds the apps with cache through the package manager and asks it to free
 * their caches. Callbacks reach the listener on the main thread.
 */
public class ServiceClean extends Service {

    /**
     * Scan events come as started, then progress, then completed. Clean events come as started,
     * then completed. onCleanStarted runs synchronously inside cleanCache, before the request is
     * sent.
     */
    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max);

        void onScanCompleted(Context context, List<Item> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    /**
     * Local binding only: getService hands the client this same instance, and the client then
     * calls its methods directly.
     */
    public class CleanerServiceBinder extends Binder {
        public ServiceClean getService() {
            return ServiceClean.this;
        }
    }

    private final CleanerServiceBinder mBinder = new CleanerServiceBinder();
    /**
     * A no-argument Handler binds to the looper of the creating thread. A service is created on
     * the main thread, so posted runnables run there.
     */
    private final Handler mHandler = new Handler();
    private OnActionListener mOnActionListener;
    private boolean mIsScanning = false;
    private boolean mIsCleaning = false;
    /**
     * The cache bytes total from the last finished scan. It is 0 before any scan and after a clean
     * reports back.
     */
    private long mCacheSize = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    public boolean isCleaning() {
        return mIsCleaning;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public void scanCache() {
        // The flag is raised before the task starts, so isScanning is already true when this
        // returns.
        mIsScanning = true;
        new TaskScan().execute();
    }

    public void cleanCache() {
        mIsCleaning = true;
        if (mOnActionListener != null) {
            mOnActionListener.onCleanStarted(this);
        }
        PackageManager pm = getPackageManager();
        try {
            // Hidden API: asks the system to free as much cache as it can.
            Method freeStorageAndNotify = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            freeStorageAndNotify.invoke(pm, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) {
                    // The observer is called on a binder thread, so the state change and the
                    // listener call are posted to the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The size and flag are reset before the listener runs, so the
                            // listener sees isCleaning false, getCacheSize 0, and 0 as its
                            // argument.
                            mCacheSize = 0;
                            mIsCleaning = false;
                            if (mOnActionListener != null) {
                                mOnActionListener.onCleanCompleted(ServiceClean.this, mCacheSize);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any reflection failure ends up here, such as a missing method or an error thrown by
            // the invoked call. The flag drops back, but no completion callback fires after
            // onCleanStarted.
            e.printStackTrace();
            mIsCleaning = false;
        }
    }

    /**
     * Asks for the package size of every installed app and keeps those with cache above 0.
     */
    private class TaskScan extends AsyncTask<Void, Integer, List<Item>> {

        @Override
        protected void onPreExecute() {
            if (mOnActionListener != null) {
                mOnActionListener.onScanStarted(ServiceClean.this);
            }
        }

        @Override
        protected List<Item> doInBackground(Void... params) {
            final PackageManager pm = getPackageManager();
            final List<ApplicationInfo> apps = pm.getInstalledApplications(0);
            final List<Item> items = new ArrayList<Item>();
            // One count per app. Each answer counts down once, so await returns only after every
            // app has answered.
            final CountDownLatch countDownLatch = new CountDownLatch(apps.size());
            try {
                // Hidden API; the observer answers on another thread.
                Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                for (final ApplicationInfo app : apps) {
                    // Each request gets its own observer that captures app, so every answer is
                    // matched to its app.
                    getPackageSizeInfo.invoke(pm, app.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                            // Answers may arrive on several threads, so adding to the shared list
                            // is synchronized on it.
                            synchronized (items) {
                                // Failed queries and zero-cache apps are left out, but they still
                                // count down below.
                                if (succeeded && stats.cacheSize > 0) {
                                    items.add(new Item(app.packageName, pm.getApplicationLabel(app).toString(),
                                            pm.getApplicationIcon(app), stats.cacheSize));
                                }
                            }
                            countDownLatch.countDown();
                            // Done is the total minus what remains. With 10 apps and 3 still
                            // pending, progress is 7 of 10.
                            publishProgress((int) (apps.size() - countDownLatch.getCount()), apps.size());
                        }
                    });
                }
                // This blocks the background thread, not the main one. An exception thrown before
                // this line skips the wait and returns whatever was gathered so far.
                countDownLatch.await();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return items;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mOnActionListener != null) {
                mOnActionListener.onScanProgressUpdated(ServiceClean.this, values[0], values[1]);
            }
        }

        @Override
        protected void onPostExecute(List<Item> items) {
            // On the main thread, the total is rebuilt from scratch. Items of 2 MB and 1 MB give
            // 3145728 bytes.
            mCacheSize = 0;
            for (Item item : items) {
                mCacheSize += item.cacheSize;
            }
            // The flag clears before onScanCompleted, so the listener sees isScanning as false.
            mIsScanning = false;
            if (mOnActionListener != null) {
                mOnActionListener.onScanCompleted(ServiceClean.this, items);
            }
        }
    }
}
