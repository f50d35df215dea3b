/*
 * Runs the screen for an online Ludo match against one opponent. The board view comes from the
 * layout, and this activity charges the entry fee, fills the local player's card and the second
 * profile card, keeps the window immersive, and serves banner, interstitial and native ads. The
 * close image and the back key both open an exit dialog. That dialog reuses a static native ad
 * view that loadnativead fills later, so the first dialog can show no ad while a later one shows
 * it. The static gameoverDilaog and gameleftDilaog read the static dataProccessor, so onCreate
 * must run before either is called.
 */
package game.ludo.ludogame.newludo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.squareup.picasso.Picasso;

import game.ludo.ludogame.R;
import game.ludo.ludogame.newludo.helper.Constants;
import game.ludo.ludogame.newludo.helper.CustomProgressDialog;
import game.ludo.ludogame.newludo.helper.IsNetworkConnection;
import game.ludo.ludogame.newludo.helper.MusicService;

import java.text.DecimalFormat;

public class LudoOnlineTwoPlayer extends AppCompatActivity {

    @BindView(R.id.LudoVsCompView)
    LudoVsOnlineTwoPlayerView LudoVsCompView;
    @BindView(R.id.player2img)
    ImageView player2img;
    @BindView(R.id.txtplayer2coins)
    TextView txtplayer2coins;
    @BindView(R.id.txtplayername2)
    TextView txtplayername2;
    @BindView(R.id.playerprofile2)
    RelativeLayout playerprofile2;
    @BindView(R.id.selfimg)
    ImageView selfimg;
    @BindView(R.id.txtselfcoins)
    TextView txtselfcoins;
    @BindView(R.id.txtselfname)
    TextView txtselfname;
    @BindView(R.id.selfprofile)
    RelativeLayout selfprofile;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.imgclosebtn)
    ImageView imgclosebtn;
    @BindView(R.id.layprofile1)
    LinearLayout layprofile1;
    @BindView(R.id.player1img)
    ImageView player1img;
    @BindView(R.id.txtplayername1)
    TextView txtplayername1;
    @BindView(R.id.txtplayer1coins)
    TextView txtplayer1coins;
    @BindView(R.id.playerprofile1)
    RelativeLayout playerprofile1;
    @BindView(R.id.layprofile2)
    LinearLayout layprofile2;
    @BindView(R.id.layself)
    LinearLayout layself;
    @BindView(R.id.layprofile3)
    LinearLayout layprofile3;
    @BindView(R.id.player3img)
    ImageView player3img;
    @BindView(R.id.txtplayername3)
    TextView txtplayername3;
    @BindView(R.id.txtplayer3coins)
    TextView txtplayer3coins;
    @BindView(R.id.playerprofile3)
    RelativeLayout playerprofile3;

    /**
     * Static so the static dialog methods can reach them; each onCreate replaces them with ones
     * built from the newest instance.
     */
    public static SharedPreferences sp;
    public static SharedPrefHelper dataProccessor;
    /**
     * Static, so it is looked up by id in onCreate rather than bound by ButterKnife, which does
     * not bind static fields.
     */
    public static TextView txttimerself;
    TextView exitMessageView;
    Button rateButton;
    Button cancelButton;
    Button exitButton;
    public static CustomProgressDialog progressDialog;
    /**
     * Written by the native ad load callback and read by showExitDialog. Being static, it outlives
     * a single dialog until onDestroy sets it to null.
     */
    public static UnifiedNativeAdView nativeadView;
    /**
     * The ad shown in nativeadView; when a new ad replaces it, the old one is destroyed before the
     * field is overwritten.
     */
    private UnifiedNativeAd nativeAd;
    private InterstitialAd interstitialAd;
    /**
     * Cached in onCreate and read by onWindowFocusChanged.
     */
    private int sdkVersion;

    /**
     * Set to true when the game starts.
     */
    protected static Boolean gameActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ludo_online_two_player);
        // Must follow setContentView, or the @BindView fields stay null and every later use of
        // them fails.
        ButterKnife.bind(this);

        sp = getSharedPreferences("ludo_pref", Context.MODE_PRIVATE);
        dataProccessor = new SharedPrefHelper(this);

        txttimerself = findViewById(R.id.txttimerselftwo);


        // When the stored "musicplay" flag is set, a "pause" action is sent to MusicService so the
        // background music stops during the match.
        if (dataProccessor.getCondi("musicplay")) {
            Intent intent = new Intent(LudoOnlineTwoPlayer.this, MusicService.class);
            intent.setAction("pause");
            startService(intent);
        }
        FullScreencall();

        // The interstitial is requested now so it may be ready by the time the player exits; if it
        // has not loaded by then, the exit goes ahead without it.
        interstitialAd = new InterstitialAd(LudoOnlineTwoPlayer.this);
        // Defined in res/values/strings.xml
        interstitialAd.setAdUnitId(getResources().getString(R.string.interad));

        progressDialog = new CustomProgressDialog();
        interstitialAd.loadAd(new AdRequest.Builder().build());
        adView.loadAd(new AdRequest.Builder().build());

        sdkVersion = Build.VERSION.SDK_INT;
        imgclosebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        // The entry fee is taken when the screen is first created, not again when it is recreated.
        // For example, 5000 coins with an entry fee of 500 leaves 4500. Winnings are added back
        // only from the exit button of gameoverDilaog.
        long coins = dataProccessor.getLongValue("coins") - Constants.userentrybal;
        if (savedInstanceState == null) {
            dataProccessor.setLongValue("coins", coins);
        }
        // The coin total stays at the value written above until gameoverDilaog's exit button
        // credits a win.
        gameActive = true;

        // decodeFile returns null when the stored path cannot be decoded, which leaves selfimg
        // with no image.
        Bitmap bitmap = BitmapFactory.decodeFile(dataProccessor.getString("playerimg")) ;
        selfimg.setImageBitmap(bitmap);
        // The key's presence is tested on sp, while the value is read through dataProccessor; if
        // the key is absent, the name shows Guest.
        if (sp.contains("playername"))
        {
            txtselfname.setText(dataProccessor.getString("playername"));
        }
        else
        {
            txtselfname.setText("Guest");
        }
        SetPlayers();

    }

    /**
     * Fills the local coin total, read after onCreate's deduction, and the second profile card
     * from the Constants.player1 values; no other opponent card is filled here. The "##,###,###"
     * pattern groups by thousands, so 4500 shows as 4,500 and 1250000 as 1,250,000 in a locale
     * that uses commas.
     */
    public void SetPlayers()
    {
        DecimalFormat formatter = new DecimalFormat("##,###,###");

        txtselfcoins.setText(formatter.format(dataProccessor.getLongValue("coins")));


        txtplayer2coins.setText(formatter.format(Constants.player1coins));
        txtplayername2.setText(Constants.player1fname +" " + Constants.player1lname);
        // Picasso loads the image asynchronously; both callbacks are empty, so a failed load
        // leaves player2img unchanged.
        Picasso.with(LudoOnlineTwoPlayer.this)
                .load(Constants.player1img).into(player2img, new com.squareup.picasso.Callback() {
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
        // The back key opens the same exit dialog as the close image instead of finishing the
        // activity.
        showExitDialog();
    }


    /**
     * API 12 to 18 hide the navigation and status bars; API 19 and above hide the navigation bar
     * with sticky immersive mode. API 11 and below are left unchanged.
     */
    public void FullScreencall() {
        // In the KitKat branch the status bar stays visible until onWindowFocusChanged adds
        // FULLSCREEN.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the full immersive flag set whenever the window regains focus, for example
        // after a dialog closes, because the system can reset these flags while another window has
        // focus.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad asset views.
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        headlineView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineView);

        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        callToActionView.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(callToActionView);

        ImageView iconView = adView.findViewById(R.id.ad_app_icon);
        // The icon is optional; when it is missing, the view is hidden and not registered with the
        // ad view.
        if (nativeAd.getIcon() != null) {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            adView.setIconView(iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }

        TextView advertiserView = adView.findViewById(R.id.ad_advertiser);
        advertiserView.setText(nativeAd.getAdvertiser());
        adView.setAdvertiserView(advertiserView);

        // When the layout has an ad_media view, any ImageView the SDK later adds to it is
        // stretched with FIT_XY and its bounds adjusted.
        if (mediaView != null) {
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

                @Override
                public void onChildViewAdded(View parent, View child) {

                    if (child instanceof ImageView) {

                        ImageView imageview = (ImageView) child;
                        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageview.setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Builds the exit dialog and copies the activity's system UI flags onto it so the bars stay
     * hidden. It cannot be cancelled, so only its three buttons close it.
     */
    private void showExitDialog() {

        final Dialog dialog = new Dialog(LudoOnlineTwoPlayer.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog_layout);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());

        final FrameLayout frameLayout = dialog.findViewById(R.id.ad_frame1);

        // loadnativead is asynchronous, so a load started here cannot fill this dialog. The ad
        // appears only if an earlier load has already finished.
        if (IsNetworkConnection.checkNetworkConnection(LudoOnlineTwoPlayer.this)) {

            if (nativeadView == null) {
                loadnativead();
            }
            if (nativeadView != null) {
                // A view can have only one parent, and addView throws if the shared ad view is
                // still attached elsewhere. That is why each button below removes it from the
                // frame before dismissing.
                frameLayout.removeAllViews();
                frameLayout.addView(nativeadView);
            }
        }
        exitMessageView = dialog.findViewById(R.id.txtname);
        rateButton = dialog.findViewById(R.id.btnrate);
        cancelButton = dialog.findViewById(R.id.btncancel);
        exitButton = dialog.findViewById(R.id.btnexit);

        exitMessageView.setText("Do you want to exit game?????");
        exitMessageView.setVisibility(View.GONE);


        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Detaches the shared native ad view so the next dialog can add it.
                frameLayout.removeAllViews();

                // Opens the store listing for this app's own package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                dialog.dismiss();

            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                // Leaving here returns no coins, so the entry fee taken in onCreate is kept.
                frameLayout.removeAllViews();


                // Clears the stored "players" entry and the celebplayer list before leaving the
                // match.
                if (sp.contains("players")) {
                    sp.edit().remove("players").apply();
                }
                if(Constants.celebplayer.size() > 0){
                    Constants.celebplayer.clear();
                }

                // The listener is set before show() so that closing the ad leads to the same
                // navigation as the branch where no ad is ready.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();


                        Intent intent = new Intent(LudoOnlineTwoPlayer.this, LudoMainActivity.class);
                        // If LudoMainActivity is already in the back stack, CLEAR_TOP finishes the
                        // activities above it, and finish() also ends this one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        dialog.dismiss();
                        finish();
                    }
                });
                if (interstitialAd.isLoaded()) {
                    // Show the ad if it's ready.
                    interstitialAd.show();
                } else {

                    Intent intent = new Intent(LudoOnlineTwoPlayer.this, LudoMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }


            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                frameLayout.removeAllViews();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Requests one native ad with the unit id from resources. On success, the previous ad is
     * destroyed and a new view is inflated without a parent and then populated. The listener's
     * other callbacks only call super, so a failed load leaves nativeadView as it was.
     */
    public void loadnativead() {
        AdLoader.Builder builder = new AdLoader.Builder(LudoOnlineTwoPlayer.this,getResources().getString(R.string.nativead));
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // You must call destroy on old ads when you are done with them,
                        // otherwise you will have a memory leak.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;

                        // Inflated with a null parent so that showExitDialog can attach it to
                        // whichever dialog frame is current.
                        nativeadView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.nativeadlayout, null);
                        populateUnifiedNativeAdView(nativeAd, nativeadView);

                    }
                });

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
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

    /**
     * Shows the match result with the winner's name, image and reward. The image rules are:
     * "default" in any case gives the bundled picture; a name equal to Constants.selfname,
     * ignoring case, gives the local stored photo; any other value is loaded as a URL by Picasso.
     */
    public static void gameoverDilaog(final Context context, String winerfname, String winnerimg,int ammount) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.onlinegameover_dialog);

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        ImageView img = dialog.findViewById(R.id.winimg);
        TextView txtwinnername = dialog.findViewById(R.id.txtwinnername);
        TextView txtcoins = dialog.findViewById(R.id.txtcoins);
        Button btnexit = dialog.findViewById(R.id.btnexit);
        Button btnplayagain = dialog.findViewById(R.id.btnplayagain1);




        if (winnerimg.equalsIgnoreCase("default")) {
            img.setImageResource(R.drawable.player_default_img);
        } else {
            if(Constants.selfname.equalsIgnoreCase(winerfname)){
                Bitmap bm=BitmapFactory.decodeFile(dataProccessor.getString("playerimg"));
                img.setImageBitmap(bm);

            }else {
                Picasso.with(context).load(winnerimg).into(img, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }


        txtwinnername.setText(winerfname +"Has Won");
        txtcoins.setText("Reward : "+ammount);


        // The play-again button stays hidden, so its click handler cannot be reached while it is
        // GONE.
        btnplayagain.setVisibility(View.GONE);

        btnplayagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,SelectOnlinePlayers.class));
                dialog.dismiss();
            }
        });

        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reward is credited only on exit and only when the local player won. For
                // example, 4500 coins with a reward of 1000 becomes 5500; if another player won,
                // the balance is unchanged.
                if(Constants.selfname.equalsIgnoreCase(winerfname)){
                    long coins = dataProccessor.getLongValue("coins") + ammount;
                    dataProccessor.setLongValue("coins", coins);
                }

                    // The dialog does not finish the activity itself; with CLEAR_TOP, any
                    // activities above an existing LudoMainActivity, including this screen, are
                    // finished.
                    Intent intent = new Intent(context, LudoMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    dialog.dismiss();


            }
        });
        dialog.show();
    }

    /**
     * Shows a notice dialog with a single working exit button back to LudoMainActivity.
     */
    public static void gameleftDilaog(final Context context, String imgurl) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.onlinegameleft_dialog);

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        // With FLAG_NOT_FOCUSABLE the window behind keeps key focus, so back presses still reach
        // the activity and its immersive flags are not disturbed.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        ImageView img = dialog.findViewById(R.id.winimg);
        Button btnexit = dialog.findViewById(R.id.btnexit);
        Button btnplayagain = dialog.findViewById(R.id.btnplayagain1);

        // Any value other than "default" shows the local player's stored photo; imgurl itself is
        // never loaded.
        if (imgurl.equalsIgnoreCase("default")) {
            img.setImageResource(R.drawable.player_default_img);
        } else {
                Bitmap bm=BitmapFactory.decodeFile(dataProccessor.getString("playerimg"));
                img.setImageBitmap(bm);
        }

        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, LudoMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });


        dialog.show();
    }
}
