/*
 * Base for the SDK's Robolectric tests. Before each test it starts a VendorServer and rewrites
 * ApiBase's static endpoint URLs to it. It then nulls the SDK's static singletons, clears billing,
 * tracking and sign-in state, builds an activity and installs manifest meta-data on its package.
 * Tests that need other meta-data call setMetaData again before build(). waitFor drives the main
 * looper while polling, and every await rests on it. After each test, stopServer drains
 * HttpRequest's executor before stopping the server.
 */
package link.enjoy.global.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import link.enjoy.global.BuyProductListener;
import link.enjoy.global.ChangePasswordCallback;
import link.enjoy.global.EnjoyGlobal;
import link.enjoy.global.GetSkuDetailListener;
import link.enjoy.global.LoginCallback;
import link.enjoy.global.RetrieveOrderListener;
import link.enjoy.global.SignUpCallback;
import link.enjoy.global.base.util.net.HttpRequest;
import link.enjoy.global.common.login.CommonLogin;
import link.enjoy.global.common.login.FacebookLoginHelper;
import link.enjoy.global.common.login.GoogleLoginHelper;
import link.enjoy.global.common.login.LoginConfig;
import link.enjoy.global.common.login.UserSession;
import link.enjoy.global.track.Track;
import link.enjoy.server.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Starts the vendor server stand-in, points the SDK at it, supplies the game's meta-data as a
 * game's manifest would, and forgets the process-wide state of the previous test.
 */
public abstract class SdkTest {

    /**
     * The default game config has all four login types plus Google and Facebook ids; setMetaData
     * Base64-encodes it, and a test can pass a narrower one to hide login buttons.
     */
    public static final String CONFIG = "{\"LoginArray\":[\"enjoy\",\"android_guest\",\"google\",\"facebook\"],"
            + "\"GoogleClientId\":\"client-1\",\"FaceBookAppId\":\"fb-1\"}";

