/*
 * Checks EnjoyGlobalUnityActivity's Unity-facing methods, which return results as strings; user
 * and SKU JSON is parsed with Gson and compared field by field. UnityHostExample.Printer stands in
 * as the Unity callback, and tracking is checked through Track.records.
 */
package link.enjoy.global.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import link.enjoy.global.PurchaseTest;
import link.enjoy.global.base.SdkTest;
import link.enjoy.global.track.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Unity's calls through EnjoyGlobalUnityActivity, the Android host. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest extends SdkTest {

    private EnjoyGlobalUnityActivity unity() {
        // setup() takes the activity through create, start and resume, after SdkTest has already
        // placed the meta-data on its package.
        return Robolectric.buildActivity(EnjoyGlobalUnityActivity.class).setup().get();
    }

    @Test
    public void loginAndEventsReachUnityAndTrack() {
        EnjoyGlobalUnityActivity unity = unity();
        UnityHostExample.Printer signUp = new UnityHostExample.Printer("signUp");
        unity.enjoyUserSignUp("player1", "password1", signUp);
        assertEquals("signed up", signUp.await());
        UnityHostExample.Printer login = new UnityHostExample.Printer("login");
        unity.enjoyLoginWithEnjoy("player1", "password1", login);
        JsonObject user = new Gson().fromJson(login.await(), JsonObject.class);
        assertEquals("enjoy", user.get("loginType").getAsString());
        assertEquals("player1", user.get("nick_name").getAsString());
        String unid = user.get("unid").getAsString();
        // The user id is tracked as login type and unid joined by a colon.
        assertTrue(Track.records.contains("setUserId:enjoy:" + unid));

        unity.enjoyTrackEvent("level", "n", 3);
        unity.enjoyTrackEvent("level", "name", "boss");
        unity.enjoyTrackEvent("level", "score", 2.5);
        // Only the last three records are compared, in call order, with the int, String and double
        // values each showing as a one-entry map.
        assertEquals(Arrays.asList("trackEvent:level:{n=3}", "trackEvent:level:{name=boss}", "trackEvent:level:{score=2.5}"),
                Track.records.subList(Track.records.size() - 3, Track.records.size()));
    }

    @Test
    public void skuDetailsReachUnityAsAJsonArray() throws Exception {
        BillingClient.addProduct(PurchaseTest.GEMS);
        EnjoyGlobalUnityActivity unity = unity();
        // BillingClient posts its setup result to the main looper, so this idle lets the
        // connection finish before the query.
        shadowOf(Looper.getMainLooper()).idle();
        UnityHostExample.Printer skus = new UnityHostExample.Printer("skus");
        unity.enjoyGetSkuDetail(skus, "gem_1");
        JsonArray array = new Gson().fromJson(skus.await(), JsonArray.class);
        JsonObject gems = array.get(0).getAsJsonObject();
        assertEquals(1, array.size());
        assertEquals("gem_1", gems.get("sku").getAsString());
        assertEquals("USD", gems.get("priceCurrencyCode").getAsString());
        // 990000 micros is 0.99 in USD.
        assertEquals(990000, gems.get("priceAmountMicros").getAsLong());
        assertEquals("inapp", gems.get("type").getAsString());
        // Pins the field count, so adding or dropping a field in the JSON fails here.
        assertEquals(9, gems.size());
    }

    @Test
    public void theActivityForwardsTheGoogleSignInResult() {
        EnjoyGlobalUnityActivity unity = unity();
        UnityHostExample.Printer login = new UnityHostExample.Printer("google");
        unity.enjoyLoginWithGoogle(unity, login);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult screen = shadowOf(unity).getNextStartedActivityForResult();
        assertEquals(10896, screen.requestCode);
        // receiveResult feeds onActivityResult, so this passes only if the activity forwards the
        // result to the Google sign-in.
        shadowOf(unity).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent(screen.intent).putExtra(GoogleSignIn.EXTRA_EMAIL, "player@example.com"));
        assertEquals("google", new Gson().fromJson(login.await(), JsonObject.class).get("loginType").getAsString());
    }
}
