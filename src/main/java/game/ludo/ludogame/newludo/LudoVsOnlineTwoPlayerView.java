/*
 * Narrows the four-player online board to two colours by replacing players after construction, and
 * points the clock and dialogs at the two-player activity's static members.
 */
package game.ludo.ludogame.newludo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The board of a two-player online match: the player is red against Constants.player1 on yellow,
 * the opposite corner.
 */
public class LudoVsOnlineTwoPlayerView extends LudoVsOnlineMultiView {

    public LudoVsOnlineTwoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns alternate between 0 and 2; place(2) is 1, so a yellow winner takes player1's name
        // and image.
        players = new int[]{0, 2};
    }

    @Override
    TextView timer() {
        return LudoOnlineTwoPlayer.txttimerself;
    }

    @Override
    void overDialog(String winner, String image, int reward) {
        LudoOnlineTwoPlayer.gameoverDilaog(getContext(), winner, image, reward);
    }

    @Override
    void leftDialog(String image) {
        LudoOnlineTwoPlayer.gameleftDilaog(getContext(), image);
    }
}
