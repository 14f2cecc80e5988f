/*
 * Walks the registration form, which is reached from the sign-in screen. A good registration with
 * a referral code opens the service types screen and is remembered on the next start, and an email
 * already registered sends the user back to sign in. Bad input, a garbled reply or no network must
 * keep the form open with the right message.
 */
package in.nortatra.healthinfo;

import in.nortatra.healthinfo.authentication.LoginFragment;
import in.nortatra.healthinfo.authentication.RegistrationFragment;
import in.nortatra.healthinfo.beans.User;
import in.nortatra.healthinfo.constants.IErrors;
import in.nortatra.healthinfo.dashboard.appointment.ServiceTypesFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegistrationTest extends AppTestBase {

    /**
     * Starts the app and taps the register link on the sign-in screen to reach the form.
     */
    private static MainActivity openRegistration() {
        MainActivity activity = start();
        click(activity, R.id.tvLoginRegisterLink);
        return activity;
    }

    /**
     * Fills every required field with valid values. The email is the only value the caller
     * chooses, so each test can pick a good, taken or malformed one.
     */
    private static void fillForm(MainActivity activity, String email) {
        type(activity, R.id.etRegistrationFirstName, "Ravi");
        type(activity, R.id.etRegistrationLastName, "Kumar");
        type(activity, R.id.etRegistrationMobileNumber, "9123456780");
        type(activity, R.id.etRegistrationEmail, email);
        type(activity, R.id.etRegistrationPassword, "pass123");
    }

    @Test
    public void registeringOpensHomeAndStaysSignedIn() throws InterruptedException {
        // A first user is registered so that its referral code can be entered on the form and its
        // wallet checked afterwards.
        register("asha@mail.test", "secret");
        MainActivity activity = openRegistration();
        assertTrue(screen(activity) instanceof RegistrationFragment);
        fillForm(activity, "ravi@mail.test");
        type(activity, R.id.etRegistrationReferralCode, SERVICE.users.get("1").get("unique_refferal_code"));
        click(activity, R.id.btRegister);
        await(() -> screen(activity) instanceof ServiceTypesFragment);
        assertEquals("Ravi", SERVICE.users.get("2").get("first_name"));
        // The referral credits the referrer's wallet with 5000, while the new user starts from
        // zero.
        assertEquals("5000", SERVICE.users.get("1").get("wallet_balance"));

        // The contact number is cleared on the shared User, so the restart must reload it from
        // storage for the next assert to pass.
        User.getInstance().setContactNumber(null);
        MainActivity again = start();
        assertTrue(screen(again) instanceof ServiceTypesFragment);
        assertEquals("9123456780", User.getInstance().getContactNumber());
    }

    @Test
    public void anEmailAlreadyRegisteredOpensSignIn() throws InterruptedException {
        // The email is taken before the form is sent, so the service refuses it. The screen must
        // switch to LoginFragment, and no second user may be added.
        register("ravi@mail.test", "other");
        MainActivity activity = openRegistration();
        fillForm(activity, "ravi@mail.test");
        click(activity, R.id.btRegister);
        await(() -> screen(activity) instanceof LoginFragment);
        assertEquals(1, SERVICE.users.size());
    }

    @Test
    public void aGarbledReplyHidesTheProgress() throws InterruptedException {
        MainActivity activity = openRegistration();
        fillForm(activity, "ravi@mail.test");
        SERVICE.garbled.put("hil_user_regisration.php", "<b>Warning</b>");
        click(activity, R.id.btRegister);
        // The reply is not JSON, yet the progress must still be hidden and the form must stay on
        // screen.
        await(() -> !busy());
        assertTrue(screen(activity) instanceof RegistrationFragment);
    }

    @Test
    public void fieldChecksRunInOrder() {
        MainActivity activity = openRegistration();
        // On an empty form only the first name gets an error. The checks stop at the first
        // failure, so later fields keep a null error.
        click(activity, R.id.btRegister);
        assertEquals("Cannot be Blank..!", error(activity, R.id.tilRegistrationFirstName));
        assertNull(error(activity, R.id.tilRegistrationLastName));

        // The email has no dot after the @ and the mobile number has five digits. Only the mobile
        // error shows, because the mobile number is checked before the email.
        fillForm(activity, "ravi@mail");
        type(activity, R.id.etRegistrationMobileNumber, "91234");
        click(activity, R.id.btRegister);
        assertEquals("Invalid Mobile Number!", error(activity, R.id.tilRegistrationMobileNumber));
        assertNull(error(activity, R.id.tilRegistrationEmail));

        type(activity, R.id.etRegistrationMobileNumber, "9123456780");
        click(activity, R.id.btRegister);
        assertEquals("Invalid Email!", error(activity, R.id.tilRegistrationEmail));
    }

    @Test
    public void offlineShowsTheMessageAndSendsNothing() throws InterruptedException {
        MainActivity activity = openRegistration();
        fillForm(activity, "ravi@mail.test");
        goOffline(activity);
        click(activity, R.id.btRegister);
        assertEquals(IErrors.CHECK_INTERNET_CONNECTION, ShadowToast.getTextOfLatestToast());
        // The pause and the idle give any wrongly sent request time to reach the service before
        // the test checks that no user was stored.
        Thread.sleep(200);
        idle();
        assertTrue(SERVICE.users.isEmpty());
        assertTrue(screen(activity) instanceof RegistrationFragment);
    }
}
