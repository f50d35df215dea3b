/*
 * Runs a Ludo match against the computer and manages the ads and exit flow around it. onCreate
 * binds the views, starts banner, native and interstitial ad loads, may pause the music service,
 * hides the four player panels and copies Constants.celebplayer into players. The back button and
 * the close image both open the exit dialog, which shows the shared native ad view if an earlier
 * load has finished. The native ad and its view live in static fields, so any instance reuses
 * them, and onDestroy releases them. The static gameoverDilaog can be shown from any Context to
 * replay this screen or return to LudoMainActivity.
 */
package game.ludo.ludogame.newludo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mikhaellopez.circularimageview.CircularImageView;

import game.ludo.ludogame.R;
import game.ludo.ludogame.newludo.helper.Constants;
import game.ludo.ludogame.newludo.helper.CustomProgressDialog;
import game.ludo.ludogame.newludo.helper.IsNetworkConnection;
import game.ludo.ludogame.newludo.helper.MusicService;
import game.ludo.ludogame.newludo.pojo.Result;

import java.util.ArrayList;

public class LudoVsCompActivity extends AppCompatActivity {


    /**
     * Static, so one native ad is shared by every instance until onDestroy destroys it; a newly
     * loaded ad destroys the previous one before replacing it.
     */
    public static UnifiedNativeAd nativeAd;
    /**
     * Inflated and filled in the native ad load callback, then reused by every exit dialog until
     * onDestroy sets it to null.
     */
    public static UnifiedNativeAdView nativeadView;
    SharedPrefHelper prefHelper;
    SharedPreferences prefs;
    TextView exitDialogText;
    Button rateButton, cancelButton, exitButton;
    protected static Boolean isActive;
    @BindView(R.id.LudoVsCompView)
    LudoVsCompView LudoVsCompView;
    /**
     * Static, and replaced by a new CustomProgressDialog each time onCreate runs.
     */
    public static CustomProgressDialog progressDialog;
    @BindView(R.id.adView)
    AdView adView;
    /**
     * Created and loaded in onCreate; the exit button shows it only when isLoaded() is true,
     * otherwise it navigates at once.
     */
    private InterstitialAd interstitialAd;
    @BindView(R.id.imgclosebtn)
    ImageView imgclosebtn;
    /**
     * Set in onCreate and read in onWindowFocusChanged; while it is still 0 the immersive branch
     * there is skipped.
     */
    private int sdkVersion;
    @BindView(R.id.txtnameplayer1)
    TextView txtnameplayer1;
    @BindView(R.id.txtnameplayer2)
    TextView txtnameplayer2;
    @BindView(R.id.txtnameplayer3)
    TextView txtnameplayer3;
    @BindView(R.id.txtnameplayer4)
    TextView txtnameplayer4;
    @BindView(R.id.imgplayer1)
    CircularImageView imgplayer1;
    @BindView(R.id.imgplayer1_2)
    CircularImageView imgplayer12;
    @BindView(R.id.imgplayer1_3)
    CircularImageView imgplayer13;
    @BindView(R.id.imgplayer1_4)
    CircularImageView imgplayer14;
    @BindView(R.id.imgplayer2)
    CircularImageView imgplayer2;
    @BindView(R.id.imgplayer2_1)
    CircularImageView imgplayer21;
    @BindView(R.id.imgplayer2_3)
    CircularImageView imgplayer23;
    @BindView(R.id.imgplayer2_4)
    CircularImageView imgplayer24;
    @BindView(R.id.imgplayer3)
    CircularImageView imgplayer3;
    @BindView(R.id.imgplayer3_1)
    CircularImageView imgplayer31;
    @BindView(R.id.imgplayer3_2)
    CircularImageView imgplayer32;
    @BindView(R.id.imgplayer3_4)
    CircularImageView imgplayer34;
    @BindView(R.id.imgplayer4)
    CircularImageView imgplayer4;
    @BindView(R.id.imgplayer4_1)
    CircularImageView imgplayer41;
    @BindView(R.id.imgplayer4_2)
    CircularImageView imgplayer42;
    @BindView(R.id.imgplayer4_3)
    CircularImageView imgplayer43;
    @BindView(R.id.lay_player1)
    LinearLayout layPlayer1;
    @BindView(R.id.lay_player2)
    LinearLayout layPlayer2;
    @BindView(R.id.lay_player3)
    LinearLayout layPlayer3;
    @BindView(R.id.lay_player4)
    LinearLayout layPlayer4;
    /**
     * Holds its own copy of the celebplayer references, so clearing Constants.celebplayer on exit
     * leaves this list's contents intact.
     */
    ArrayList<Result> players = new ArrayList<>();


