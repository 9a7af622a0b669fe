/*
 * Creates and loads banner and interstitial ads through the Google Mobile Ads library. Each banner
 * request builds a new view and starts loading it at once. The interstitial lives in one static
 * field: it is created and loaded on the first request and reused after that. launchWithInters
 * shows that interstitial when it is ready and reports through the onInterstitialStart callback
 * whether an ad was shown. CreateInterstitialAd has to run before launchWithInters, because
 * launchWithInters reads the shared field.
 */
package ua.peltano.readthoughts;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;

public class Admob {
    public static final String adUnitId,adInterId;
    static {
        adUnitId="ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_UNIT_ID";
        adInterId="ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_UNIT_ID";
    }
    /**
     * Builds a standard-size banner for the given unit id and requests an ad. Load failures are
     * swallowed so the view is still returned. NoSuchMethodError is an Error, not an Exception, so
     * it needs its own catch.
     */
    public static AdView GetAdmob(Context context,String unitId){
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(unitId);
        try {
            mAdView.loadAd(new AdRequest.Builder().build());
        }
        catch (NoSuchMethodError e){

        }
        catch (Exception e)
        {

        }
        return  mAdView;
    }
    /**
     * Only assigns the fixed banner unit id; it does not request an ad.
     */
    public static void initBanner(AdView mAdView){
        mAdView.setAdUnitId(adUnitId);
    }
    public static void ReLoadAd(AdView mAdView){
    }
    public static void getAdRequest(InterstitialAd adView){
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    private static InterstitialAd mInterstitialAd;
    /**
     * The context from the first call is the one the shared ad keeps, since later calls return the
     * existing instance.
     */
    public static InterstitialAd CreateInterstitialAd(Context context){
        if (mInterstitialAd!=null)
        return mInterstitialAd;
        else {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(adInterId);
            getAdRequest(mInterstitialAd);
            return mInterstitialAd;
        }
    }
    /**
     * If an ad is loaded, the callback runs only after the ad closes, with true. Otherwise the
     * callback runs at once with false.
     */
    public static void launchWithInters(final onInterstitialStart listen){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The caller is notified before the next ad is requested, so its work does not
                    // wait on the reload.
                    listen.launch(true);
                    // preload the next interstitial
                    getAdRequest(mInterstitialAd);
                }
            });
            mInterstitialAd.show();
        }
        else
        listen.launch(false);
    }
    /**
     * adShow is true when the interstitial was shown and closed, and false when none was ready.
     */
    public interface onInterstitialStart{
        void launch(boolean adShow);
    }

    private final static String PRIVACY_POLICY_URL = "http://apps.example/gen-privacy-policy.pdf";
    private static URL getAppsPrivacyPolicy()
    {
        URL url = null;
        try {
            url = new URL(PRIVACY_POLICY_URL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url;
    }
}
