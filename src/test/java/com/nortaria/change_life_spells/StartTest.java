/*
 * Checks a fresh launch: the manifest's launcher intent must name MainActivity, and starting it
 * with that intent must leave the smallest font checked, the app name as the action bar title, ad
 * consent granted and an interstitial preloaded. Nothing is stored under "font" on a fresh
 * install.
 */
package com.nortaria.change_life_spells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import com.nortaria.change_life_spells.utill.GDPRConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainScreenWithSmallFontOnAFreshInstall() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // rbFont1 is the smallest size, 14.
        assertTrue(((RadioButton) main.findViewById(R.id.rbFont1)).isChecked());
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
        // Consent is read from the static field that GDPRConstants keeps.
        assertTrue(GDPRConstants.mConsentInformation.canRequestAds());
        // App fills this static field at startup, before any screen needs it.
        assertNotNull("App preloads the interstitial", App.mInterstitialAds);
    }
}
