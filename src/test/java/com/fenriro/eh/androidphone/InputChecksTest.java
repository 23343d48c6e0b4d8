/*
 * Checks the validation each form does on the device before any request. The tests cover which
 * fields enable the submit button and which toast each invalid entry gets, in the order the forms
 * test them. No server is started here, so every case must stop at a local check. The expected
 * texts come from string resources, except on the feedback form.
 */
package com.fenriro.eh.androidphone;

import static org.junit.Assert.*;

import android.app.Activity;

import com.fenriro.eh.androidphone.activity.customer.ChangePswdActivity;
import com.fenriro.eh.androidphone.activity.customer.SetActivity;
import com.fenriro.eh.androidphone.activity.customer.SuggestActivity;
import com.fenriro.eh.androidphone.activity.start.ForgetPswActivity;

import org.junit.Test;

/** The checks each form makes before it calls the backend. */
public class InputChecksTest extends AppTest {

    private static String string(Activity a, int id) {
        return a.getString(id);
    }

    @Test
    public void loginNeedsAllFieldsThenAMobileAndAPassword() {
        Activity login = loginScreen();
        type(login, R.id.et_org_code, "ORG1");
        type(login, R.id.et_phone, "13800000001");
        // Whitespace alone counts as empty, so the button stays disabled.
        type(login, R.id.et_password, "   ");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        // Five characters enable the button, but the click is refused with tips_psd_empty.
        type(login, R.id.et_password, "12345");
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        click(login, R.id.tv_login);
        assertEquals(string(login, R.string.tips_psd_empty), toast());
        // Now the mobile and the password are both invalid and the mobile error is shown, so the
        // mobile is checked before the password.
        type(login, R.id.et_phone, "23800000001");
        click(login, R.id.tv_login);
        assertEquals(string(login, R.string.tips_mobile_error), toast());
    }

    @Test
    public void forgotPasswordChecksMobileCodeAndPassword() {
        Activity login = loginScreen();
        click(login, R.id.tv_forget_password);
        Activity forget = next(login);
        assertTrue(forget instanceof ForgetPswActivity);
        // A blank phone gets the empty tip; ten digits get the format tip.
        type(forget, R.id.et_phone, " ");
        click(forget, R.id.tv_get_code);
        assertEquals(string(forget, R.string.tips_mobile_empty), toast());
        type(forget, R.id.et_phone, "1380000000");
        click(forget, R.id.tv_get_code);
        assertEquals(string(forget, R.string.tips_mobile_error), toast());
        type(forget, R.id.et_forger_org_code, "ORG1");
        type(forget, R.id.et_phone, "13800000001");
        type(forget, R.id.et_security_code, "123456");
        // The reset button stays disabled while the new password is empty.
        assertFalse(forget.findViewById(R.id.tv_reset_password).isEnabled());
        // Nineteen characters are refused with tips_psd_error, the same message five characters
        // get on the change screen.
        type(forget, R.id.et_forger_password, "1234567890123456789");
        click(forget, R.id.tv_reset_password);
        assertEquals(string(forget, R.string.tips_psd_error), toast());
    }

    /** The screen that an entry of the settings screen opens, for a stored user. */
    private static Activity fromSettings(int entry) {
        // A user without a name is enough for the settings screen, which is opened directly,
        // skipping login.
        storeUser("{employeeId:'e1',sig:'s',tokenId:'t',orgId:'o1'}");
        Activity set = open(SetActivity.class);
        click(set, entry);
        return next(set);
    }

    @Test
    public void changePasswordChecksLengthsAndMatch() {
        Activity change = fromSettings(R.id.tv_change_password);
        assertTrue(change instanceof ChangePswdActivity);
        // Confirm starts disabled while the fields are empty.
        assertFalse(change.findViewById(R.id.tv_confirm).isEnabled());
        // A five-character old password is refused with enter_old_password before the new
        // passwords are compared.
        type(change, R.id.et_old_pswd, "12345");
        type(change, R.id.et_new_pswd, "abcdef");
        type(change, R.id.et_pswd_again, "abcdeg");
        click(change, R.id.tv_confirm);
        assertEquals(string(change, R.string.enter_old_password), toast());
        type(change, R.id.et_old_pswd, "123456");
        // The new password's own check comes before it is compared with the repeat.
        type(change, R.id.et_new_pswd, "abcde");
        click(change, R.id.tv_confirm);
        assertEquals(string(change, R.string.tips_psd_error), toast());
        type(change, R.id.et_new_pswd, "abcdef");
        click(change, R.id.tv_confirm);
        assertEquals(string(change, R.string.tips_pswd_different), toast());
        // None of these reaches the server, so the screen stays open.
        assertFalse(change.isFinishing());
    }

    @Test
    public void feedbackRefusesBlankText() {
        Activity suggest = fromSettings(R.id.tv_suggest);
        assertTrue(suggest instanceof SuggestActivity);
        type(suggest, R.id.et_enter_question, "  ");
        click(suggest, R.id.tv_confirm);
        // The test expects this literal text rather than a string resource.
        assertEquals("请填写你的问题或建议", toast());
        assertFalse(suggest.isFinishing());
    }
}