    protected VendorServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = new VendorServer();
        // The endpoints must point at this test's server before any request is sent. ApiBase is
        // not among the classes forgetSdk clears, so these values survive the next line.
        pointAt(server.baseUrl());
        forgetSdk();
        // Billing catalogue and purchases, track records and Google and Facebook sign-ins are
        // process-wide, and would otherwise carry over from the previous test.
        BillingClient.reset();
        Track.records.clear();
        GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        LoginManager.getInstance().logOut();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        setMetaData("app-1", CONFIG);
    }

    /** Forgets the SDK's process-wide singletons, as a new process would start without them. */
    protected static void forgetSdk() throws IllegalAccessException {
        // Only static fields that are neither final nor primitive are nulled, because Field.set
        // refuses a static final field and cannot store null in a primitive. A static boolean or
        // int in these classes keeps its value from the previous test, and a final collection
        // keeps its contents. A new class holding singletons must be added to this list.
        for (Class<?> c : new Class<?>[]{EnjoyGlobal.class, CommonLogin.class, LoginConfig.class, UserSession.class,
                GoogleLoginHelper.class, FacebookLoginHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
                        && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Lets the SDK's requests finish first: a request cut off by the server's stop waits out its read timeout. */
    @After
    public void stopServer() throws Exception {
        // Reads HttpRequest's private static field by name, so renaming or retyping it breaks
        // every teardown with NoSuchFieldException or ClassCastException.
        Field executors = HttpRequest.class.getDeclaredField("executors");
        executors.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executors.get(null);
        // Both checks are needed, because a task still queued has not started and an idle pool
        // alone would not show it. waitFor also runs the main looper, so callbacks the requests
        // post there run before the server goes.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        server.stop();
    }

    /** Points ApiBase's endpoints at the given server root. */
    public static void pointAt(String base) {
        // The paths are appended with no separator, so base must end with a slash. startServer
        // calls this for every test, which also undoes payFinishAt.
        ApiBase.APP_START = base + "appapi/activite";
        ApiBase.APP_TIME = base + "appapi/usagestatcol";
        ApiBase.PAY_START = base + "appapi/paystart";
        ApiBase.PAY_END = base + "appapi/payend";
        ApiBase.PAY_FINISH = base + "appapi/payfinish";
        ApiBase.API_TOKEN = base + "oauth/token";
        ApiBase.API_SIGN_UP = base + "appapi/signup";
        ApiBase.API_NEW_PASSWORD = base + "appapi/editpassword";
    }

    /** Sends pay finish elsewhere, as when the server cannot be reached for it. */
    public static void payFinishAt(String url) {
        ApiBase.PAY_FINISH = url;
    }

    /** The game's manifest meta-data. */
    public static void setMetaData(Context context, String appId, String config) {
        // The bundle replaces the package's whole metaData, so keys from an earlier call are gone;
        // only appId and config vary, while secret and market are fixed.
        Bundle meta = new Bundle();
        meta.putString("enjoy.appid", appId);
        meta.putString("enjoy.secret", "secret-1");
        meta.putString("enjoy.market", "MARKET_GOOGLE");
        // getBytes uses the platform charset and NO_WRAP keeps the Base64 on one line; the CONFIG
        // JSON is ASCII, so the charset makes no difference to it.
        meta.putString("enjoy.global.config", Base64.encodeToString(config.getBytes(), Base64.NO_WRAP));
        // Written through Robolectric's shadow package manager, so any Context of the same package
        // sees it. The method is static so that UnityHostExample can call it with the application.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = meta;
    }

    protected void setMetaData(String appId, String config) {
        setMetaData(activity, appId, config);
    }

    protected EnjoyGlobal build() {
        return new EnjoyGlobal.Builder(activity).setDebug(true).build();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            // Runs the main-looper tasks due now, such as results the billing client posts. Tasks
            // delayed into the future wait until a test calls idleFor.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so one that turned true right at the
        // deadline still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected Map<String, String> last(String path) {
        // Waits for at least one request on path, then returns the parameters of the latest; with
        // three received, that is index 2.
        waitFor(() -> !server.received(path).isEmpty());
        List<Map<String, String>> found = server.received(path);
        return found.get(found.size() - 1);
    }

    /** Records the one outcome of any SDK call. */
    public static class Outcome implements LoginCallback, SignUpCallback, ChangePasswordCallback, GetSkuDetailListener,
            BuyProductListener, RetrieveOrderListener, SubscriptionQueryListenerBase {
        /**
         * Set by every callback, whether success, failure or cancel, and never reset. An Outcome
         * therefore serves one call, and a second await returns at once.
         */
        public boolean done;
        public boolean ok;
        public boolean cancelled;
        /**
         * Null after a success, a cancel or onGetSkuFailed, which carries no code.
         */
        public String code;
        public String message;
        public AppUserBean user;
        public List<SkuDetails> skus;
        public Purchase purchase;

        private void succeed() {
            done = true;
            ok = true;
        }

        private void fail(String code, String message) {
            done = true;
            this.code = code;
            this.message = message;
        }

        /**
         * Waits up to ten seconds while running the main looper, and returns this so a test can
         * chain outcome.await().user.
         */
        public Outcome await() {
            waitFor(() -> done);
            return this;
        }

        @Override public void onLoginSuccess(AppUserBean appUserBean) {
            user = appUserBean;
            succeed();
        }

        @Override public void onLoginFailed(String errorCode, String errorMsg) {
            fail(errorCode, errorMsg);
        }

        @Override public void onSignUpSuccess() {
            succeed();
        }

        @Override public void onSignUpFail(String errorCode, String errorMsg) {
            fail(errorCode, errorMsg);
        }

        @Override public void onChangePasswordSuccess() {
            succeed();
        }

        @Override public void onChangePasswordFail(String errorCode, String errorMsg) {
            fail(errorCode, errorMsg);
        }

        @Override public void onGetSkuSuccess(List<SkuDetails> skuDetails) {
            skus = skuDetails;
            succeed();
        }

        @Override public void onGetSkuFailed(String errorMsg) {
            fail(null, errorMsg);
        }

        @Override public void onBuySuccess(Purchase p) {
            purchase = p;
            succeed();
        }

        @Override public void onBuyFailed(String errorCode, String errorMsg) {
            fail(errorCode, errorMsg);
        }

        /**
         * A cancel sets done but leaves ok false and code and message unset.
         */
        @Override public void onUserCancelled() {
            cancelled = true;
            done = true;
        }

        @Override public void onOrderRetrieve(Purchase p) {
            purchase = p;
            succeed();
        }

        @Override public void onRetrieveError(String errorCode, String errorMsg) {
            fail(errorCode, errorMsg);
        }

        @Override public void onQueryError(String errorCode, String errorMsg) {
            fail(errorCode, errorMsg);
        }
    }
}
