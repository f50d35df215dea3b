// Stand-in for the game's online server, which does not run here: it finds opponents for a match
// and plays their turns on this device, with no network.
package game.ludo.ludogame.server;

import game.ludo.ludogame.newludo.pojo.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GameServer {
    private static final Random random = new Random();
    private static final String[] FIRST_NAMES = {"Asha", "Ben", "Chen", "Dara", "Emil", "Farah", "Gopal", "Hana"};
    private static final String[] LAST_NAMES = {"Rao", "Smith", "Li", "Okafor", "Berg", "Haddad"};

    /** Matchmaking: that many opponents with distinct names, each with a balance and no picture. */
    public static List<Result> findOpponents(int count) {
        List<String> names = new ArrayList<>(Arrays.asList(FIRST_NAMES));
        Collections.shuffle(names, random);
        List<Result> opponents = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String lname = LAST_NAMES[random.nextInt(LAST_NAMES.length)];
            opponents.add(new Result(names.get(i), lname, "default", 1000 + 100L * random.nextInt(1000)));
        }
        return opponents;
    }

    /** A remote player's throw of the die. */
    public static int remoteThrow() {
        return random.nextInt(6) + 1;
    }

    /** Which of the tokens that the rules allow the remote player moves. */
    public static int remoteMove(List<Integer> allowed) {
        return allowed.get(random.nextInt(allowed.size()));
    }
}
