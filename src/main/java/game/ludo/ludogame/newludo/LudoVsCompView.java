/*
 * Keeps the whole game in plain fields and changes it only through roll and move, which both end
 * with next and invalidate. The user's turn advances from taps. Any other colour's turn advances
 * from the auto runnable that next posts, so the computer throws and then moves in two delayed
 * steps. Positions are steps from each colour's start, and only cell, TRACK and turned convert
 * them to grid cells.
 */
package game.ludo.ludogame.newludo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The Ludo board of the game against the computer, on a 15 x 15 grid: red's yard bottom-left, then
 * clockwise green, yellow and blue. The user plays red: a tap on the die in the centre throws it, a
 * tap on a token that may move moves it. The computer plays the other colours by itself.
 */
public class LudoVsCompView extends View {
    /**
     * YARD lies below every track step, and HOME is one past step 55, the top of the home column.
     * PAUSE_MS is in milliseconds.
     */
    static final int YARD = -1, HOME = 56, PAUSE_MS = 800;
    static final int[] COLOURS = {0xFFE53935, 0xFF43A047, 0xFFFDD835, 0xFF1E88E5};
    /** The 52 track squares clockwise from red's start; each colour's quarter is red's, turned. */
    static final int[][] TRACK = new int[52][];

    static {
        int[][] red = {{6, 13}, {6, 12}, {6, 11}, {6, 10}, {6, 9}, {5, 8}, {4, 8}, {3, 8}, {2, 8}, {1, 8}, {0, 8}, {0, 7}, {0, 6}};
        for (int i = 0; i < 52; i++) {
            // i / 13 picks the colour and i % 13 the square of red's quarter; for example, i = 14
            // turns red[1], (6, 12), once to (2, 6).
            TRACK[i] = turned(red[i % 13][0], red[i % 13][1], i / 13);
        }
    }

    /** Each token's steps from its yard: YARD, 0 to 50 on the track, 51 to 55 up its home column, HOME. */
    final int[][] tokens = new int[4][4];
    /** The colours in play, in turn order; the user is red, 0. */
    int[] players = {0, 1, 2, 3};
    /**
     * turn is a colour number, not an index into players, and place converts it. dice keeps the
     * last throw and is 0 before the first one.
     */
    int turn, dice;
    /**
     * thrown is true only between a throw that left a move and that move; over stops both taps and
     * computer play.
     */
    boolean thrown, over;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Does one half of a computer turn per run; roll and move call next, which posts it again
     * while the turn is not the user's.
     */
    private final Runnable auto = new Runnable() {
        @Override
        public void run() {
            if (!thrown) {
                roll(throwFor(turn));
            } else {
                move(choose(movable()));
            }
        }
    };

