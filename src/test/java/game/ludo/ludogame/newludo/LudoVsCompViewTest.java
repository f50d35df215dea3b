/*
 * Robolectric tests that feed the board fixed throws through roll and move, tap cells as a user
 * would, and advance the main looper so the computer's posted steps run. Some use the board inside
 * LudoVsCompActivity, others a bare view.
 */
package game.ludo.ludogame.newludo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import game.ludo.ludogame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LudoVsCompViewTest {
    /**
     * A bare board in no window; tests that use it call roll and move themselves.
     */
    private final LudoVsCompView board = new LudoVsCompView(RuntimeEnvironment.getApplication(), null);

    /** Taps the middle of a cell of the board. */
    static void tap(LudoVsCompView view, int[] cell) {
        float unit = view.getWidth() / 15f;
        // Inverts onTouchEvent's mapping: the cell plus one half, times width / 15, hits the
        // cell's centre.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (cell[0] + 0.5f) * unit, (cell[1] + 0.5f) * unit, 0));
    }

    static void idle(long seconds) {
        // Runs every posted runnable, such as a computer step, that falls due within the given
        // seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void userTapsToThrowAndMoveThenTheComputerPlaysItsThreeColours() {
        LudoVsCompActivity game = Robolectric.buildActivity(LudoVsCompActivity.class).setup().get();
        LudoVsCompView view = game.LudoVsCompView;
        tap(view, new int[]{7, 7});
        assertTrue(view.dice >= 1 && view.dice <= 6);

        // The random first throw may have passed the turn; forcing turn 0 and calling roll(6)
        // resets it, and roll's next drops any computer step already posted.
        view.turn = 0;
        view.roll(6);
        // Red token 2 waits at (1, 13); after this move the 6 keeps the turn with the user.
        tap(view, view.cell(0, 2));
        assertEquals(0, view.tokens[0][2]);
        view.roll(4);
        tap(view, view.cell(0, 2));
        assertEquals(4, view.tokens[0][2]);
        assertEquals(1, view.turn);
        idle(120);
        assertEquals("the computer hands the turn back to the user", 0, view.turn);
        assertFalse(view.thrown);
    }

    @Test
    public void aTokenLeavesItsYardOnlyOnASixAndNoAllowedMovePassesTheTurn() {
        // All tokens are in the yard and the throw is 5, so there is no move and green is to play.
        board.roll(5);
        assertFalse(board.thrown);
        assertEquals(1, board.turn);
        board.roll(6);
        assertEquals(Arrays.asList(0, 1, 2, 3), board.movable());
        board.move(1);
        assertEquals(0, board.tokens[1][1]);
        // Green's start is red's (6, 13) turned once.
        assertArrayEquals(new int[]{1, 6}, board.cell(1, 1));
        assertEquals("a 6 gives another throw", 1, board.turn);
        board.roll(2);
        board.move(1);
        assertEquals(2, board.turn);
    }

    @Test
    public void homeTakesTheExactThrow() {
        board.tokens[0][0] = 53;
        assertFalse(board.canMove(0, 0, 4));
        board.roll(3);
        board.move(0);
        assertEquals(LudoVsCompView.HOME, board.tokens[0][0]);
    }

    @Test
    public void landingOnAnotherColourSendsItHomeButNotOnASafeSquare() {
        board.tokens[0][0] = 2;
        board.tokens[0][1] = 5;
        board.tokens[1][0] = 44;
        board.tokens[1][1] = 47;
        assertArrayEquals(board.cell(0, 1), board.cell(1, 0));
        board.roll(3);
        // Red token 0 at 2 plus 3 reaches square 5, where green's step 44 sits, since (13 + 44) %
        // 52 = 5.
        assertEquals("the computer prefers a capture", 0, board.choose(board.movable()));
        board.move(0);
        assertEquals(LudoVsCompView.YARD, board.tokens[1][0]);
        board.turn = 0;
        // dice is still 3, so red token 1 goes from 5 to 8, the star square it shares with green's
        // step 47.
        board.move(1);
        assertArrayEquals(board.cell(0, 1), board.cell(1, 1));
        assertEquals("the star square is safe", 47, board.tokens[1][1]);
        board.turn = 0;
        board.roll(1);
        // Neither 6 nor 9 captures, so token 1, at the higher step 8, is chosen over token 0 at 5.
        assertEquals("else its most advanced token", 1, board.choose(board.movable()));
    }

    @Test
    public void theLastTokenHomeOpensGameOverWhosePlayAgainRestarts() {
        LudoVsCompActivity game = Robolectric.buildActivity(LudoVsCompActivity.class).setup().get();
        LudoVsCompView view = game.LudoVsCompView;
        view.tokens[0] = new int[]{56, 56, 56, 50};
        // 50 + 6 = 56 is the only move, and it completes the fourth token.
        view.roll(6);
        view.move(3);
        assertTrue(view.over);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnplayagain1).performClick();
        Intent again = shadowOf(game).getNextStartedActivity();
        assertEquals(LudoVsCompActivity.class.getName(), again.getComponent().getClassName());
        assertNotEquals(0, again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
