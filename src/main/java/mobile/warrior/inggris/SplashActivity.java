/*
 * Shows a splash screen with custom-font titles, loads one fullscreen interstitial in the
 * background, and then reveals a button that leads to MainActivityV56. getAdNetwork names the
 * network, loadAdd starts loading it, and the load callbacks set isFullscreenAdLoaded and reveal
 * the button early. On click the button goes straight to the main screen when no ad is loaded, or
 * calls showAd otherwise; the ad's close or hide callback then calls goMain. A delayed Handler
 * post shows the button after four seconds whether or not loading has finished.
 */
package mobile.warrior.inggris;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class SplashActivity extends Activity {

    private TextView textLoading;
    private Button btnGoMain;
    /**
     * Set true only by a load-success callback; the button handler reads it to choose between
     * showing the ad and navigating.
     */
    private Boolean isFullscreenAdLoaded = false;
    private String adNetwork;
    private InterstitialAd admobInterstitialAd;
    public Boolean isAdmobIntersLoaded = false;
    /**
     * Filled by adReceived and rendered by showApplovinFullscreen.
     */
    private AppLovinAd appLovinLoadedAd;
    private AppLovinInterstitialAdDialog appLovinInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        getIntent().getExtras();

        // The font must exist in assets, or createFromAsset throws and the splash never appears.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "diehn.ttf");
        TextView tx = findViewById(R.id.splashTitle);
        tx.setTypeface(custom_font);
        TextView txSub = findViewById(R.id.splashSubTitle);
        txSub.setTypeface(custom_font);

        textLoading = findViewById(R.id.textLoading);

        // getAdNetwork always returns "applovin", so loadAdd and showAd both take the applovin
        // branch.
        adNetwork = getAdNetwork();
        loadAdd(adNetwork);


        btnGoMain = findViewById(R.id.btnGoMain);
        btnGoMain.setVisibility(View.INVISIBLE);
        btnGoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any load succeeds navigates at once, so an ad that arrives later
                // is never shown.
                if(!isFullscreenAdLoaded){
                    goMain();
                }else {
                    showAd(adNetwork);
                }
            }
        });

        // display the button after some time
        Handler handler = new Handler();
        // Fallback reveal after 4000 ms; a successful load may reveal the button sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnGoMain.setVisibility(View.VISIBLE);
            }
        }, 4000);

    }

    private void goMain(){
        Intent myIntent = new Intent(this, MainActivityV56.class);
        startActivity(myIntent );
        // finish removes the splash, so Back from the main screen does not return here.
        finish();
    }

    public void loadAdd(String network){

        // Switching on a String throws NullPointerException for null. The "vungle" case loads
        // nothing, which leaves isFullscreenAdLoaded false, so a click goes straight to the main
        // screen.
        switch (network){
            case "admob":
                loadAdmobFullscreen();
                break;
            case "applovin":
                loadAppLovinFullscreen();
                break;
            case "vungle":
                break;
            default:
                System.out.println("not loading any fullscreen ads");
        }

    }


    public void showAd(String network){

        switch (network){
            case "admob":
                showAdmobFullscreen();
                break;
            case "applovin":
                showApplovinFullscreen();
                break;
            case "vungle":
                break;
            default:
                System.out.println("not showing any fullscreen ads");
        }

    }

    public void loadAdmobFullscreen(){
        System.out.println("xxx load admob fullscreen ads");

        admobInterstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource, not from code.
        admobInterstitialAd.setAdUnitId(getString(R.string.new_entry_fullscreen));

        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isAdmobIntersLoaded = true;
                isFullscreenAdLoaded = true;
                textLoading.setText("Loading...100%");
                btnGoMain.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                isFullscreenAdLoaded = false;
                // A failed load still reveals the button, and since isFullscreenAdLoaded is false
                // the click navigates directly.
                textLoading.setText("Loading...100%");
                btnGoMain.setVisibility(View.VISIBLE);
                Log.d("xx", "Inters ad load failed");
            }

            @Override
            public void onAdClosed() {
                System.out.println("xxx ad closed.");
                //InterstitialAd is now dismissed.
                goMain();
            }
        });

        // Registered test devices get test ads rather than live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("8199741EE25785D1232BBAF9AE28479D") //nexus7
                .addTestDevice("C3D082B7FF231D56FAB9BF5C0E3BD5FA") //s4
                .setRequestAgent("android_studio:ad_template").build();

        admobInterstitialAd.loadAd(adRequest);

    }

    public void showAdmobFullscreen(){
        System.out.println("xxx show admob fullscreen ads");
        // When the ad is not ready the user sees a toast and stays on the splash; pressing again
        // retries.
        if(admobInterstitialAd != null && admobInterstitialAd.isLoaded()){
            admobInterstitialAd.show();
        }else {
            Toast.makeText(SplashActivity.this, "Ad did not load", Toast.LENGTH_SHORT).show();
        }
    }

    public String getAdNetwork(){

        String[] strArray = new String[] {"admob", "applovin", "vungle"};
        Random rand = new Random();
        // nextInt(3) returns 0 to 2, matching the three array entries; the result only reaches the
        // log.
        int rand_int1 = rand.nextInt(3);

        System.out.println("xxx rand: " + rand_int1);
        System.out.println("network is: " + strArray[rand_int1]);

        return "applovin";
    }

    public void loadAppLovinFullscreen(){
        System.out.println("xxx load applovin fullscreen ads");
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener(){
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                appLovinLoadedAd = appLovinAd;
                isFullscreenAdLoaded = true;
                textLoading.setText("Loading...100%");
                btnGoMain.setVisibility(View.VISIBLE);
            }
            @Override
            public void failedToReceiveAd(int i) {
                // Unlike the success path, this leaves the text and button alone; the delayed post
                // from onCreate still reveals the button.
                isFullscreenAdLoaded = false;
            }
        });

    }

    private void showApplovinFullscreen(){
        System.out.println("xxx show applovin fullscreen ads");

        // A new dialog is built for each show, and its adHidden callback calls goMain.
        appLovinInterstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        appLovinInterstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }
            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                System.out.println("xxx ad was hidden, go main");
                goMain();
            }
        });

        // Reached only after adReceived set isFullscreenAdLoaded, so appLovinLoadedAd already
        // holds the ad.
        appLovinInterstitialAd.showAndRender(appLovinLoadedAd);
    }



}
