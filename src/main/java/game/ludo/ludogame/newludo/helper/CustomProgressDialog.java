package game.ludo.ludogame.newludo.helper;

import android.support.v4.app.DialogFragment;

/** The progress dialog that the game screens keep ready; none of them shows it yet. */
public class CustomProgressDialog extends DialogFragment {
}
