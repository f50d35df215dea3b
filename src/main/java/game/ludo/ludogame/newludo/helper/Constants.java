/*
 * Static fields that SelectOnlinePlayers fills and the online screens and boards read; they keep
 * their values for the life of the process unless overwritten.
 */
package game.ludo.ludogame.newludo.helper;

import game.ludo.ludogame.newludo.pojo.Result;

import java.util.ArrayList;

/** What the screens of one online match share: the fee, the player's name and the opponents. */
public class Constants {
    /** The entry fee of an online match, taken from "coins" when the match screen opens. */
    public static int userentrybal = 500;
    public static String selfname = "Guest";
    public static String player1fname, player1lname, player1img;
    public static String player2fname, player2lname, player2img;
    public static String player3fname, player3lname, player3img;
    /**
     * Balances are long, as Result.coins is.
     */
    public static long player1coins, player2coins, player3coins;
    /** The opponents of the current match, as the game server found them. */
    public static ArrayList<Result> celebplayer = new ArrayList<>();
}
