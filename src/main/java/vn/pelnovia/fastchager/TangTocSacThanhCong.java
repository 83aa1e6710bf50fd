/*
 * Shows a result screen with a banner ad, an interstitial ad, share and back actions, and a
 * randomly drawn duration split into hours, minutes and seconds. On creation it reads a flag
 * stored under DungChung.DANGSACNHANH; while that flag is empty, the int under "MUCPINHIENTAI"
 * (default 0) picks one of six ranges, and the flag is then set. Later creations skip that choice
 * and always draw from 118–237 seconds. Each drawn value is saved under "SOPHUTGIAM" before it is
 * shown. The back icon and the back key both open MainActivity and finish this screen, and the
 * banner is paused, resumed and destroyed along with the activity.
 */
package vn.pelnovia.fastchager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class TangTocSacThanhCong extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ImageView img_back, img_share;
    TextView tv_gio, tv_phut, tv_giay, tv_gio_des;
    /**
     * min and max bound the inclusive range in seconds for the draw; random keeps the drawn value,
     * which is both saved and displayed.
     */
    int min = 0, max = 0, random = 0;


    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tang_toc_sac_thanh_cong);
        mAdView = (AdView) findViewById(R.id.adView);
        // One request object is reused for both the banner and the interstitial load below.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID

        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.loadAd(adRequest);
        // The interstitial is shown from its load callback, so it pops up as soon as it is ready,
        // once per onCreate if loading succeeds.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
        // Every write below goes through this single editor; commit writes synchronously, so the
        // saved value is on disk before the views are filled.
        sharedPreferences = getSharedPreferences("SHAREPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TangTocSacThanhCong.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=vn.pelnovia.fastchager";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getApplication().getResources().getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        tv_gio = (TextView) findViewById(R.id.gio);
        tv_phut = (TextView) findViewById(R.id.phut);
        tv_giay = (TextView) findViewById(R.id.giay);
        tv_gio_des = (TextView) findViewById(R.id.tv_gio_des);

        // A missing key reads as "", so the first visit takes this branch, and so does any later
        // visit while the flag is still empty.
        if (sharedPreferences.getString(DungChung.DANGSACNHANH, "").equalsIgnoreCase("")) {
            // The bands are ≤15, 16–35, 36–50, 51–70, 71–85 and above 85; a missing key reads as 0
            // and falls into this first band.
            if (sharedPreferences.getInt("MUCPINHIENTAI", 0) <= 15) {
                min = 1842;
                max = 3621;
                Random r = new Random();
                // nextInt(max - min + 1) + min gives an inclusive range, here 3621 - 1842 + 1 =
                // 1780 choices, from 1842 to 3621.
                random = r.nextInt(max - min + 1) + min;

                editor.putInt("SOPHUTGIAM", random);
                editor.commit();
                // Only this band can reach an hour, so it keeps the hour views visible; for
                // example, 3621 gives 1 h, then 3621 % 3600 = 21, which gives 0 min and 21 s.
                int gio = random / 3600;
                int phut = (random % 3600) / 60;
                int giay = (random % 3600) % 60;
                tv_gio.setText(gio + "");
                tv_phut.setText(phut + "");
                tv_giay.setText(giay + "");
            } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) > 15 && sharedPreferences.getInt("MUCPINHIENTAI", 0) <= 35) {
                min = 1094;
                max = 2110;
                Random r = new Random();
                random = r.nextInt(max - min + 1) + min;
                editor.putInt("SOPHUTGIAM", random);
                editor.commit();
                // Here the maximum is 2110, below 3600, so the hour is always 0 and its views are
                // hidden; for example, 2110 gives 35 min 10 s.
                int phut = random / 60;
                int giay = random % 60;
                tv_gio.setVisibility(View.GONE);
                tv_gio_des.setVisibility(View.GONE);
                tv_phut.setText(phut + "");
                tv_giay.setText(giay + "");
            } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) > 35 && sharedPreferences.getInt("MUCPINHIENTAI", 0) <= 50) {
                min = 711;
                max = 1512;
                Random r = new Random();
                random = r.nextInt(max - min + 1) + min;
                editor.putInt("SOPHUTGIAM", random);
                editor.commit();
                int phut = random / 60;
                int giay = random % 60;
                tv_gio.setVisibility(View.GONE);
                tv_gio_des.setVisibility(View.GONE);
                tv_phut.setText(phut + "");
                tv_giay.setText(giay + "");
            } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) > 50 && sharedPreferences.getInt("MUCPINHIENTAI", 0) <= 70) {
                min = 518;
                max = 1037;
                Random r = new Random();
                random = r.nextInt(max - min + 1) + min;
                Log.i("chargelog", random + "");
                editor.putInt("SOPHUTGIAM", random);
                editor.commit();
                int phut = random / 60;
                int giay = random % 60;
                tv_gio.setVisibility(View.GONE);
                tv_gio_des.setVisibility(View.GONE);
                tv_phut.setText(phut + "");
                tv_giay.setText(giay + "");
            } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) > 70 && sharedPreferences.getInt("MUCPINHIENTAI", 0) <= 85) {
                min = 118;
                max = 437;
                Random r = new Random();
                random = r.nextInt(max - min + 1) + min;
                Log.i("chargelog", random + "");
                editor.putInt("SOPHUTGIAM", random);
                editor.commit();
                int phut = random / 60;
                int giay = random % 60;
                tv_gio.setVisibility(View.GONE);
                tv_gio_des.setVisibility(View.GONE);
                tv_phut.setText(phut + "");
                tv_giay.setText(giay + "");
            } else {
                min = 118;
                max = 237;
                Random r = new Random();
                random = r.nextInt(max - min + 1) + min;
                Log.i("chargelog", random + "");
                editor.putInt("SOPHUTGIAM", random);
                editor.commit();
                int phut = random / 60;
                int giay = random % 60;
                tv_gio.setVisibility(View.GONE);
                tv_gio_des.setVisibility(View.GONE);
                tv_phut.setText(phut + "");
                tv_giay.setText(giay + "");
            }
            // Set after whichever band ran, so the next onCreate goes to the else path and no
            // longer reads "MUCPINHIENTAI".
            editor.putString(DungChung.DANGSACNHANH, "dassacnhanh");
            editor.commit();
        } else {
            // Repeat visits always draw 118–237 s, which displays as 1 min 58 s up to 3 min 57 s,
            // and they overwrite "SOPHUTGIAM" each time.
            min = 118;
            max = 237;
            Random r = new Random();
            random = r.nextInt(max - min + 1) + min;
            Log.i("chargelog", random + "");
            editor.putInt("SOPHUTGIAM", random);
            editor.commit();
            int phut = random / 60;
            int giay = random % 60;
            tv_gio.setVisibility(View.GONE);
            tv_gio_des.setVisibility(View.GONE);
            tv_phut.setText(phut + "");
            tv_giay.setText(giay + "");
        }
    }

    /**
     * The isLoaded check keeps show from being called before an ad is ready.
     */
    private void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back icon by opening MainActivity and finishing; the default back handling
        // still runs afterwards.
        Intent intent = new Intent(TangTocSacThanhCong.this, MainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Pauses the banner while the activity is not in the foreground; the null check covers a
        // layout without the adView.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // super runs first here, the reverse of onPause, so the banner resumes only after the
        // activity itself is resumed.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
