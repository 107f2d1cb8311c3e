/*
 * Drives EnjoyGlobalUI's login, register and change-password dialogs against SdkTest's server,
 * filling views and clicking as a player would. show opens the login dialog for an Outcome and
 * returns the newest dialog. click idles the main looper so its handlers run, while anything that
 * crosses the network is awaited with waitFor or Outcome.await. Accounts are first made through
 * enjoyUserSignUp, so login tests have one to log into. Remembered logins are checked in the
 * "enjoy_data" SharedPreferences, and countdowns are passed by advancing the looper clock.
 */
package link.enjoy.global.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import link.enjoy.global.EnjoyGlobal;
import link.enjoy.global.base.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screens over an activity, their views filled in and clicked as a player would. */
@RunWith(RobolectricTestRunner.class)
public class LoginUiTest extends SdkTest {

    private Dialog show(Outcome outcome) {
        EnjoyGlobalUI.showLogin(activity, outcome);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns whichever dialog was shown last, so if showLogin opened none this hands back an
        // older dialog, not null.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * findViewById gives null for an id outside this dialog, and the call then throws
     * NullPointerException.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs only what the click posted for now; work that waits on a server reply still needs
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signUp(String account, String password) {
        Outcome outcome = new Outcome();
        EnjoyGlobal.getInstance().enjoyUserSignUp(account, password, outcome);
        outcome.await();
    }

    @Test
    public void theLoginScreenShowsTheSupportedLoginsAndLogsIn() {
        // Set before build, so only enjoy and guest are configured; the Google and Facebook
        // buttons must then be gone.
        setMetaData("app-1", "{\"LoginArray\":[\"enjoy\",\"android_guest\"]}");
        build();
        signUp("player1", "password1");
        Outcome outcome = new Outcome();
        Dialog login = show(outcome);
        assertEquals(View.VISIBLE, login.findViewById(R.id.guest_login).getVisibility());
        for (int id : new int[]{R.id.gplus_login, R.id.fb_login, R.id.platform_login}) {
            assertEquals(View.GONE, login.findViewById(id).getVisibility());
        }
        type(login, R.id.username_edit, "player1");
        type(login, R.id.password_edit, "password1");
        click(login, R.id.login_btn);
        assertEquals("enjoy", outcome.await().user.loginType);
        assertFalse(login.isShowing());
    }

    @Test
    public void closingTheLoginScreenIsACancel() {
        build();
        Outcome outcome = new Outcome();
        click(show(outcome), R.id.ib_close);
        // There is no await because the cancel has already arrived during the idle inside click,
        // without a network round trip.
        assertEquals("-9", outcome.code);
    }

    @Test
    public void anAccountIsNotRememberedOnceAutoLoginIsTurnedOff() {
        build();
        signUp("player1", "password1");
        Dialog first = show(new Outcome());
        // Toggled before closing, so the login made in the second dialog is made with auto-login
        // off.
        click(first, R.id.auto_login);
        click(first, R.id.ib_close);
        Outcome outcome = new Outcome();
        Dialog login = show(outcome);
        type(login, R.id.username_edit, "player1");
        type(login, R.id.password_edit, "password1");
        click(login, R.id.login_btn);
        assertTrue(outcome.await().ok);
        assertFalse(activity.getSharedPreferences("enjoy_data", Context.MODE_PRIVATE).contains("auto_login"));
    }

    @Test
    public void theLastGuestLoginRepeatsAfterTheCountdown() {
        build();
        Dialog login = show(new Outcome());
        click(login, R.id.guest_login);
        waitFor(() -> !login.isShowing());
        Outcome again = new Outcome();
        show(again);
        // Six seconds of looper time is taken as past the countdown; a longer countdown needs a
        // larger value here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("android_guest", again.await().user.loginType);
    }

    @Test
    public void registerDialogChecksItsFieldsAndFillsTheLoginScreen() {
        build();
        Dialog login = show(new Outcome());
        click(login, R.id.register_btn);
        Dialog register = ShadowDialog.getLatestDialog();
        // The register button opens a separate dialog, not a view inside the login one.
        assertNotSame(login, register);
        // With empty fields the toast is input_error, and mismatched passwords give
        // new_passwords_error; only the third click sends a sign-up.
        click(register, R.id.signup_button);
        assertEquals(activity.getString(R.string.input_error), ShadowToast.getTextOfLatestToast());
        type(register, R.id.reg_username_edit, "player1");
        type(register, R.id.reg_password_edit, "password1");
        type(register, R.id.reg_password_edit_2, "password2");
        click(register, R.id.signup_button);
        assertEquals(activity.getString(R.string.new_passwords_error), ShadowToast.getTextOfLatestToast());
        type(register, R.id.reg_password_edit_2, "password1");
        click(register, R.id.signup_button);
        waitFor(() -> !register.isShowing());
        assertEquals(activity.getString(R.string.reg_success), ShadowToast.getTextOfLatestToast());
        // A successful register copies its account and password into the login dialog, which is
        // still open.
        assertEquals("player1", text(login, R.id.username_edit));
        assertEquals("password1", text(login, R.id.password_edit));
    }

    @Test
    public void changePasswordDialogChangesIt() {
        build();
        signUp("player1", "password1");
        click(show(new Outcome()), R.id.setting);
        Dialog change = ShadowDialog.getLatestDialog();
        type(change, R.id.user_edit, "player1");
        type(change, R.id.password_edit, "password1");
        type(change, R.id.npwd_edit, "password2");
        type(change, R.id.npwd_edit2, "password2");
        click(change, R.id.edit_btn);
        waitFor(() -> !change.isShowing());
        assertEquals(activity.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRememberedAccountLogsInAgainAfterTheCountdownUntilLogout() {
        build();
        signUp("player1", "password1");
        Dialog login = show(new Outcome());
        type(login, R.id.username_edit, "player1");
        type(login, R.id.password_edit, "password1");
        click(login, R.id.login_btn);
        waitFor(() -> !login.isShowing());

        Outcome again = new Outcome();
        Dialog auto = show(again);
        String countdown = text(auto, R.id.tv_auto_login);
        // Strips every non-digit to get the number shown, then formats login_auto_signing with it.
        // A text showing 5 must equal the resource formatted with 5, and a text with no digit
        // makes parseInt throw.
        assertEquals(activity.getString(R.string.login_auto_signing, Integer.parseInt(countdown.replaceAll("\\D", ""))), countdown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("player1", again.await().user.nick_name);

        EnjoyGlobalUI.logout(activity);
        // After logout the key is gone, and the next show still offers a login button to press.
        assertFalse(activity.getSharedPreferences("enjoy_data", Context.MODE_PRIVATE).contains("auto_login"));
        assertNotNull(show(new Outcome()).findViewById(R.id.login_btn));
    }
}
