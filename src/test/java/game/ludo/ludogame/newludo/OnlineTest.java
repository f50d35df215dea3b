/*
 * Runs the real online screens under Robolectric against fixed opponent data in Constants and a
 * known coin balance in "ludo_pref". It then checks fees, names, the turn clock and how each match
 * ends. Remote throws come from GameServer, so these tests assert who is to play, never which
 * token moves.
 */
package game.ludo.ludogame.newludo;

import static game.ludo.ludogame.newludo.LudoVsCompViewTest.idle;
import static game.ludo.ludogame.newludo.LudoVsCompViewTest.tap;
import static game.ludo.ludogame.newludo.StartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import game.ludo.ludogame.R;
import game.ludo.ludogame.newludo.helper.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The two online match screens: entry fee, their boards' remote turns, the turn clock, the match end. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * The same file and private mode the app uses; 0 is MODE_PRIVATE.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ludo_pref", 0);

    @Before
    public void opponents() {
        // Constants are static, so each test resets the fields it reads; commit writes the 5000
        // coins before any screen opens.
        Constants.userentrybal = 500;
        Constants.selfname = "Guest";
        Constants.player1fname = "Asha";
        Constants.player1lname = "Rao";
        Constants.player1img = "default";
        Constants.player1coins = 1234567;
        Constants.player3fname = "Ben";
        Constants.player3img = "default";
        prefs.edit().putLong("coins", 5000).commit();
    }

    static LudoVsOnlineMultiView board(Activity match) {
        // Both online screens use this id for their board, whose class is one of the online views.
        return (LudoVsOnlineMultiView) match.findViewById(R.id.LudoVsCompView);
    }

    @Test
    public void matchScreenTakesTheFeeAndShowsThePlayers() {
        ActivityController<LudoOnlineMultiActivity> multi = Robolectric.buildActivity(LudoOnlineMultiActivity.class).setup();
        Activity match = multi.get();
        // 5000 - 500 = 4500; the fee is taken once when the screen opens.
        assertEquals(4500, prefs.getLong("coins", 0));
        assertEquals("4,500", text(match, R.id.txtselfcoins));
        multi.recreate();
        assertEquals("no second fee when the screen is recreated", 4500, prefs.getLong("coins", 0));
        assertEquals("Guest", text(match, R.id.txtselfname));
        assertEquals("Asha Rao", text(match, R.id.txtplayername1));
        // Coins are shown with grouping separators.
        assertEquals("1,234,567", text(match, R.id.txtplayer1coins));

        prefs.edit().putString("playername", "Mira").commit();
        match = Robolectric.buildActivity(LudoOnlineTwoPlayer.class).setup().recreate().get();
        // 4500 - 500 = 4000, again taken only once despite the recreate.
        assertEquals(4000, prefs.getLong("coins", 0));
        assertEquals("Mira", text(match, R.id.txtselfname));
        assertEquals("the opponent sits in the player2 place", "Asha Rao", text(match, R.id.txtplayername2));
    }

    @Test
    public void opponentsPlayByThemselvesAndThePlayersTurnIsTimed() {
        // subList(1, 3) is the two online screens in SCREENS.
        for (Class<? extends Activity> screen : ScreensTest.SCREENS.subList(1, 3)) {
            Activity match = Robolectric.buildActivity(screen).setup().get();
            LudoVsOnlineMultiView view = board(match);
            TextView timer = view.timer();
            // Attaching the board ran next on the user's turn, which set the clock to 30.
            assertEquals("30", timer.getText().toString());
            idle(1);
            assertEquals("29", timer.getText().toString());
            // A 5 with every token in the yard gives no move, so the turn passes: to colour 1 with
            // four players, to colour 2 with two.
            view.roll(5);
            assertEquals(view.players[1], view.turn);
            // Allows at most 1200 times 100 ms, or 120 seconds of looper time, for the remote
            // turns to come back to the user.
            for (int step = 0; step < 1200 && view.turn != 0; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(screen.getSimpleName(), 0, view.turn);
            // Leaving the user's turn set secondsLeft to zero, so the clock restarts at the full
            // 30.
            assertEquals("the clock starts again", "30", timer.getText().toString());
            tap(view, new int[]{7, 7});
            assertTrue(view.dice >= 1 && view.dice <= 6);
        }
        assertEquals(2, board(Robolectric.buildActivity(LudoOnlineTwoPlayer.class).setup().get()).players.length);
    }

    @Test
    public void whenThePlayersTimeRunsOutTheGameLeftDialogLeadsToTheMainScreen() {
        Activity match = Robolectric.buildActivity(LudoOnlineMultiActivity.class).setup().get();
        // Thirty one-second ticks bring secondsLeft to 0; the 31st second leaves a margin.
        idle(31);
        assertTrue(board(match).over);
        Dialog left = ShadowDialog.getLatestDialog();
        assertNull("the game-left dialog, not the game-over one", left.findViewById(R.id.txtwinnername));
        left.findViewById(R.id.btnexit).performClick();
        assertEquals(LudoMainActivity.class.getName(), shadowOf(match).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lets colour c bring its last token home and returns the game-over dialog. */
    static Dialog win(LudoVsOnlineMultiView view, int c) {
        view.turn = c;
        // Only token 3 can move, since 55 + 1 = 56, and HOME tokens never move.
        view.tokens[c] = new int[]{56, 56, 56, 55};
        view.roll(1);
        view.move(3);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theWinnerIsShownAndOnlyThePlayersWinPaysThePotOnExit() {
        Activity match = Robolectric.buildActivity(LudoOnlineTwoPlayer.class).setup().get();
        // Colour 0 is place 0, so the dialog shows the player's own name.
        Dialog over = win(board(match), 0);
        assertEquals("GuestHas Won", ((TextView) over.findViewById(R.id.txtwinnername)).getText().toString());
        // 1000 is the 500 fee times 2 players.
        assertEquals("Reward : 1000", ((TextView) over.findViewById(R.id.txtcoins)).getText().toString());
        over.findViewById(R.id.btnexit).performClick();
        // 4500 after the fee, plus the 1000 pot.
        assertEquals(5500, prefs.getLong("coins", 0));
        assertEquals(LudoMainActivity.class.getName(), shadowOf(match).getNextStartedActivity().getComponent().getClassName());

        match = Robolectric.buildActivity(LudoOnlineMultiActivity.class).setup().get();
        // Colour 3 is place 3 with four players, so the name is player3's, Ben.
        over = win(board(match), 3);
        assertEquals("BenHas Won", ((TextView) over.findViewById(R.id.txtwinnername)).getText().toString());
        assertEquals("Reward : 2000", ((TextView) over.findViewById(R.id.txtcoins)).getText().toString());
        over.findViewById(R.id.btnexit).performClick();
        // 5500 minus this match's 500 fee, with no pot because the winner is not the player.
        assertEquals(5000, prefs.getLong("coins", 0));
    }
}
