/*
 * Shows one entry from a list handed over by the launching screen, with previous and next paging,
 * sharing as plain text, and a favourite toggle. onCreate wires the views and reads the intent
 * extras in initView, then setUpData renders the entry at myIndex; each navigation click moves
 * myIndex and renders again. Favourites live as one Gson JSON array under FAV_DATA in the "MyPref"
 * preferences, matched by catname ignoring case, and are read and rewritten whole on every toggle.
 * The banner and the app-wide interstitial are only requested when the consent information allows
 * ads.
 */
package com.nortaria.change_life_spells;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.nortaria.change_life_spells.data.MyData;
import com.nortaria.change_life_spells.database.SqlLiteDbHelper;
import com.nortaria.change_life_spells.utill.GDPRConstants;
import com.nortaria.change_life_spells.utill.Utills;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Detail extends AppCompatActivity implements View.OnClickListener {
    /**
     * The full list received from the caller; myIndex is the shown position, kept within 0 to
     * size-1 because setUpData hides the button that would step past either end.
     */
    private ArrayList<MyData> myDataList;
    private AppCompatButton btnPre, btnNext, btnShare;
    private TextView title, mainTitle;
    private int myIndex;
    private ImageView imgFav;
    private SharedPreferences pref;
    private AdView adView;
    private LinearLayout banner_layout;
    /**
     * Key shared with ListActivity, which reads the same JSON to build its favourites list.
     */
    public static final String FAV_DATA = "FAV_DATA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initView();
        setUpData();
        banner_layout = findViewById(R.id.banner_layout);
        // Reserves the banner height before any ad loads, so the layout does not jump when one
        // arrives.
        setBannerMinSize();
        if (GDPRConstants.mConsentInformation.canRequestAds()) {
            loadBanner();
        }

        // Handles back presses: shows the loaded interstitial when ads are allowed, then finishes
        // whether or not an ad was available.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (GDPRConstants.mConsentInformation.canRequestAds()) {
                    System.out.println("BACK>>>");
                    if (App.mInterstitialAds != null) {
                        App.mInterstitialAds.show(Detail.this);
                        // Cleared as soon as it is shown, so onBackPressed below finds no ad to show
                        // again.
                        App.mInterstitialAds = null;
                    }
                }
                finish();
            }
        });
    }

    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The caller must supply this extra, as ListActivity.onItemClick does; myIndex falls back
        // to 0 when absent.
        myDataList = (ArrayList<MyData>) getIntent().getSerializableExtra("myDataList");
        // Same preferences file that ListActivity reads, so both screens see one favourites list.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        myIndex = getIntent().getIntExtra("myIndex", 0);
        btnPre = findViewById(R.id.btnPre);
        btnNext = findViewById(R.id.btnNext);
        btnShare = findViewById(R.id.btnShare);
        title = findViewById(R.id.title);
        // The entry text follows the font size chosen on the main screen.
        title.setTextSize(pref.getInt(Utills.APPFONT, Utills.DEFAULT_FONT));
        mainTitle = findViewById(R.id.mainTitle);

        RelativeLayout relative = findViewById(R.id.relative);
        relative.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Alpha 70 of 255 leaves the primary colour as a faint translucent tint.
        relative.getBackground().setAlpha(70);

        btnPre.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        imgFav = findViewById(R.id.imgFav);
        findViewById(R.id.btnFavorite).setOnClickListener(this);

        SqlLiteDbHelper sqlLiteDbHelper = new SqlLiteDbHelper(this);
        sqlLiteDbHelper.openDataBase();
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
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void setBannerMinSize() {
        banner_layout.setMinimumHeight((int) getSmartBannerHeight());
    }

    /**
     * Picks a banner height from the screen height in dp. Example: 1920 px at density 3.0 gives
     * 640 dp, which is above 400 and not above 720, so banner_height_50 is used; exactly 400 dp
     * still gets the 32 size and exactly 720 dp the 50 size.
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

    @Override
    public void onClick(View v) {
        // Next and previous only change myIndex and redraw; the hidden buttons keep the index in
        // range, so no bounds check is needed here.
        if (v.getId() == R.id.btnNext) {
            myIndex++;
            setUpData();
        } else if (v.getId() == R.id.btnPre) {
            myIndex--;
            setUpData();
        } else if (v.getId() == R.id.btnShare) {
            // Shares only when a description is shown; the text is the heading, a blank line, then
            // the description.
            if (!TextUtils.isEmpty(title.getText())) {
                share(mainTitle.getText().toString() + " \n \n " + title.getText().toString());
            }
        } else if (v.getId() == R.id.btnFavorite) {
            // Toggles the current entry: the stored list is loaded, and the position from
            // checkIsFav indexes it correctly because both decode the same stored JSON. A missing
            // entry is appended and the icon filled; a present one is removed and the icon
            // emptied; the whole list is then written back.
            ArrayList<MyData> mList = getArrayList();
            int pos = checkIsFav(myDataList.get(myIndex).getCatname());
            if (pos == -1) {
                mList.add(myDataList.get(myIndex));
                imgFav.setImageResource(R.drawable.ic_favorite_fill);
            } else {
                mList.remove(pos);
                imgFav.setImageResource(R.drawable.ic_favorite);
            }
            saveArrayList(mList);
        }
    }


    private void setUpData() {
        // Hide the buttons that would move past either end of the list
        btnPre.setVisibility(myIndex == 0 ? View.GONE : View.VISIBLE);
        // With a one-entry list both buttons hide, since index 0 is also size-1.
        btnNext.setVisibility(myIndex == myDataList.size() - 1 ? View.GONE : View.VISIBLE);

        MyData myData = myDataList.get(myIndex);
        mainTitle.setText(myData.getCatname());
        title.setText(myData.getDesc());
        // The icon state is recomputed from storage for each entry, so paging shows each entry's
        // own favourite state.
        if (checkIsFav(myData.getCatname()) == -1) {
            imgFav.setImageResource(R.drawable.ic_favorite);
        } else {
            imgFav.setImageResource(R.drawable.ic_favorite_fill);
        }

    }

    /**
     * Returns the position of the first stored favourite whose catname matches ignoring case, or
     * -1 when none matches or nothing is stored. Example: stored [Love, health] and catname
     * "HEALTH" gives 1.
     */
    private int checkIsFav(String catname) {
        Gson gson = new Gson();
        ArrayList<MyData> mList = new ArrayList<>();
        String json = pref.getString(FAV_DATA, "");
        // An empty default means no favourites have been saved yet, so the search is skipped.
        if (!json.isEmpty()) {
            mList = gson.fromJson(json, new TypeToken<List<MyData>>() {
            }.getType());
            for (int i = 0; i < mList.size(); i++) {
                Log.e("titletitle", i + catname + "|" + mList.get(i).getCatname());
                if (mList.get(i).getCatname().equalsIgnoreCase(catname)) {
                    return i;
                }

            }
        }
        return -1;
    }


    /**
     * Overwrites the stored list with the given one; apply updates the in-memory preferences at
     * once, so the next checkIsFav sees the change even before it reaches disk.
     */
    public void saveArrayList(ArrayList<MyData> mList) {
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mList);
        editor.putString(FAV_DATA, json);
        editor.apply();
    }

    /**
     * Returns an empty list when the key has never been written, otherwise the decoded stored
     * list, which the caller may change and pass to saveArrayList.
     */
    public ArrayList<MyData> getArrayList() {
        Gson gson = new Gson();
        String json = pref.getString(FAV_DATA, null);
        Type type = new TypeToken<ArrayList<MyData>>() {
        }.getType();
        if (json == null) {
            return new ArrayList<>();
        } else {
            return gson.fromJson(json, type);
        }
    }

    /**
     * Sends the text through the system chooser with the app name as subject; any exception is
     * printed so a failed share does not close the screen.
     */
    private void share(String textToShare) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, textToShare);
            startActivity(Intent.createChooser(intent, "Share it"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed hands the press to the dispatcher callback registered in onCreate, which
     * runs before the check below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (GDPRConstants.mConsentInformation.canRequestAds()) {
            if (App.mInterstitialAds != null) {
                App.mInterstitialAds.show(Detail.this);
            }
        }
    }

}
