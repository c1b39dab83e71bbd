/*
 * Runs the main screen: a toolbar with a navigation drawer, a home panel and a settings panel
 * whose font-size radio group is saved to preferences. onCreate wires the views in initView, calls
 * GDPRConstants.gdprMessageInit, then setUp checks the radio button matching the stored font
 * value. The isSetupApp flag separates that restore from later user choices, which the radio
 * listener writes as an int under Utills.APPFONT in the "MyPref" file that setUp reads. onClick
 * routes taps to the font panel toggle, ListActivity, sharing or rating.
 */
package com.nortaria.change_life_spells;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.nortaria.change_life_spells.utill.GDPRConstants;
import com.nortaria.change_life_spells.utill.Utills;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private LinearLayout fontLayout, themeLayout;
    private ImageView imgFontArrow;
    private AppCompatRadioButton rbFont1, rbFont2, rbFont3, rbFont4, checkBtn;
    private RadioGroup rgFont;
    /**
     * True only after setUp has restored the saved choice; while false, the radio listener ignores
     * check changes, so restoring neither saves the value again nor shows a toast.
     */
    private boolean isSetupApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();

        GDPRConstants.gdprMessageInit(this);
        // Reset before setUp so the programmatic check inside it is not treated as a user
        // selection; setUp also needs initView to have assigned the radio button fields first.
        isSetupApp = false;
        setUp();

        // Back press just finishes this activity through a dispatcher callback that is enabled
        // from the start.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    public void initView() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer; syncState sets its icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(

                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View homeView = findViewById(R.id.view1);
        View settingView = findViewById(R.id.view3);

        // These ids are looked up inside the view1 and view3 panels, while the radio buttons and
        // the share, rate and favourite buttons below are found from the whole activity layout.
        homeView.findViewById(R.id.btnNextActivity).setOnClickListener(this);
        settingView.findViewById(R.id.btnFont).setOnClickListener(this);

        themeLayout = settingView.findViewById(R.id.themeLayout);
        fontLayout = settingView.findViewById(R.id.fontLayout);

        imgFontArrow = settingView.findViewById(R.id.imgFontArrow);

        rbFont1 = findViewById(R.id.rbFont1);
        rbFont2 = findViewById(R.id.rbFont2);
        rbFont3 = findViewById(R.id.rbFont3);
        rbFont4 = findViewById(R.id.rbFont4);
        rgFont = findViewById(R.id.rgFont);

        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnRate).setOnClickListener(this);
        findViewById(R.id.btnFav).setOnClickListener(this);

        // Saves the selection by matching the checked button's label case-insensitively: "Small"
        // stores DEFAULT_FONT, "Medium" MED_FONT, "Large" LARGE_FONT, "Extra Large" ELARGE_FONT. A
        // label matching none writes nothing, though apply still runs, so changing a label in the
        // layout changes what gets stored.
        rgFont.setOnCheckedChangeListener((group, checkedId) -> {
            if (isSetupApp) {
                checkBtn = findViewById(rgFont.getCheckedRadioButtonId());
                Toast.makeText(MainActivity.this, "font size changed : " + checkBtn.getText(), Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                if (checkBtn.getText().toString().equalsIgnoreCase("Small")) {
                    editor.putInt(Utills.APPFONT, Utills.DEFAULT_FONT);
                } else if (checkBtn.getText().toString().equalsIgnoreCase("Medium")) {
                    editor.putInt(Utills.APPFONT, Utills.MED_FONT);
                } else if (checkBtn.getText().toString().equalsIgnoreCase("Large")) {
                    editor.putInt(Utills.APPFONT, Utills.LARGE_FONT);
                } else if (checkBtn.getText().toString().equalsIgnoreCase("Extra Large")) {
                    editor.putInt(Utills.APPFONT, Utills.ELARGE_FONT);
                }
                editor.apply();
            }

        });
    }

    private void setUp() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // A missing key falls back to DEFAULT_FONT, so rbFont1 is checked on first launch; a
        // stored value equal to none of the four constants leaves every button unchecked.
        int fntSize = pref.getInt(Utills.APPFONT, Utills.DEFAULT_FONT);
        if (fntSize == Utills.DEFAULT_FONT) {
            rbFont1.setChecked(true);
        } else if (fntSize == Utills.MED_FONT) {
            rbFont2.setChecked(true);
        } else if (fntSize == Utills.LARGE_FONT) {
            rbFont3.setChecked(true);
        } else if (fntSize == Utills.ELARGE_FONT) {
            rbFont4.setChecked(true);
        }
        // From here on, radio changes come from the user and get saved
        isSetupApp = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnFont) {
            // Hidden (INVISIBLE or GONE) becomes VISIBLE with the theme panel hidden and a down
            // arrow; visible becomes GONE with a right arrow, and the theme panel is not shown
            // again.
            if (fontLayout.getVisibility() == View.INVISIBLE
                    || fontLayout.getVisibility() == View.GONE) {
                fontLayout.setVisibility(View.VISIBLE);
                themeLayout.setVisibility(View.GONE);
                imgFontArrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
            } else {
                fontLayout.setVisibility(View.GONE);
                imgFontArrow.setImageResource(R.drawable.ic_keyboard_arrow_right);
            }
        } else if (v.getId() == R.id.btnNextActivity) {
            Intent intent = new Intent(this, ListActivity.class);
            startActivity(intent);
        }
        else if(v.getId()==R.id.btnShare)
        {
            shareApp();
        }
        else if(v.getId()==R.id.btnRate)
        {
            rateThisApp();
        }
        else if(v.getId()==R.id.btnFav)
        {
            // Opens the same ListActivity as btnNextActivity; the only difference is the boolean
            // extra "FromFavorite" set to true.
            Intent intent = new Intent(this, ListActivity.class);
            intent.putExtra("FromFavorite", true);
            startActivity(intent);
        }
    }

    private void shareApp() {

        // Offers a chooser for a plain-text message whose body is the store web link built from
        // this app's package name.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Let me recommended one of usefully app");
        sendIntent.putExtra(Intent.EXTRA_TEXT, " https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    private void rateThisApp() {

        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the store screen out of the back stack once left, and MULTIPLE_TASK
        // with NEW_DOCUMENT opens it in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                            getPackageName())));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Every menu item only closes the drawer and reports the selection as handled; no item
        // triggers navigation.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
