/*
 * Runs the online four-player Ludo match screen. It takes the entry fee from the stored coin
 * balance, fills the three opponent panels from static Constants fields and the local player's
 * panel from stored preferences, and hosts the board view bound from the layout. It also loads a
 * banner, an interstitial and a native ad, keeping the native ad in static fields so the exit
 * dialog can show it. Leaving goes through a confirm dialog that clears the stored "players" entry
 * and the celebplayer list, shows the interstitial if it is ready, and returns to
 * LudoMainActivity. The static gameoverDilaog and gameleftDilaog read dataProccessor, so they
 * depend on onCreate having assigned it first.
 */
package game.ludo.ludogame.newludo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import game.ludo.ludogame.R;
import game.ludo.ludogame.newludo.helper.Constants;
import game.ludo.ludogame.newludo.helper.CustomProgressDialog;
import game.ludo.ludogame.newludo.helper.IsNetworkConnection;
import game.ludo.ludogame.newludo.helper.MusicService;

import java.text.DecimalFormat;

public class LudoOnlineMultiActivity extends AppCompatActivity {

    @BindView(R.id.LudoVsCompView)
    LudoVsOnlineMultiView LudoVsCompView;
    @BindView(R.id.imgclosebtn)
    ImageView imgclosebtn;
    @BindView(R.id.player1img)
    ImageView player1img;
    @BindView(R.id.selfimg)
    ImageView selfimg;
    @BindView(R.id.playerprofile1)
    RelativeLayout playerprofile1;
    @BindView(R.id.player2img)
    ImageView player2img;
    @BindView(R.id.playerprofile2)
    RelativeLayout playerprofile2;
    @BindView(R.id.player3img)
    ImageView player3img;
    @BindView(R.id.playerprofile3)
    RelativeLayout playerprofile3;
    @BindView(R.id.selfprofile)
    RelativeLayout selfprofile;
    @BindView(R.id.txtplayer1coins)
    TextView txtplayer1coins;
    @BindView(R.id.txtplayername1)
    TextView txtplayername1;
    @BindView(R.id.layprofile1)
    LinearLayout layprofile1;
    @BindView(R.id.txtplayer2coins)
    TextView txtplayer2coins;
    @BindView(R.id.txtplayername2)
    TextView txtplayername2;
    @BindView(R.id.layprofile2)
    LinearLayout layprofile2;
    @BindView(R.id.txtplayer3coins)
    TextView txtplayer3coins;
    @BindView(R.id.txtplayername3)
    TextView txtplayername3;
    @BindView(R.id.layprofile3)
    LinearLayout layprofile3;
    @BindView(R.id.txtselfcoins)
    TextView txtselfcoins;
    @BindView(R.id.txtselfname)
    TextView txtselfname;
    @BindView(R.id.layself)
    LinearLayout layself;

    private int sdkVersion;
    /**
     * Set to true once setup in onCreate has run; nothing in this class sets it back.
     */
    static protected Boolean activityReady;

    /**
     * Public static handle to the local player's timer label, looked up in onCreate rather than
     * bound; it always points at the view of the most recently created instance.
     */
    public static TextView txttimerself;
    /**
     * Static preference helper that holds "coins", "playername", "playerimg" and "musicplay". It
     * is assigned in onCreate, and the static dialogs below read it, so they must run after an
     * instance has been created.
     */
    public static SharedPrefHelper dataProccessor;
    private InterstitialAd interstitialAd;
    /**
     * Raw "ludo_pref" preferences, used here only for the contains check on "playername" and for
     * removing "players" on exit.
     */
    public static SharedPreferences sp;

    TextView dialogNameText;
    Button rateButton,cancelButton,exitButton;

    public static CustomProgressDialog progressDialog;
    @BindView(R.id.adView)
    AdView adView;

