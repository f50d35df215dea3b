/*
 * On a tap, asks GameServer for one or three opponents and copies them and the saved player name
 * into the static Constants fields. It then opens the match screen, whose board reads those fields
 * when the game ends.
 */
package game.ludo.ludogame.newludo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import game.ludo.ludogame.R;
import game.ludo.ludogame.newludo.helper.Constants;
import game.ludo.ludogame.newludo.pojo.Result;
import game.ludo.ludogame.server.GameServer;

/** Finds the opponents of an online match on the game server and opens the match screen. */
public class SelectOnlinePlayers extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_online_players);
    }

    public void playTwo(View view) {
        // One opponent for the two-player screen; playFour asks for three.
        match(1, LudoOnlineTwoPlayer.class);
    }

    public void playFour(View view) {
        match(3, LudoOnlineMultiActivity.class);
    }

    /** Keeps the found opponents where the match screen reads them: player1 first, clockwise. */
    private void match(int opponents, Class<?> screen) {
        // The list is emptied first so that opponents from an earlier match never remain.
        Constants.celebplayer.clear();
        Constants.celebplayer.addAll(GameServer.findOpponents(opponents));
        Constants.selfname = getSharedPreferences("ludo_pref", MODE_PRIVATE).getString("playername", "Guest");
        // The result must hold at least one opponent, and three for the four-player call.
        Result player1 = Constants.celebplayer.get(0);
        Constants.player1fname = player1.fname;
        Constants.player1lname = player1.lname;
        Constants.player1img = player1.img;
        Constants.player1coins = player1.coins;
        // In a two-player match, the player2 and player3 fields keep whatever an earlier match
        // stored.
        if (opponents == 3) {
            Result player2 = Constants.celebplayer.get(1);
            Constants.player2fname = player2.fname;
            Constants.player2lname = player2.lname;
            Constants.player2img = player2.img;
            Constants.player2coins = player2.coins;
            Result player3 = Constants.celebplayer.get(2);
            Constants.player3fname = player3.fname;
            Constants.player3lname = player3.lname;
            Constants.player3img = player3.img;
            Constants.player3coins = player3.coins;
        }
        startActivity(new Intent(this, screen));
    }
}
