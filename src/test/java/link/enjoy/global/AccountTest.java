/*
 * Drives account flows through the public SDK against the test server and checks answer codes, the
 * stored session and what each request carried. The helpers start a request with an Outcome and
 * return it after await. last reads the most recent request sent to a path. Direct calls into the
 * login internals cover paths a game cannot reach, such as replies with missing fields.
 */
package link.enjoy.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import link.enjoy.global.base.SdkTest;
import link.enjoy.global.base.util.net.HttpRequest;
import link.enjoy.global.common.login.AppUser;
import link.enjoy.global.common.login.CommonLogin;
import link.enjoy.global.common.login.EnjoyLoginCallback;
import link.enjoy.global.common.login.GoogleLoginCallback;
import link.enjoy.global.common.login.GoogleLoginHelper;
import link.enjoy.global.common.login.LoginResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends SdkTest {

    private Outcome signUp(EnjoyGlobal sdk, String account, String password) {
        Outcome outcome = new Outcome();
        sdk.enjoyUserSignUp(account, password, outcome);
        return outcome.await();
    }

    private Outcome login(EnjoyGlobal sdk, String account, String password) {
        Outcome outcome = new Outcome();
        sdk.loginWithEnjoy(account, password, outcome);
        return outcome.await();
    }

    @Test
    public void signUpChecksFormatsAndRefusesATakenName() {
        EnjoyGlobal sdk = build();
        // Format checks come first: a name starting with a digit and a five-letter password are
        // refused before the valid sign-up, and then the repeated name is refused.
        assertEquals("9001", signUp(sdk, "1player", "password1").code);
        assertEquals("9002", signUp(sdk, "player1", "short").code);
        assertTrue(signUp(sdk, "player1", "password1").ok);
        assertEquals("1031", signUp(sdk, "player1", "password2").code);
    }

    @Test
    public void loginStoresTheSessionAndSendsItsToken() {
        EnjoyGlobal sdk = build();
        // Empty input fails with -1 both through the SDK and through CommonLogin directly. In the
        // direct call the callback answers before the call returns, so the array is read without
        // waiting.
        assertEquals("-1", login(sdk, "", "").code);
        String[] empty = new String[2];
        CommonLogin.getInstance().loginWithEnjoy("player1", "", new LoginResultCallback() {
            @Override public void onLoginSuccess(AppUser appUser) {
            }

            @Override public void onLoginFailed(String code, String msg) {
                empty[0] = code;
                empty[1] = msg;
            }
        });
        assertEquals("-1", empty[0]);
        assertEquals(activity.getString(0x7f09001a), empty[1]);
        signUp(sdk, "player1", "password1");
        assertEquals("1020", login(sdk, "player1", "password2").code);

        Outcome ok = login(sdk, "player1", "password1");
        assertEquals("enjoy", ok.user.loginType);
        String token = ok.user.accessToken;
        signUp(sdk, "player2", "password2");
        // A logged-in session sends its access token with later requests, and the server maps that
        // token to the same user.
        assertEquals(token, last("appapi/signup").get("access_token"));
        assertEquals(ok.user.unid, server.sessionUser(token));

        sdk.logout();
        signUp(sdk, "player3", "password3");
        // Logout clears the session, so later requests send no token.
        assertNull(last("appapi/signup").get("access_token"));
    }

    @Test
    public void aLoginReplyWithoutANickNameStillLogsIn() {
        build();
        List<String> unids = new ArrayList<>();
        LoginResultCallback callback = new LoginResultCallback() {
            @Override public void onLoginSuccess(AppUser appUser) {
                unids.add(appUser.unid);
            }

            @Override public void onLoginFailed(String code, String msg) {
            }
        };
        // The nick name is null, and there is no login type or creation time; both login callbacks
        // must still deliver the user.
        String reply = "{\"appUser\":{\"unid\":\"7\",\"nick_name\":null},\"accessToken\":{\"token\":\"t\"},\"refreshToken\":{\"token\":\"r\"}}";
        new EnjoyLoginCallback(callback).onResponse(JsonParser.parseString(reply).getAsJsonObject());
        GoogleLoginHelper.loginCallback = callback;
        new GoogleLoginCallback().onResponse(JsonParser.parseString(reply).getAsJsonObject());
        assertEquals(List.of("7", "7"), unids);
        // The session token is the access token from the reply, not the refresh token.
        assertEquals("t", CommonLogin.getInstance().getUserToken());
    }

    @Test
    public void changePasswordNeedsTheOldOneAndTheNewOneLogsIn() {
        EnjoyGlobal sdk = build();
        signUp(sdk, "player1", "password1");
        Outcome outcome = new Outcome();
        sdk.changePassword("player1", "password1", "short", outcome);
        // Read without await, because the new-password format check answers at once.
        assertEquals("9003", outcome.code);
        outcome = new Outcome();
        sdk.changePassword("player1", "wrongpass", "password2", outcome);
        assertEquals("1020", outcome.await().code);
        outcome = new Outcome();
        sdk.changePassword("player1", "password1", "password2", outcome);
        assertTrue(outcome.await().ok);
        // After the change the old password no longer works.
        assertFalse(login(sdk, "player1", "password1").ok);
        assertTrue(login(sdk, "player1", "password2").ok);
    }

    @Test
    public void guestLoginGivesOneUserPerDevice() {
        EnjoyGlobal sdk = build();
        // Both guest logins start before either is awaited. The device gets one unid, but each
        // login gets a fresh token.
        Outcome first = new Outcome();
        sdk.loginWithAnonymous(first);
        Outcome second = new Outcome();
        sdk.loginWithAnonymous(second);
        assertEquals("android_guest", first.await().user.loginType);
        assertEquals(first.user.unid, second.await().user.unid);
        assertNotEquals(first.user.accessToken, second.user.accessToken);
    }

    @Test
    public void finishedRequestsLeaveTheTaskListAndCancelAllReachesEveryPendingOne() throws Exception {
        // taskList is private and static, so the test reaches it by reflection and sees the same
        // list across tests.
        Field field = HttpRequest.class.getDeclaredField("taskList");
        field.setAccessible(true);
        List<?> tasks = (List<?>) field.get(null);
        // Forgets the tasks of earlier tests, whose results their ended loopers never delivered.
        tasks.clear();
        EnjoyGlobal sdk = build();
        sdk.loginWithAnonymous(new Outcome());
        // One finished login must remove its task from the list.
        waitFor(tasks::isEmpty);
        sdk.loginWithAnonymous(new Outcome());
        sdk.loginWithAnonymous(new Outcome());
        // Copied before cancelling, so every pending task is still checked if the list changes.
        List<?> pending = new ArrayList<>(tasks);
        HttpRequest.cancelAllRequest();
        for (Object task : pending) {
            assertTrue(((AsyncTask<?, ?, ?>) task).isCancelled());
        }
    }

    @Test
    public void usageTimeIsSentEveryMinuteAndLeftoversAtTheNextStart() throws Exception {
        build();
        // One second at a time, so that the counting thread, which runs on its own, keeps up.
        for (int second = 0; second <= 60; second++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        String sent = last("appapi/usagestatcol").get("usagestatcol");
        // The report must count some run time, not zero.
        assertFalse(sent, sent.contains("\"run_time\":\"0\""));
        // The uuid identifies this run's record and is pulled out by regex.
        String uuid = sent.replaceAll(".*\"uuid\":\"([^\"]+)\".*", "$1");

        int reports = server.received("appapi/usagestatcol").size();
        // Dropping the SDK leaves time unreported, and the next build must send it under the same
        // uuid.
        forgetSdk();
        build();
        waitFor(() -> server.received("appapi/usagestatcol").size() > reports);
        assertTrue(last("appapi/usagestatcol").get("usagestatcol").contains(uuid));
    }
}
