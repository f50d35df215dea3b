/*
 * Runs each screen in SCREENS through the behaviour they share, using Robolectric shadows to watch
 * started activities and services, shown dialogs and the network. The exit test plants a saved
 * "players" key, an opponent and a native ad view, so it can see the exit path clear them and move
 * the ad between dialogs.
 */
package game.ludo.ludogame.newludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import game.ludo.ludogame.R;
import game.ludo.ludogame.newludo.helper.Constants;
import game.ludo.ludogame.newludo.helper.MusicService;
import game.ludo.ludogame.newludo.pojo.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** What the three game screens share: the exit dialog, pausing the music, full screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The order matters: OnlineTest takes indexes 1 and 2 as the online screens.
     */
    static final List<Class<? extends Activity>> SCREENS = Arrays.asList(
            LudoVsCompActivity.class, LudoOnlineTwoPlayer.class, LudoOnlineMultiActivity.class);
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("ludo_pref", 0);

    @Test
    public void exitDialogRatesCancelsAndExits() throws Exception {
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the network can be restored after being switched off.
        NetworkInfo online = net.getActiveNetworkInfo();
        for (Class<? extends Activity> screen : SCREENS) {
            // Planted again on every pass because the previous screen's exit removed them.
            prefs.edit().putString("players", "saved").commit();
            Constants.celebplayer.add(new Result("Ann", "Lee", "default", 100));
            Activity game = Robolectric.buildActivity(screen).setup().get();
            View ad = game.getLayoutInflater().inflate(R.layout.nativeadlayout, null);
            // Sets the screen's public nativeadView field by reflection, so each screen class must
            // declare that field.
            screen.getField("nativeadView").set(game, ad);

            game.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Cancel is pressed with no active network, to check that the dialog still closes
            // offline.
            shadowOf(net).setActiveNetworkInfo(null);
            dialog.findViewById(R.id.btncancel).performClick();
            assertFalse(dialog.isShowing());
            shadowOf(net).setActiveNetworkInfo(online);

            // The close button opens a further dialog, and the ad view is moved into its
            // ad_frame1.
            game.findViewById(R.id.imgclosebtn).performClick();
            assertSame("the ad moves to the new dialog", ShadowDialog.getLatestDialog().findViewById(R.id.ad_frame1), ad.getParent());
            ShadowDialog.getLatestDialog().findViewById(R.id.btnrate).performClick();
            Intent rate = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertTrue(rate.getDataString().endsWith("?id=game.ludo.ludogame"));

            game.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnexit).performClick();
            // Exit removes the saved key and empties the opponents list before going back.
            assertFalse(prefs.contains("players"));
            assertTrue(Constants.celebplayer.isEmpty());
            Intent main = shadowOf(game).getNextStartedActivity();
            assertEquals(LudoMainActivity.class.getName(), main.getComponent().getClassName());
            // Masking with FLAG_ACTIVITY_CLEAR_TOP checks that one flag whatever others are set.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
            assertTrue(screen.getSimpleName(), game.isFinishing());
        }
    }

    @Test
    public void eachScreenPausesTheMusicWhenMusicplayIsSet() {
        prefs.edit().putBoolean("musicplay", true).commit();
        for (Class<? extends Activity> screen : SCREENS) {
            Robolectric.buildActivity(screen).setup();
            // Each setup started one service intent, taken in order from the application's queue.
            Intent sent = shadowOf(app).getNextStartedService();
            assertEquals(MusicService.class.getName(), sent.getComponent().getClassName());
            assertEquals("pause", sent.getAction());
        }
    }

    @Test
    public void screensHideTheSystemBarsAndHideThemAgainOnFocus() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity game = Robolectric.buildActivity(screen).setup().get();
            View decor = game.getWindow().getDecorView();
            // Only these bits are compared, so other visibility flags do not matter.
            int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            assertEquals(screen.getSimpleName(), hidden, decor.getSystemUiVisibility() & hidden);
            // Clearing the flags and then regaining focus checks that the screen hides the bars
            // again, this time also with the fullscreen flag.
            decor.setSystemUiVisibility(0);
            game.onWindowFocusChanged(true);
            hidden |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
        }
    }
}
