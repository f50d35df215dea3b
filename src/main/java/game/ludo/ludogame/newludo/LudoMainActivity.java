/*
 * Reads the "musicplay" switch through SharedPrefHelper to decide whether to start MusicService,
 * and otherwise only routes two buttons to the computer game and to online player selection.
 */
package game.ludo.ludogame.newludo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import game.ludo.ludogame.R;
import game.ludo.ludogame.newludo.helper.MusicService;

/** The launcher screen: play against the computer, or play online. */
public class LudoMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ludo_main);
        // The background music plays only when "musicplay" is set; the game screens pause it.
        if (new SharedPrefHelper(this).getCondi("musicplay")) {
            // If the service is already running, this start reaches onStartCommand again and plays
            // rather than pauses.
            startService(new Intent(this, MusicService.class));
        }
    }

    public void playComputer(View view) {
        startActivity(new Intent(this, LudoVsCompActivity.class));
    }

    public void playOnline(View view) {
        startActivity(new Intent(this, SelectOnlinePlayers.class));
    }
}
