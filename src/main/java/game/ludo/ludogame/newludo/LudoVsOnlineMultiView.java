/*
 * Reuses the computer board's turn loop and changes where moves come from: the user still throws
 * locally, while other colours' throws and token choices come from GameServer. A per-turn
 * countdown hangs on next, which every roll, move, attach and detach already calls.
 * Screen-specific pieces go through timer, overDialog and leftDialog, so a subclass can redirect
 * them.
 */
package game.ludo.ludogame.newludo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import game.ludo.ludogame.newludo.helper.Constants;
import game.ludo.ludogame.server.GameServer;

import java.util.List;

/**
 * The board of a four-player online match: the player is red, Constants.player1, player2 and
 * player3 are green, yellow and blue. The opponents' throws and moves come from the game server;
 * the player's own turn is timed.
 */
public class LudoVsOnlineMultiView extends LudoVsCompView {
    static final int TURN_SECONDS = 30;
    /** Seconds left of the player's turn; 0 while the turn is another player's. */
    int secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decrements before showing, so the label reads 29 one second after the turn starts.
            timer().setText(String.valueOf(--secondsLeft));
            if (secondsLeft > 0) {
                postDelayed(this, 1000);
            } else {
                // the player let the time run out and has left the match
                over = true;
                next();
                leftDialog(selfImage());
            }
        }
    };

    public LudoVsOnlineMultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int throwFor(int c) {
        return c == 0 ? super.throwFor(c) : GameServer.remoteThrow();
    }

    @Override
    int choose(List<Integer> moves) {
        return GameServer.remoteMove(moves);
    }

    /** The clock runs from when the turn comes to the player until it passes on. */
    @Override
    void next() {
        super.next();
        // Leaving the user's turn stops the tick and sets secondsLeft to zero, which lets the next
        // user turn start again at 30.
        if (over || turn != 0) {
            removeCallbacks(tick);
            secondsLeft = 0;
        } else if (secondsLeft == 0) {
            secondsLeft = TURN_SECONDS;
            timer().setText(String.valueOf(secondsLeft));
            postDelayed(tick, 1000);
        }
    }

    /** The winner takes the pot, every player's entry fee. */
    @Override
    void gameOver(int winner) {
        String[] names = {Constants.selfname, Constants.player1fname, Constants.player2fname, Constants.player3fname};
        String[] images = {selfImage(), Constants.player1img, Constants.player2img, Constants.player3img};
        int i = place(winner);
        // i is the winner's place in turn order, matching the arrays above; for example, 4 players
        // times a 500 fee gives a reward of 2000.
        overDialog(names[i], images[i], Constants.userentrybal * players.length);
    }

    String selfImage() {
        return getContext().getSharedPreferences("ludo_pref", Context.MODE_PRIVATE).getString("playerimg", "default");
    }

    TextView timer() {
        return LudoOnlineMultiActivity.txttimerself;
    }

    void overDialog(String winner, String image, int reward) {
        LudoOnlineMultiActivity.gameoverDilaog(getContext(), winner, image, reward);
    }

    void leftDialog(String image) {
        LudoOnlineMultiActivity.gameleftDilaog(getContext(), image);
    }
}
