/*
 * Robolectric checks of the entry path: the launcher Intent opens LudoMainActivity, whose buttons
 * lead to the vs-computer screen and to player selection, which starts a two- or four-player
 * match. Clicks are read back as the Intents they queued, and the match screens are built from
 * those same Intents. Selection fills static fields in Constants that the match screens display,
 * so a click must come before the build that reads them.
 */
package game.ludo.ludogame.newludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import game.ludo.ludogame.R;
import game.ludo.ludogame.newludo.helper.Constants;
import game.ludo.ludogame.newludo.helper.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Robolectric gives each test a fresh application, so the preference written in one test is
     * gone in the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks a button and returns the Intent of the screen it starts. */
    static Intent click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // Takes the Intent off the shadow's queue of started activities, so each start is read
        // only once; gives null if the click started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherOpensTheMainScreenWhichLeadsToBothGames() {
        // Resolves the manifest's launcher entry, the Intent the home screen would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LudoMainActivity.class.getName(), launch.getComponent().getClassName());
        LudoMainActivity main = Robolectric.buildActivity(LudoMainActivity.class, launch).setup().get();
        assertEquals(LudoVsCompActivity.class.getName(), click(main, R.id.btnvscomp).getComponent().getClassName());
        assertEquals(SelectOnlinePlayers.class.getName(), click(main, R.id.btnonline).getComponent().getClassName());
        assertNull("no music unless musicplay is set", shadowOf(app).getNextStartedService());
    }

    @Test
    public void matchmakingOpensTheMatchWithItsOpponents() {
        SelectOnlinePlayers select = Robolectric.buildActivity(SelectOnlinePlayers.class).setup().get();
        Intent two = click(select, R.id.btntwoplayers);
        assertEquals(LudoOnlineTwoPlayer.class.getName(), two.getComponent().getClassName());
        assertEquals(1, Constants.celebplayer.size());
        assertEquals("Guest", Constants.selfname);
        Activity match = Robolectric.buildActivity(LudoOnlineTwoPlayer.class, two).setup().get();
        assertEquals(Constants.player1fname + " " + Constants.player1lname, text(match, R.id.txtplayername2));
        // The %,d pattern groups thousands by locale, so a balance of 1500 shows as 1,500 in an
        // English locale.
        assertEquals(String.format("%,d", Constants.player1coins), text(match, R.id.txtplayer2coins));

        Intent four = click(select, R.id.btnfourplayers);
        assertEquals(LudoOnlineMultiActivity.class.getName(), four.getComponent().getClassName());
        match = Robolectric.buildActivity(LudoOnlineMultiActivity.class, four).setup().get();
        String[] names = {text(match, R.id.txtplayername1), text(match, R.id.txtplayername2), text(match, R.id.txtplayername3)};
        // Three pairwise checks: the three opponents must carry three different names.
        assertNotEquals(names[0], names[1]);
        assertNotEquals(names[1], names[2]);
        assertNotEquals(names[0], names[2]);
        assertEquals(Constants.player3fname + " " + Constants.player3lname, names[2]);
    }

    @Test
    public void mainScreenStartsTheMusicWhenMusicplayIsSet() {
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously, so the flag is stored before
        // the activity reads it during setup.
        app.getSharedPreferences("ludo_pref", 0).edit().putBoolean("musicplay", true).commit();
        Robolectric.buildActivity(LudoMainActivity.class).setup();
        Intent music = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.class.getName(), music.getComponent().getClassName());
        // A null action marks a plain start, as opposed to the pause command that MusicServiceTest
        // sends through the action.
        assertNull(music.getAction());
    }
}
