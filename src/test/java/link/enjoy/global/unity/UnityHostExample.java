/*
 * Runs the SDK from Unity's side in one test. It goes through init checks, sign-up, login, event
 * tracking, a SKU query, a purchase, a purchase query and logout, awaiting each callback. It does
 * not extend SdkTest, so it sets itself up with SdkTest's static helpers and skips forgetSdk and
 * the billing, tracking and sign-in resets. Printer implements every Unity callback interface and
 * keeps the string it got, so each call gets its own Printer.
 */
package link.enjoy.global.unity;

import com.android.billingclient.api.BillingClient;

import link.enjoy.global.base.SdkTest;
import link.enjoy.server.VendorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example: Robolectric plays the Android host and this class plays Unity's scripts. It starts the
 * vendor server stand-in, fills the Play catalogue, supplies the game's meta-data, launches
 * EnjoyGlobalUnityActivity and calls its IEnjoyGlobalUnity methods, printing what each callback
 * receives. Run it with:
 * mvn -q test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        VendorServer server = new VendorServer();
        // Must come before the activity starts, so the SDK's first requests already go to this
        // server.
        SdkTest.pointAt(server.baseUrl());
        // price_amount_micros is the price in millionths: 990000 / 1,000,000 = 0.99, matching
        // "$0.99".
        BillingClient.addProduct("{\"productId\":\"gem_1\",\"type\":\"inapp\",\"price\":\"$0.99\","
                + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\",\"title\":\"Gems\",\"description\":\"A bag of gems\"}");
        // Set on the application because no activity exists yet; the activity built next shares
        // its package.
        SdkTest.setMetaData(RuntimeEnvironment.getApplication(), "app-1", SdkTest.CONFIG);

        EnjoyGlobalUnityActivity unity = Robolectric.buildActivity(EnjoyGlobalUnityActivity.class).setup().get();
        System.out.println("enjoyIsInit -> " + unity.enjoyIsInit());
        System.out.println("enjoyGetSupportedLoginJson -> " + unity.enjoyGetSupportedLoginJson());
        System.out.println("enjoyGetModuleName -> " + unity.enjoyGetModuleName());
        Printer signUp = new Printer("enjoyUserSignUp");
        unity.enjoyUserSignUp("player1", "password1", signUp);
        signUp.await();
        Printer login = new Printer("enjoyLoginWithEnjoy");
        unity.enjoyLoginWithEnjoy("player1", "password1", login);
        login.await();
        unity.enjoyTrackEvent("level_up", "level", 2);
        System.out.println("enjoyTrackEvent -> sent level_up");
        Printer skus = new Printer("enjoyGetSkuDetail");
        unity.enjoyGetSkuDetail(skus, "gem_1");
        skus.await();
        Printer pay = new Printer("enjoyProductPay");
        // No payNextFlow call precedes this, so the billing flow answers USER_CANCELED rather than
        // a purchase.
        unity.enjoyProductPay(unity, "gem_1", "payload-1", "user-1", pay);
        pay.await();
        // Not awaited, because the query answers once per unfinished order, and with no paid order
        // there may be no callback at all.
        unity.enjoyQueryPurchases(new Printer("enjoyQueryPurchases"));
        System.out.println("enjoyQueryPurchases -> asked (it answers once per unfinished order)");
        unity.enjoyLogout();
        System.out.println("enjoyLogout -> done");
        // Stops the server without waiting for HttpRequest's pool, unlike SdkTest.stopServer.
        server.stop();
    }

    /** Unity's side of the callbacks: prints and keeps what arrives. */
    public static class Printer implements UnityLoginCallback, UnitySignUpCallback, UnityGetSkuDetailListener,
            UnityBuyProductListener, UnityRetrieverOrderListener {
        private final String call;
        /**
         * Set by each callback and never cleared, so a reused Printer's await returns at once.
         */
        public String result;

        public Printer(String call) {
            this.call = call;
        }

        private void print(String what) {
            result = what;
            System.out.println(call + " -> " + what);
        }

        public String await() {
            // Waits up to ten seconds through SdkTest.waitFor, which runs the main looper
            // meanwhile.
            SdkTest.waitFor(() -> result != null);
            return result;
        }

        @Override public void onLoginSuccess(String appUserBean) {
            print(appUserBean);
        }

        @Override public void onLoginFailed(String errorCode, String errorMessage) {
            // A failure arrives as one string, "failed" plus code and message, so callers can tell
            // it apart only by that prefix.
            print("failed " + errorCode + " " + errorMessage);
        }

        @Override public void onSignUpSuccess() {
            print("signed up");
        }

        @Override public void onSignUpFailed(String errorCode, String errorMessage) {
            print("failed " + errorCode + " " + errorMessage);
        }

        @Override public void onGetSkuSuccess(String skus) {
            print(skus);
        }

        @Override public void onGetSkuFailed(String errorString) {
            print("failed " + errorString);
        }

        @Override public void onBuySuccess(String res) {
            print(res);
        }

        @Override public void onBuyFailed(String errorCode, String errorMessage) {
            print("failed " + errorCode + " " + errorMessage);
        }

        @Override public void onUserCancelled() {
            print("user cancelled");
        }

        @Override public void onOrderRetrieve(String res) {
            print(res);
        }

        @Override public void onRetrieveFail(String errorCode, String errorMessage) {
            print("failed " + errorCode + " " + errorMessage);
        }
    }
}