    public static AdLoader.Builder builder;
    /**
     * Latest loaded native ad. Each new load replaces it, destroying the old one first, and
     * onDestroy releases it.
     */
    public static UnifiedNativeAd nativeAd;
    /**
     * Inflated view for nativeAd, filled by populateUnifiedNativeAdView. It stays null until the
     * first load succeeds, and showExitDialog attaches it only when it is non-null.
     */
    public static UnifiedNativeAdView nativeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ludo_online_multi);
        ButterKnife.bind(this);
        // Cached so that onWindowFocusChanged can check the API level without reading Build again.
        sdkVersion = Build.VERSION.SDK_INT;
        txttimerself = findViewById(R.id.txttimerself);
        sp = getSharedPreferences("ludo_pref", MODE_PRIVATE);
        dataProccessor = new SharedPrefHelper(this);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interad));
        progressDialog = new CustomProgressDialog();
        // Loading starts here so the interstitial has the whole match to become ready before the
        // exit button checks isLoaded.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        adView.loadAd(new AdRequest.Builder().build());

        /*deduct money from user account */
        long coins = dataProccessor.getLongValue("coins") - Constants.userentrybal;
        // The entry fee is taken from the stored balance when the match screen is first created
        // (not again when it is recreated), before SetPlayers() runs, so the balance shown already
        // excludes it. For example, 5000 coins with an entry fee of 500 stores and displays 4500.
        if (savedInstanceState == null) {
            dataProccessor.setLongValue("coins", coins);
        }

        // Native ad loading starts early because loading is asynchronous, and the exit dialog can
        // only show a view that has already arrived.
        loadnativead();

        activityReady = true;

        // When the music preference is on, the service is sent a "pause" action as the match
        // starts.
        if (dataProccessor.getCondi("musicplay")) {
            Intent i = new Intent(LudoOnlineMultiActivity.this, MusicService.class);
            i.setAction("pause");
            startService(i);
        }
        // Hides the system bars once at creation; onWindowFocusChanged applies a fuller flag set
        // each time the window gains focus.
        FullScreencall();

        imgclosebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });

        // Runs after the entry fee is deducted, so the local coin label shows the reduced balance.
        SetPlayers();
        // decodeFile returns null when the stored path is missing or cannot be decoded, and
        // setImageBitmap(null) then leaves the profile image empty.
        Bitmap image = BitmapFactory.decodeFile(dataProccessor.getString("playerimg"));
        selfimg.setImageBitmap(image);
        // The key is checked on sp but read through the helper; without a stored name the label
        // falls back to "Guest".
        if (sp.contains("playername")) {
            txtselfname.setText(dataProccessor.getString("playername"));
        } else {
            txtselfname.setText("Guest");
        }
    }

    /**
     * Fills the local coin label and the three opponent panels. The format groups digits by
     * thousands, so 1234567 shows as "1,234,567". The Picasso callbacks are empty, so a failed
     * image load leaves the ImageView as it was.
     */
    public void SetPlayers() {
        DecimalFormat formatter = new DecimalFormat("##,###,###");
        txtselfcoins.setText(formatter.format(dataProccessor.getLongValue("coins")));

        txtplayer1coins.setText(formatter.format(Constants.player1coins));
        txtplayername1.setText(Constants.player1fname + " " + Constants.player1lname);
        Picasso.with(this).load(Constants.player1img).into(player1img, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });

        txtplayer2coins.setText(formatter.format(Constants.player2coins));
        txtplayername2.setText(Constants.player2fname + " " + Constants.player2lname);
        Picasso.with(this).load(Constants.player2img).into(player2img, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });

        txtplayer3coins.setText(formatter.format(Constants.player3coins));
        txtplayername3.setText(Constants.player3fname + " " + Constants.player3lname);
        Picasso.with(this).load(Constants.player3img).into(player3img, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the match directly; it opens the same confirm dialog as the close
        // button.
        showExitDialog();
    }

    /**
     * Builds and shows the exit confirmation, which cannot be dismissed by back or an outside tap
     * because it is not cancelable. Each button empties adFrame before closing, so the shared
     * native ad view has no parent and can be added to the next dialog.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog_layout);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Together with the next line, this keeps the dialog from taking focus and copies the
        // activity's system UI flags, so the bars stay hidden while the dialog is up.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
        final FrameLayout adFrame = dialog.findViewById(R.id.ad_frame1);
        // If no ad view exists yet, the load started here finishes later, so this dialog shows an
        // ad only when an earlier load has already finished.
        if (IsNetworkConnection.checkNetworkConnection(this)) {
            if (nativeadView == null) {
                loadnativead();
            }
            if (nativeadView != null) {
                // A view can have only one parent, so the frame is cleared before the shared ad
                // view is added.
                adFrame.removeAllViews();
                adFrame.addView(nativeadView);
            }
        }

        dialogNameText = dialog.findViewById(R.id.txtname);
        rateButton = dialog.findViewById(R.id.btnrate);
        cancelButton = dialog.findViewById(R.id.btncancel);
        exitButton = dialog.findViewById(R.id.btnexit);
        dialogNameText.setText("Do you want to exit game?????");
        // The text is set and then hidden, so the dialog shows only its layout and buttons.
        dialogNameText.setVisibility(View.GONE);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adFrame.removeAllViews();
                // Opens this app's store page through a plain ACTION_VIEW intent and leaves the
                // match running underneath.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                dialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                adFrame.removeAllViews();
                // Clears the saved player list and the celebplayer list so the next match starts
                // fresh. The entry fee taken in onCreate is not returned.
                if (sp.contains("players")) {
                    sp.edit().remove("players").apply();
                }
                if (Constants.celebplayer.size() > 0) {
                    Constants.celebplayer.clear();
                }
                // The listener is set before show so that closing the interstitial carries out the
                // same navigation as the branch below, where no ad is ready.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(LudoOnlineMultiActivity.this, LudoMainActivity.class);
                        // CLEAR_TOP removes the activities above LudoMainActivity when it is
                        // already in the task, and finish also ends this one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        dialog.dismiss();
                        finish();
                    }
                });

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(LudoOnlineMultiActivity.this, LudoMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    dialog.dismiss();
                    finish();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only clears the frame and closes the dialog, so the match continues.
                adFrame.removeAllViews();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Binds each asset view to adView so the SDK can track it. The icon is hidden when the ad has
     * none, and the headline, call-to-action and advertiser are set without null checks.
     */
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view. Media content will be populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);

        Button button = adView.findViewById(R.id.ad_call_to_action);
        button.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(button);

        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        if (nativeAd.getIcon() != null) {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            adView.setIconView(icon);
        } else
            icon.setVisibility(View.GONE);

        TextView advertiser = adView.findViewById(R.id.ad_advertiser);
        advertiser.setText(nativeAd.getAdvertiser());
        adView.setAdvertiserView(advertiser);

        if (mediaView != null) {
            // The media view adds its image child itself, so the listener catches that child as it
            // is added and stretches it with FIT_XY to fill the frame.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });
        }
        // This is called after every asset view is registered, so the SDK sees the full set when
        // it attaches the ad.
        adView.setNativeAd(nativeAd);
    }

    public void FullScreencall() {
        // On API 12 to 18 the navigation and status bars are hidden. On API 19 and above the
        // navigation bar is hidden with sticky immersive mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Each call builds a new loader and returns at once. The result arrives in
     * onUnifiedNativeAdLoaded, which swaps in the new ad and view.
     */
    public void loadnativead() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativead));
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Destroy the previous ad before replacing it.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        // Inflated with no parent so that the exit dialog can attach it to its own
                        // frame later.
                        nativeadView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.nativeadlayout, null);
                        populateUnifiedNativeAdView(nativeAd, nativeadView);
                    }
                });

        // None of these callbacks add behaviour. On failure nativeAd and nativeadView keep
        // whatever an earlier load left, which may be null.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Destroys the native ad and drops the ad view, which holds this activity, once the screen is
     * finished.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        nativeadView = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied on every focus gain, so the bars are hidden again after anything that brought
        // them back, such as a dialog closing.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Shows the match result. The winner image is chosen in order: "default" gives the built-in
     * picture, a winner name equal to Constants.selfname (ignoring case) gives the local stored
     * photo, and any other name loads winnerimg as a URL. The winner name is compared with
     * selfname again on exit.
     */
    public static void gameoverDilaog(final Context context, final String winner, String winnerimg, final int coins) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.onlinegameover_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        ImageView winimg = dialog.findViewById(R.id.winimg);
        TextView txtwinnername = dialog.findViewById(R.id.txtwinnername);
        TextView txtcoins = dialog.findViewById(R.id.txtcoins);
        Button btnexit = dialog.findViewById(R.id.btnexit);
        Button replaybtn = dialog.findViewById(R.id.btnplayagain1);
        if (winnerimg.equalsIgnoreCase("default")) {
            winimg.setImageResource(R.drawable.player_default_img);
        } else if (Constants.selfname.equalsIgnoreCase(winner)) {
            Bitmap image = BitmapFactory.decodeFile(dataProccessor.getString("playerimg"));
            winimg.setImageBitmap(image);
        } else {
            Picasso.with(context).load(winnerimg).into(winimg, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
        }
        txtwinnername.setText(winner + "Has Won");
        txtcoins.setText("Reward : " + coins);

        // The replay button is hidden, so its listener below only runs if something else makes the
        // button visible.
        replaybtn.setVisibility(View.GONE);
        replaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, SelectOnlinePlayers.class));
                dialog.dismiss();
            }
        });

        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reward is credited only when exit is pressed and the winner is the local
                // player. For example, a balance of 4500 and a reward of 2000 store 6500; other
                // players' wins leave the balance unchanged.
                if(Constants.selfname.equalsIgnoreCase(winner)) {
                    /*if user win this game save the coins in shared preference*/
                    long balance = dataProccessor.getLongValue("coins") + coins;
                    dataProccessor.setLongValue("coins", balance);
                }
                Intent i = new Intent(context,LudoMainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shows the game-left dialog. Unless winnerimg is "default", it shows the local player's
     * stored photo, whatever URL was passed. Its exit button returns to LudoMainActivity without
     * changing the coin balance.
     */
    public static void gameleftDilaog(final Context context, String winnerimg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.onlinegameleft_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        ImageView winimg = dialog.findViewById(R.id.winimg);
        Button btnexit = dialog.findViewById(R.id.btnexit);
        Button replaybtn = dialog.findViewById(R.id.btnplayagain1);
        if (winnerimg.equalsIgnoreCase("default")) {
            winimg.setImageResource(R.drawable.player_default_img);
        } else {
            Bitmap image = BitmapFactory.decodeFile(dataProccessor.getString("playerimg"));
            winimg.setImageBitmap(image);
        }

        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,LudoMainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
