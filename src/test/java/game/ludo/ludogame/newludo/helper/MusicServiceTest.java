/*
 * Checks how MusicService handles start commands: a start with a plain Intent begins playback, and
 * a second start carrying the pause action stops the same player.
 */
package game.ludo.ludogame.newludo.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    @Test
    public void playsWhenStartedAndPausesOnThePauseAction() {
        // The shadow player needs media info for its data source, so every source is given a 1000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<MusicService> music = Robolectric.buildService(MusicService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(music.get().player.isPlaying());
        music.withIntent(new Intent("pause")).startCommand(0, 2);
        assertFalse(music.get().player.isPlaying());
    }
}
