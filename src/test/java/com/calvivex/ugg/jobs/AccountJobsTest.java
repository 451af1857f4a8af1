/*
 * Drives the register and forgot-password flows through the app's own screens and checks what the
 * server ends up holding and what the user sees. The helpers all look inside the step fragment
 * that is currently showing, because hidden steps reuse the same view ids. press clears old toasts
 * before it clicks, so shows only passes on a message that the click produced. at and shows poll
 * with host.until, because replies are parsed off the main thread. sentCode reads the last SMS
 * code that the host's server recorded for a phone, and logInNow closes a flow through its result
 * popup.
 */
package com.calvivex.ugg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvivex.ugg.AppTestBase;
import com.calvivex.ugg.R;
import com.calvivex.ugg.view.activity.notitle.AccountActivity;
import com.calvivex.ugg.view.activity.notitle.LoginActivity;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.fragment.notitle.ApplyFragment;
import com.calvivex.ugg.view.fragment.notitle.SetPasswordFragment;
import com.calvivex.ugg.view.fragment.notitle.UserInfoFragment;
import com.calvivex.ugg.view.fragment.notitle.VerifyFragment;
import com.sahooz.library.PickActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register an account, and reset a forgotten password, with an SMS code. */
public class AccountJobsTest extends AppTestBase {
    /**
     * No account uses this number at the start of a test, unlike 13800000000, which the reset test
     * shows belongs to the demo account.
     */
    private static final String NEW_PHONE = "13912345678";

    private AccountActivity account() {
        return (AccountActivity) top();
    }

    /** A view of the step that shows: the hidden steps hold views with the same ids. */
    private <T extends View> T field(int id) {
        return account().getCurrentFragment().getView().findViewById(id);
    }

    private void enter(int id, String text) {
        ((TextView) field(id)).setText(text);
        host.settle();
    }

    private void press(int id) {
        // Clearing first stops a toast from an earlier step from satisfying the next shows check.
        ShadowToast.reset();
        click(field(id));
    }

    /** Waits for the app's answer: replies are parsed off the main thread. */
    private void shows(int message) {
        assertTrue(string(message), host.until(() -> string(message).equals(ShadowToast.getTextOfLatestToast())));
    }

    private void at(Class<?> step) {
        assertTrue(step.getSimpleName(), host.until(() -> step.isInstance(account().getCurrentFragment())));
    }

    /** Opens the flow from the login screen and sends a code to the phone; the code page shows. */
    private void askCode(int entry, String phone) {
        click(entry);
        assertTrue(account().getCurrentFragment() instanceof ApplyFragment);
        enter(R.id.et_phone, phone);
        press(R.id.next);
        at(VerifyFragment.class);
    }

    private String sentCode(String phone) {
        return host.server().lastSmsCode(phone);
    }