    public LudoVsCompView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int[] colour : tokens) {
            Arrays.fill(colour, YARD);
        }
    }

    /** Cell (x, y) of red's part of the board, turned clockwise to colour c's part. */
    static int[] turned(int x, int y, int c) {
        for (int i = 0; i < c; i++) {
            int t = x;
            x = 14 - y;
            y = t;
        }
        return new int[]{x, y};
    }

    /** The cell of token t of colour c: in its yard, on the track, up its home column or home. */
    int[] cell(int c, int t) {
        int s = tokens[c][t];
        if (s == YARD) {
            // Red's slots are token 0 at (1, 10), token 1 at (4, 10), token 2 at (1, 13) and token
            // 3 at (4, 13).
            return turned(t % 2 == 0 ? 1 : 4, t < 2 ? 10 : 13, c);
        }
        // Steps 51 to 56 climb column 7 from row 13 to row 8, so home lies on the die. Track steps
        // add 13 squares per colour, modulo 52.
        return s > 50 ? turned(7, 64 - s, c) : TRACK[(13 * c + s) % 52];
    }

    /** A token leaves its yard only with a 6, and reaches home only with the exact throw. */
    boolean canMove(int c, int t, int d) {
        return tokens[c][t] == YARD ? d == 6 : tokens[c][t] + d <= HOME;
    }

    List<Integer> movable() {
        List<Integer> moves = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            if (canMove(turn, t, dice)) {
                moves.add(t);
            }
        }
        return moves;
    }

    /** Where token t of the player whose turn it is lands with the thrown number. */
    int target(int t) {
        return tokens[turn][t] == YARD ? 0 : tokens[turn][t] + dice;
    }

    /** The track square at step s of colour c; -1 off the track and on the safe starts and stars. */
    static int open(int c, int s) {
        int square = (13 * c + s) % 52;
        // Square 13c is colour c's start and 13c + 8 is its star; for example, green's step 47 is
        // (13 + 47) % 52 = 8, a star.
        return s < 0 || s > 50 || square % 13 == 0 || square % 13 == 8 ? -1 : square;
    }

    /** Whether colour c at step s hits other colours' tokens; with send, they go back to their yards. */
    boolean hits(int c, int s, boolean send) {
        boolean hit = false;
        int square = open(c, s);
        for (int o : players) {
            for (int u = 0; u < 4; u++) {
                // square is checked first, so the -1 of yard and home-column tokens never matches.
                // Every other colour's token on the square is found, so one landing can hit
                // several.
                if (o != c && square >= 0 && open(o, tokens[o][u]) == square) {
                    hit = true;
                    if (send) {
                        tokens[o][u] = YARD;
                    }
                }
            }
        }
        return hit;
    }

    /** The die is thrown for the player whose turn it is; with no allowed move the turn passes. */
    void roll(int d) {
        dice = d;
        // With no move the turn passes at once, and dice still shows the throw.
        thrown = !movable().isEmpty();
        if (!thrown) {
            turn = following();
        }
        next();
        invalidate();
    }

    /** Token t of the player whose turn it is moves by the throw; a 6 gives another throw. */
    void move(int t) {
        int c = turn;
        tokens[c][t] = target(t);
        // Runs after the move so it tests the landing square; a token entering at step 0 sits on a
        // safe start and hits nothing.
        hits(c, tokens[c][t], true);
        thrown = false;
        over = true;
        for (int s : tokens[c]) {
            over &= s == HOME;
        }
        // A 6 keeps the turn; after the winning move the turn also stays, and next schedules
        // nothing because over is set.
        if (dice != 6 && !over) {
            turn = following();
        }
        next();
        invalidate();
        if (over) {
            gameOver(c);
        }
    }

    int place(int c) {
        int i = 0;
        // c must be in players, otherwise i runs past the end and the array access throws.
        while (players[i] != c) {
            i++;
        }
        return i;
    }

    int following() {
        return players[(place(turn) + 1) % players.length];
    }

    /** The other players' turns are played after a short pause; the user's waits for a tap. */
    void next() {
        // Because the old step is removed first, at most one computer step is queued, even when a
        // throw is forced from outside.
        removeCallbacks(auto);
        if (!over && turn != 0) {
            postDelayed(auto, PAUSE_MS);
        }
    }

    int throwFor(int c) {
        return random.nextInt(6) + 1;
    }

    /** The computer sends a token back when it can, else moves its most advanced token. */
    int choose(List<Integer> moves) {
        // moves must not be empty; auto calls this only when thrown is set, and roll sets thrown
        // only when a move exists.
        int best = moves.get(0);
        for (int t : moves) {
            // The first capturing token returns at once; otherwise the strict > keeps the earliest
            // of equally advanced tokens.
            if (hits(turn, target(t), false)) {
                return t;
            }
            if (tokens[turn][t] > tokens[turn][best]) {
                best = t;
            }
        }
        return best;
    }

    void gameOver(int winner) {
        LudoVsCompActivity.gameoverDilaog(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        next();
    }

    /** The game stops when the board leaves the window. */
    @Override
    protected void onDetachedFromWindow() {
        over = true;
        next();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !over && turn == 0) {
            // The height is scaled by the width too, which holds because onMeasure makes the view
            // square.
            int x = (int) (event.getX() * 15 / getWidth()), y = (int) (event.getY() * 15 / getWidth());
            if (!thrown && x >= 6 && x <= 8 && y >= 6 && y <= 8) {
                roll(throwFor(turn));
            } else if (thrown) {
                for (int t : movable()) {
                    // Among tokens that share the tapped cell, the first allowed one in token
                    // order moves.
                    if (Arrays.equals(cell(turn, t), new int[]{x, y})) {
                        move(t);
                        break;
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float u = getWidth() / 15f, mid = getWidth() / 2f;
        canvas.drawColor(Color.WHITE);
        for (int c = 0; c < 4; c++) {
            // red's part of the board, turned to colour c's corner
            canvas.save();
            // This is the same quarter turn that turned applies, so the rectangles written for red
            // land in colour c's corner.
            canvas.rotate(90 * c, mid, mid);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOURS[c]);
            canvas.drawRect(0, 9 * u, 6 * u, 15 * u, paint);
            canvas.drawRect(7 * u, 9 * u, 8 * u, 14 * u, paint);
            canvas.drawRect(6 * u, 13 * u, 7 * u, 14 * u, paint);
            paint.setColor(Color.WHITE);
            canvas.drawRect(u / 2, 9.5f * u, 5.5f * u, 14.5f * u, paint);
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(2 * u, 8 * u, 3 * u, 9 * u, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            for (int i = 0; i < 18; i++) {
                // Values of i from 13 to 17 outline the home column, (7, 9) to (7, 13).
                int[] square = i < 13 ? TRACK[i] : new int[]{7, i - 4};
                canvas.drawRect(square[0] * u, square[1] * u, square[0] * u + u, square[1] * u + u, paint);
            }
            canvas.restore();
        }
        // the die, in the colour of the player whose turn it is
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOURS[turn]);
        canvas.drawRect(6 * u, 6 * u, 9 * u, 9 * u, paint);
        for (int c : players) {
            for (int t = 0; t < 4; t++) {
                int[] at = cell(c, t);
                // tokens on one cell are set a little apart
                float x = (at[0] + 0.5f) * u + (t - 1.5f) * u / 10, y = (at[1] + 0.5f) * u;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(COLOURS[c]);
                canvas.drawCircle(x, y, u / 3, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(x, y, u / 3, paint);
            }
        }
        if (dice > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(1.5f * u);
            paint.setTextAlign(Paint.Align.CENTER);
            // The paint is still black from the last token outline, so the number is drawn black
            // on the die.
            canvas.drawText(String.valueOf(dice), mid, mid + u / 2, paint);
        }
    }
}
