/*
 * Drives Google and Facebook login through faked sign-in screens. Each login call starts a screen
 * for result, screen checks its request code, and the test passes the answer back through
 * onActivityResult. A second login reuses the signed-in account or cached token without a screen,
 * and logout makes the next login show the screen again.
 */
package link.enjoy.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import link.enjoy.global.base.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The sign-in screens are answered here as a player would, and their results forwarded as a game does. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest extends SdkTest {

    /**
     * A missing screen throws, and a screen with another request code fails the assertion.
     */
    private ShadowActivity.IntentForResult screen(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private Outcome google(EnjoyGlobal sdk) {
        Outcome outcome = new Outcome();
        sdk.loginWithGoogle(activity, outcome);
        // Returned without waiting, because the result only comes once the screen is answered.
        return outcome;
    }

    private Outcome facebook(EnjoyGlobal sdk) {
        Outcome outcome = new Outcome();
        sdk.loginWithFacebook(activity, outcome);
        return outcome;
    }

    @Test
    public void googleLoginNeedsAClientId() {
        // A config without a Google client id fails the login at once with -5.
        setMetaData("app-1", "{\"LoginArray\":[\"google\"]}");
        Outcome outcome = google(build());
        assertEquals("-5", outcome.code);
        assertEquals("GoogleClientId Not Configured.", outcome.message);
    }

    @Test
    public void googleSignInScreenThenTheSignedInAccountAtOnce() {
        EnjoyGlobal sdk = build();
        Outcome first = google(sdk);
        // The answer copies the started intent and adds the signed-in email.
        Intent answer = new Intent(screen(10896).intent).putExtra(GoogleSignIn.EXTRA_EMAIL, "player@example.com");
        sdk.onActivityResult(10896, Activity.RESULT_OK, answer);
        assertEquals("google", first.await().user.loginType);

        Outcome second = google(sdk);
        // No second screen appears: the signed-in account is used at once and maps to the same
        // user.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(first.user.unid, second.await().user.unid);

        sdk.logout();
        google(sdk);
        screen(10896);
    }

    @Test
    public void aCancelledGoogleSignInFailsWithItsStatus() {
        EnjoyGlobal sdk = build();
        Outcome outcome = google(sdk);
        screen(10896);
        // A cancelled screen with no data fails with status code 12501.
        sdk.onActivityResult(10896, Activity.RESULT_CANCELED, null);
        assertEquals("12501", outcome.code);
    }

    @Test
    public void facebookLoginScreenThenTheCachedTokenAtOnce() {
        EnjoyGlobal sdk = build();
        Outcome first = facebook(sdk);
        int request = screen(64206).requestCode;
        // The request code is taken from the started screen rather than fixed.
        sdk.onActivityResult(request, Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_USER_ID, "fb-user"));
        assertEquals("facebook", first.await().user.loginType);

        Outcome second = facebook(sdk);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(first.user.unid, second.await().user.unid);

        sdk.logout();
        facebook(sdk);
        screen(64206);
    }

    @Test
    public void facebookCancelAndErrorAreToldApart() {
        EnjoyGlobal sdk = build();
        Outcome cancelled = facebook(sdk);
        sdk.onActivityResult(screen(64206).requestCode, Activity.RESULT_CANCELED, null);
        // Cancel and error come back with different codes, and an error keeps the screen's
        // message.
        assertEquals("-9", cancelled.code);
        assertEquals("User Cancel", cancelled.message);

        Outcome failed = facebook(sdk);
        sdk.onActivityResult(screen(64206).requestCode, Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_ERROR, "no network"));
        assertEquals("-3", failed.code);
        assertEquals("no network", failed.message);
    }
}