    /** The result popup's text, after its "log in now" button has been pressed. */
    private String logInNow() {
        // popup() gives whichever popup opened last, which may be the loading one, so the wait
        // holds out for a popup that carries bt_result.
        assertTrue(host.until(() -> popup() != null && popup().getContentView().findViewById(R.id.bt_result) != null));
        PopupWindow popup = popup();
        String text = ((TextView) popup.getContentView().findViewById(R.id.tv_result)).getText().toString();
        click(popup.getContentView().findViewById(R.id.bt_result));
        assertTrue(host.until(() -> top() instanceof LoginActivity));
        return text;
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() {
        host.launch();
        click(R.id.register);
        assertEquals("+86", ((TextView) field(R.id.country)).getText().toString());
        // Row 1 of the picker is +852, as the next assertion checks; the default before it is +86.
        pickCountry(1);
        assertEquals("+852", ((TextView) field(R.id.country)).getText().toString());
        enter(R.id.et_phone, NEW_PHONE);
        press(R.id.next);
        at(VerifyFragment.class);
        assertEquals("+852" + NEW_PHONE, ((TextView) field(R.id.tv_phone)).getText().toString());

        TextView send = field(R.id.verify_send);
        // Either 60 or 59 is accepted, because a second may tick between the send and this check.
        assertTrue(send.getText().toString().matches("\\((60|59)s\\).*"));
        // Once the 60-second wait has passed, the button reads verify_resend and a click on it
        // sends again.
        waitSeconds(61);
        assertEquals(string(R.string.verify_resend), send.getText().toString());
        ShadowToast.reset();
        click(send);
        shows(R.string.verify_once);

        enter(R.id.verify_et, sentCode(NEW_PHONE));
        press(R.id.next);
        at(SetPasswordFragment.class);
        enter(R.id.et_psw, "abc123");
        press(R.id.next);
        assertTrue(account().getCurrentFragment() instanceof UserInfoFragment);
        // The login name is the country code without its plus, followed by the phone number.
        assertEquals("852" + NEW_PHONE, ((TextView) field(R.id.login_name)).getText().toString());
        enter(R.id.company, "North Star Freight");
        enter(R.id.name, "Li");
        press(R.id.next);

        String result = logInNow();
        // The new account gets company C1002, while the reset test shows that the demo account's
        // company is C1001.
        assertTrue(result, result.contains("852" + NEW_PHONE) && result.contains("C1002"));
        assertEquals("852" + NEW_PHONE, ((TextView) view(R.id.login_et_account)).getText().toString());
        MainActivity main = logIn("852" + NEW_PHONE, "abc123");
        assertEquals("C1002", ((TextView) main.findViewById(R.id.left_header_tv1)).getText().toString());

        // The new account has no notice, so the map's banner holds no line while the reset's countdown runs.
        click(R.id.titleBar_back);
        // The fourth row of the left menu opens the screen that holds the logout button.
        click(((RecyclerView) view(R.id.left_menu)).getChildAt(3));
        click(R.id.logout);
        assertTrue(host.until(() -> top() instanceof LoginActivity));
        click(R.id.forget);
        pickCountry(1);
        enter(R.id.et_phone, NEW_PHONE);
        press(R.id.next);
        at(VerifyFragment.class);
        waitSeconds(5);
        enter(R.id.verify_et, sentCode(NEW_PHONE));
        press(R.id.next);
        at(SetPasswordFragment.class);
        enter(R.id.et_psw, "xyz789");
        press(R.id.next);
        assertTrue(logInNow().contains("852" + NEW_PHONE));
        logIn("852" + NEW_PHONE, "xyz789");
    }

    /** Picks the country on that row of the picker. */
    private void pickCountry(int position) {
        press(R.id.country);
        assertTrue(top() instanceof PickActivity);
        ListView countries = (ListView) ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
        // A null view is allowed here: position is passed as both the row and its id.
        countries.performItemClick(null, position, position);
        assertTrue(host.until(() -> top() instanceof AccountActivity));
    }

    @Test
    public void resetAForgottenPasswordWithAnSmsCode() {
        host.launch();
        askCode(R.id.forget, "13800000000");
        enter(R.id.verify_et, sentCode("13800000000"));
        press(R.id.next);
        at(SetPasswordFragment.class);
        assertEquals(string(R.string.verify_finish), ((TextView) field(R.id.next)).getText().toString());
        enter(R.id.et_psw, "new123");
        press(R.id.next);

        String result = logInNow();
        assertTrue(result, result.contains(ACCOUNT) && result.contains("C1001"));
        assertEquals(ACCOUNT, ((TextView) view(R.id.login_et_account)).getText().toString());
        type(R.id.login_et_pwd, PASSWORD);
        // After the reset the old password must fail with login_fail, and only the new one logs
        // in.
        ShadowToast.reset();
        click(R.id.login_bt_submit);
        assertTrue(host.until(() -> string(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast())));
        logIn(ACCOUNT, "new123");
    }

    @Test
    public void theEntriesGateTheirButtonsAndTheServersRefusalsShow() {
        host.launch();
        click(R.id.register);
        // A six-digit number is refused before any request goes out, so the step stays put and no
        // code is recorded.
        enter(R.id.et_phone, "139123");
        press(R.id.next);
        assertTrue(account().getCurrentFragment() instanceof ApplyFragment);
        assertNull(sentCode("139123"));
        enter(R.id.et_phone, "13800000000");
        press(R.id.next);
        shows(R.string.verify_has_registered);
        assertTrue(account().getCurrentFragment() instanceof ApplyFragment);

        enter(R.id.et_phone, NEW_PHONE);
        press(R.id.next);
        at(VerifyFragment.class);
        String code = sentCode(NEW_PHONE);
        // Dropping the first digit leaves a code too short to submit, so nothing changes.
        enter(R.id.verify_et, code.substring(1));
        press(R.id.next);
        assertTrue(account().getCurrentFragment() instanceof VerifyFragment);
        // Adding 1 modulo 10000 and padding to four digits always gives a different code, for
        // example "0420" becomes "0421" and "9999" becomes "0000", which the server rejects with
        // verify_fail.
        enter(R.id.verify_et, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        press(R.id.next);
        shows(R.string.verify_fail);
        assertTrue(account().getCurrentFragment() instanceof VerifyFragment);
        enter(R.id.verify_et, code);
        press(R.id.next);
        at(SetPasswordFragment.class);

        // The three tries are letters only, digits only and too short, and each one keeps the
        // password step showing.
        for (String weak : new String[] {"abcdef", "123456", "ab12"}) {
            enter(R.id.et_psw, weak);
            press(R.id.next);
            assertTrue(account().getCurrentFragment() instanceof SetPasswordFragment);
        }
        enter(R.id.et_psw, "abc123");
        press(R.id.next);
        UserInfoFragment userInfo = (UserInfoFragment) account().getCurrentFragment();
        enter(R.id.company, "North Star Freight");
        enter(R.id.name, "Li");
        // A taken login name gives verify_has_registered; after that, a free name with the demo
        // company's name gives verify_has_company.
        enter(R.id.login_name, ACCOUNT);
        press(R.id.next);
        shows(R.string.verify_has_registered);
        enter(R.id.login_name, "86" + NEW_PHONE);
        enter(R.id.company, "Demo Cold Chain Co.");
        press(R.id.next);
        shows(R.string.verify_has_company);
        // assertSame shows that the same UserInfoFragment stayed and was never replaced after the
        // refusals.
        assertSame(userInfo, account().getCurrentFragment());
    }
}
