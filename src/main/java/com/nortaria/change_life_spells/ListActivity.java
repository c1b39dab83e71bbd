/*
 * Lists entries either from the bundled database or from the saved favourites, chosen by the
 * FromFavorite intent flag, and opens Detail for a tapped item with the whole list and its
 * position. Every onResume sets up the list again and reloads on one background thread, showing a
 * progress dialog until the main thread installs the new list and adapter; reloading on each
 * resume lets favourites changed in Detail show on return. An empty result hides the list and
 * banner and shows the no-favourites view. The banner is only requested when consent information
 * exists and allows ads.
 */
package com.nortaria.change_life_spells;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaria.change_life_spells.adapter.CatAdapter;
import com.nortaria.change_life_spells.data.MyData;
import com.nortaria.change_life_spells.database.SqlLiteDbHelper;
import com.nortaria.change_life_spells.utill.GDPRConstants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ListActivity extends AppCompatActivity implements CatAdapter.Callback {
    /**
     * Set once in initView from the intent, before any load starts, and then read by prepareData
     * on the background thread.
     */
    private boolean FromFavorite = false;
    private RecyclerView mRecyclerView;
    private ArrayList<MyData> myDataList;
    private LinearLayout btnNoFav;
    private SharedPreferences pref;
    private AdView adView;
    private LinearLayout banner_layout;
    /**
     * Holds the most recent dialog so onDestroy can dismiss it; each load creates a new one.
     */
    private ProgressDialog loadingDialog;

    /**
     * A single worker thread, so reloads run one at a time in the order they were submitted.
     */
    private ExecutorService executorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        executorService = Executors.newSingleThreadExecutor();

        initView();

        banner_layout = findViewById(R.id.banner_layout);
        setBannerMinSize();

        if (GDPRConstants.mConsentInformation != null) {
            if (GDPRConstants.mConsentInformation.canRequestAds()) {
                loadBanner();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        FromFavorite = getIntent().getBooleanExtra("FromFavorite", false);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        TextView mainTitle = findViewById(R.id.mainTitle);
        btnNoFav = findViewById(R.id.btnNoFav);
        banner_layout = findViewById(R.id.banner_layout);

        RelativeLayout relative = findViewById(R.id.relative);
        relative.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        relative.getBackground().setAlpha(70);

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        if (FromFavorite) {
            mainTitle.setText("Favourite");
        } else {
            mainTitle.setText(R.string.app_name);
        }

        // Stays hidden until a load finishes with no items.
        btnNoFav.setVisibility(View.GONE);
    }

    public void loadBanner() {
        adView = findViewById(R.id.banner_ads);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finish loading.
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }
        });
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first
        if (adView != null) {
            adView.resume();
        }

        // Runs on every resume, including the first after onCreate, so returning from Detail
        // reloads the list.
        setUp();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (executorService != null) {
            // Stops new loads; a running one still posts its UI update, which is skipped once the
            // activity is destroyed.
            executorService.shutdown();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    private void setBannerMinSize() {
        banner_layout.setMinimumHeight((int) getSmartBannerHeight());
    }

    /**
     * Same thresholds as in Detail. Example: 2400 px at density 2.75 is about 873 dp, above 720,
     * so banner_height_90 is returned.
     */
    private float getSmartBannerHeight() {
        float bannerHeight32 = getResources().getDimension(R.dimen.banner_height_32);
        float bannerHeight50 = getResources().getDimension(R.dimen.banner_height_50);
        float bannerHeight90 = getResources().getDimension(R.dimen.banner_height_90);

        DisplayMetrics display = getResources().getDisplayMetrics();
        float screenHeight = display.heightPixels;
        final float density = display.density;

        float screenHeightDp = screenHeight / density;
        if (screenHeightDp <= 400) {
            return bannerHeight32;
        } else if (screenHeightDp > 720) {
            return bannerHeight90;
        } else {
            return bannerHeight50;
        }
    }

    private void setUp() {
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        loadDataAsync();
    }

    private void loadDataAsync() {

        // Created and shown on the main thread before the work is queued; the lambda below keeps
        // this instance, so it dismisses its own dialog even if loadingDialog has since been
        // replaced.
        ProgressDialog progressDialog = new ProgressDialog(ListActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        loadingDialog = progressDialog;

        // prepareData runs off the main thread; its list replaces myDataList only on the main
        // thread, together with the adapter that shows it.
        executorService.execute(() -> {
            ArrayList<MyData> loaded = prepareData();

            runOnUiThread(() -> {
                // The activity may be gone by the time the load finishes; touching its views then
                // is skipped.
                if (isDestroyed()) {
                    return;
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                myDataList = loaded;
                // The adapter gets this activity as its callback, which routes taps to
                // onItemClick.
                CatAdapter mAdapter = new CatAdapter(myDataList, this);
                // Setting the layout animation before the adapter makes the items animate in on
                // every reload.
                LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(
                        this,
                        R.anim.layout_animation_fall_down
                );
                mRecyclerView.setLayoutAnimation(animationController);
                mRecyclerView.setAdapter(mAdapter);
                Log.d("tag", "size : " + myDataList.size());
                // An empty list hides both the list and the banner and shows the no-favourites
                // view instead.
                if (myDataList.size() <= 0) {
                    mRecyclerView.setVisibility(View.GONE);

                    AdView mAdView = findViewById(R.id.banner_ads);
                    mAdView.setVisibility(View.GONE);


                    btnNoFav.setVisibility(View.VISIBLE);
                    // The toast appears only in favourites mode; the no-favourites view is shown
                    // in either mode.
                    if (FromFavorite) {
                        Toast.makeText(this, "No Favorite Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    btnNoFav.setVisibility(View.GONE);
                }
            });
        });
    }


    @Override
    public void onItemClick(int myIndex, int color) {
        Intent intent = new Intent(this, Detail.class);
        intent.putExtra("myIndex", myIndex);
        intent.putExtra("myDataList", myDataList);
        intent.putExtra("color", color);
        startActivity(intent);
    }

    /**
     * Runs on the background thread, opening the database on each call and returning either all
     * database details or the stored favourites.
     */
    private ArrayList<MyData> prepareData() {
        ArrayList<MyData> myDataList = new ArrayList<>();
        SqlLiteDbHelper sqlLiteDbHelper = new SqlLiteDbHelper(this);
        sqlLiteDbHelper.openDataBase();

        if (!FromFavorite) {
            myDataList = sqlLiteDbHelper.getDetails();
        } else {
            myDataList = getArrayList();
        }
        return myDataList;
    }


    /**
     * Reads the favourites stored by Detail under the shared key, returning an empty list when
     * preferences are not yet set or nothing has been stored.
     */
    public ArrayList<MyData> getArrayList() {
        Gson gson = new Gson();
        String json = null;

        if (pref != null) {
            json = pref.getString(Detail.FAV_DATA, null);
        }
        Type type = new TypeToken<ArrayList<MyData>>() {
        }.getType();
        if (json == null) {
            return new ArrayList<>();
        } else {
            return gson.fromJson(json, type);
        }
    }

}