    protected void reset() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Pressing back does not finish the screen; leaving happens only through the dialog's exit
        // button.
        showExitDialog();
    }


    /**
     * Builds a fresh dialog on each call, so listeners and the ad frame belong to that dialog
     * alone. Every button empties adFrame before leaving because nativeadView is shared, and a
     * view that still has a parent cannot be added to the next dialog's frame.
     */
    private void showExitDialog() {
        final Dialog myDialog = new Dialog(LudoVsCompActivity.this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.alertdialog_layout);
        // Not cancelable, so back or an outside tap cannot close it; only rate, cancel or exit
        // dismisses it.
        myDialog.setCancelable(false);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Copies the activity's current system UI flags onto the dialog window so showing it does
        // not bring back the hidden status and navigation bars.
        myDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
        final FrameLayout adFrame = myDialog.findViewById(R.id.ad_frame1);
        if (IsNetworkConnection.checkNetworkConnection(LudoVsCompActivity.this)) {
            // loadnativead completes asynchronously, so nativeadView is still null right after
            // this call; the check below succeeds only if an earlier load has finished, and
            // otherwise this dialog shows no ad.
            if (nativeadView == null)
                loadnativead();
            if (nativeadView != null) {
                adFrame.removeAllViews();
                adFrame.addView(nativeadView);
            }

        }
        exitDialogText = myDialog.findViewById(R.id.txtname);
        rateButton = myDialog.findViewById(R.id.btnrate);
        cancelButton = myDialog.findViewById(R.id.btncancel);
        exitButton = myDialog.findViewById(R.id.btnexit);
        // The message is set and then hidden straight away, so the dialog shows only its buttons
        // and the ad frame.
        exitDialogText.setText("Do you want to exit game?????");
        exitDialogText.setVisibility(View.GONE);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adFrame.removeAllViews();
                // Opens the store page built from this app's package name through any app that
                // handles ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                myDialog.dismiss();

            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                adFrame.removeAllViews();

                // Drops the saved "players" entry and the shared celebplayer list so the next
                // match starts without this match's players.
                if (prefs.contains("players")) {
                    prefs.edit().remove("players").apply();
                }

                if (Constants.celebplayer.size() > 0) {
                    Constants.celebplayer.clear();
                }


                // The listener is set again on every exit click; navigation then happens only
                // after the interstitial is closed.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        Intent intent = new Intent(LudoVsCompActivity.this, LudoMainActivity.class);
                        // With CLEAR_TOP, if LudoMainActivity is already in the task, the
                        // activities above it are finished instead of stacking a new copy on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        myDialog.dismiss();
                        finish();
                    }

                });

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(LudoVsCompActivity.this, LudoMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    myDialog.dismiss();
                    finish();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adFrame.removeAllViews();
                myDialog.dismiss();

            }
        });

        myDialog.show();
    }

    /**
     * Copies each asset of the loaded ad into the matching child of the inflated layout and
     * registers that child with adView. setNativeAd is called last, once all asset views are
     * registered.
     */
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // Set other ad assets.
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);
        Button button = adView.findViewById(R.id.ad_call_to_action);
        button.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(button);
        ImageView logoImage = adView.findViewById(R.id.ad_app_icon);

        // Some ads carry no icon; in that case the image is hidden and no icon view is registered.
        if (nativeAd.getIcon() != null) {
            logoImage.setImageDrawable(nativeAd.getIcon().getDrawable());
            logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            adView.setIconView(logoImage);

        } else
            logoImage.setVisibility(View.GONE);
        TextView advertiser = adView.findViewById(R.id.ad_advertiser);
        advertiser.setText(nativeAd.getAdvertiser());
        adView.setAdvertiserView(advertiser);


        // Stretch images that get added to the media view.
        if (mediaView != null)
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView mainImage = (ImageView) child;
                        mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        mainImage.setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        adView.setNativeAd(nativeAd);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsInitializer.init(getApplicationContext());

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ludo_activity_vs_comp);
        ButterKnife.bind(this);
        isActive = true;
        // The banner loads on its own; this screen sets no listener for it.
        adView.loadAd(new AdRequest.Builder().build());
        loadnativead();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interad));
        progressDialog = new CustomProgressDialog();
        interstitialAd.loadAd(new AdRequest.Builder().build());
        prefs = getSharedPreferences("ludo_pref", MODE_PRIVATE);
        prefHelper = new SharedPrefHelper(this);
        // When the helper reports the "musicplay" condition, a "pause" action is sent to
        // MusicService so background music stops during play.
        if (prefHelper.getCondi("musicplay")) {
            Intent i = new Intent(this, MusicService.class);
            i.setAction("pause");
            startService(i);
        }
        FullScreencall();
        // get the current SDK version
        sdkVersion = Build.VERSION.SDK_INT;
        // All four player panels start hidden; this class never makes them visible again.
        layPlayer1.setVisibility(View.GONE);
        layPlayer2.setVisibility(View.GONE);
        layPlayer3.setVisibility(View.GONE);
        layPlayer4.setVisibility(View.GONE);


        imgclosebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        prefs = getSharedPreferences("ludo_pref", MODE_PRIVATE);
        prefHelper = new SharedPrefHelper(this);
        // Runs after the ad and UI setup; it appends to the list, so any entries already in
        // players are kept.
        players.addAll(Constants.celebplayer);


    }

    /**
     * Chooses flags by API level. HONEYCOMB is 11 and KITKAT is 19, so levels 12 to 18 hide
     * navigation and go fullscreen, 19 and up use sticky immersive mode, and 11 or lower changes
     * nothing.
     */
    public void FullScreencall() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Each call starts a new load; if an earlier load finishes later, its callback still runs and
     * replaces the shared ad.
     */
    public void loadnativead() {
        AdLoader.Builder builder = new AdLoader.Builder(LudoVsCompActivity.this, getResources().getString(R.string.nativead));
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The previous ad is destroyed before the static field is overwritten, so
                        // only the newest ad stays referenced.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        // Inflated with a null parent so the view stays detached until the exit
                        // dialog adds it to its frame.
                        nativeadView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.nativeadlayout, null);
                        populateUnifiedNativeAdView(nativeAd, nativeadView);


                    }

                });
        // The listener callbacks add nothing beyond the defaults; a failed load leaves any
        // previous ad and view in place.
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

        // re-apply immersive mode when focused on api 19 or higher
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {

            View decorView = getWindow().getDecorView();

            // hide status bar and navigation bar
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            // Unlike FullScreencall, this also requests a stable fullscreen layout, so content is
            // laid out as if both bars were hidden.
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Static so code without an activity reference can show it; it uses the caller's Context for
     * the dialog and for both navigations. The dialog stays cancelable, so back closes it without
     * choosing either button.
     */
    public static void gameoverDilaog(final Context context) {
        final Dialog myDialog = new Dialog(context);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.gameover_dialog);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnexit = myDialog.findViewById(R.id.btnexit);
        Button btnplayagain = myDialog.findViewById(R.id.btnplayagain1);

        btnplayagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, LudoVsCompActivity.class);
                // In the default launch mode, CLEAR_TOP finishes a running LudoVsCompActivity in
                // the task and its activities above it, and then starts a fresh match.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                myDialog.dismiss();
            }
        });
        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the exit dialog, this path leaves the saved "players" entry and
                // Constants.celebplayer as they are.
                Intent intent = new Intent(context, LudoMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                myDialog.dismiss();

            }
        });
        myDialog.show();

    }
}
