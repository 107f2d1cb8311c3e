/*
 * Checks what building the SDK does: which module starts, which logins are offered, what the start
 * report sends and how the debug flags reach the optional modules. Each test builds with the
 * default meta-data unless it sets its own first.
 */
package link.enjoy.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import link.enjoy.global.base.SdkTest;
import link.enjoy.global.base.util.LogUtil;
import link.enjoy.global.game.EnjoyGame;
import link.enjoy.global.track.Track;
import link.enjoy.mediation.EnjoyMediation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends SdkTest {

    @Test
    public void buildStartsTheGoogleModuleAndReportsTheStart() {
        EnjoyGlobal sdk = build();
        assertTrue(EnjoyGlobal.isInit());
        assertEquals("MARKET_GOOGLE", sdk.getModuleName());
        assertEquals(Arrays.asList("enjoy", "android_guest", "google", "facebook"), sdk.getSupportedLogin());
        // The start report carries the package name, app id, client secret, market, SDK version
        // and device info.
        Map<String, String> start = last("appapi/activite");
        assertEquals(activity.getPackageName(), start.get("bundle"));
        assertEquals("app-1", start.get("client_id"));
        assertEquals("secret-1", start.get("client_secret"));
        assertEquals("MARKET_GOOGLE", start.get("market"));
        assertEquals("4007", start.get("sdkVersion"));
        assertTrue(start.get("client_info").contains("SDK_INT"));
    }

    @Test
    public void anEmptyAppIdStopsTheStart() {
        // An empty app id makes build throw instead of starting.
        setMetaData("", CONFIG);
        try {
            build();
            throw new AssertionError("started without appId");
        } catch (RuntimeException e) {
            assertEquals("Initialization Failed. appId isEmpty", e.getMessage());
        }
    }

    @Test
    public void supportedLoginsFollowTheConfig() {
        setMetaData("app-1", "{\"LoginArray\":[\"facebook\",\"enjoy\",\"platform\"]}");
        EnjoyGlobal sdk = build();
        // Offered logins come in a fixed order whatever the config order, and names the module
        // does not support are dropped.
        assertEquals(Arrays.asList("enjoy", "facebook"), sdk.getSupportedLogin());
        assertEquals("[\"enjoy\",\"facebook\"]", sdk.getSupportedLoginJson());
    }

    @Test
    public void platformLoginAndSubscriptionsAreNotOnTheGoogleModule() {
        EnjoyGlobal sdk = build();
        Outcome login = new Outcome();
        sdk.loginWithPlatform(login);
        // The Google module answers platform login with 9 and subscription queries with 4000.
        assertEquals("9", login.code);
        assertFalse(sdk.isSupportSubscription());
        Outcome subs = new Outcome();
        sdk.querySubscription(subs);
        assertEquals("4000", subs.code);
    }

    @Test
    public void setDebugTurnsLoggingOnAndOff() {
        EnjoyGlobal sdk = build();
        assertTrue(sdk.isDebug());
        sdk.setDebug(false);
        assertFalse(sdk.isDebug());
        // setDebug also switches the shared LogUtil flag.
        assertFalse(LogUtil.isDebug);
        sdk.setDebug(true);
        assertTrue(LogUtil.isDebug);
    }

    @Test
    public void optionalModulesStartAndFollowTheDebugFlag() {
        String[] answer = new String[1];
        // Reset so that the start flags show this build started the modules.
        EnjoyGame.started = false;
        EnjoyMediation.started = false;
        new EnjoyGlobal.Builder(activity).setDebug(true).initGame(result -> answer[0] = result).initMediation().build();
        assertTrue(Track.debug && EnjoyGame.debug && EnjoyMediation.debug);
        // The game module hands its init callback the package name.
        assertEquals(activity.getPackageName(), answer[0]);
        assertTrue(EnjoyGame.started && EnjoyMediation.started);
        // Setting debug on a builder takes effect at once, without calling build.
        new EnjoyGlobal.Builder(activity).setDebug(false);
        assertFalse(Track.debug || EnjoyGame.debug || EnjoyMediation.debug);
    }
}
