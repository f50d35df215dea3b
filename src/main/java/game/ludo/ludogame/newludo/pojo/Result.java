/*
 * An immutable opponent record: four public final fields set once by the constructor and copied
 * one by one into Constants by SelectOnlinePlayers.
 */
package game.ludo.ludogame.newludo.pojo;

/** An opponent that the game server found for an online match. */
public class Result {
    public final String fname;
    public final String lname;
    /** The picture's URL, or "default" when the opponent has none. */
    public final String img;
    public final long coins;

    public Result(String fname, String lname, String img, long coins) {
        this.fname = fname;
        this.lname = lname;
        this.img = img;
        this.coins = coins;
    }
}
