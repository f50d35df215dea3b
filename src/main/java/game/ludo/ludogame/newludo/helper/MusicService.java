/*
 * A started, unbound service that owns one looping MediaPlayer from onCreate to onDestroy. Every
 * startService call reaches onStartCommand, which pauses or starts that same player.
 */
package game.ludo.ludogame.newludo.helper;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import game.ludo.ludogame.R;

/** Plays the background music in a loop; the "pause" action pauses it, any other start plays it. */
public class MusicService extends Service {
    MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        player = MediaPlayer.create(this, R.raw.music);
        player.setLooping(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which a START_STICKY restart can deliver, falls to the else branch and
        // plays.
        if (intent != null && "pause".equals(intent.getAction())) {
            if (player.isPlaying()) {
                player.pause();
            }
        } else {
            player.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused.
        return null;
    }
}
