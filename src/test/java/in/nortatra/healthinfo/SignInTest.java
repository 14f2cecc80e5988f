/*
 * Signs in through the login screen and checks the results. The user row is stored locally and
 * restored on a new start. A refused sign-in clears only the field the service faulted, and
 * neither a garbled reply nor a screen rotation hangs or crashes the app. The field checks are
 * tested too.
 */
package in.nortatra.healthinfo;

import in.nortatra.healthinfo.authentication.LoginFragment;
import in.nortatra.healthinfo.beans.User;
import in.nortatra.healthinfo.dao.DataSourceUser;
import in.nortatra.healthinfo.dashboard.appointment.ServiceTypesFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTestBase {

    @Test
    public void signInStoresTheUserAndOpensHome() throws InterruptedException {
        MainActivity activity = signedIn();
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
        DataSourceUser dataSourceUser = DataSourceUser.getInstance(activity);
        dataSourceUser.open();
        // Exactly one user row must be stored, and it must carry the signed-in user's contact
        // number.
        assertEquals(1, dataSourceUser.getCount());
        assertEquals("9876543210", dataSourceUser.getRecord().getContactNumber());
        dataSourceUser.close();
    }

    @Test
    public void staysSignedInOnANewStart() throws InterruptedException {
        signedIn();
        // The email is cleared on the shared User, so the fresh start must both skip the sign-in
        // screen and reload the email from storage.
        User.getInstance().setEmail(null);
        MainActivity activity = start();
        assertTrue(screen(activity) instanceof ServiceTypesFragment);
        assertEquals("asha@mail.test", User.getInstance().getEmail());
    }

    @Test
    public void refusedSignInClearsTheWrongField() throws InterruptedException {
        register("asha@mail.test", "secret");
        MainActivity activity = start();
        // With a wrong password the service's message is shown as a toast, only the password field
        // is emptied and the email is kept.
        signIn(activity, "asha@mail.test", "guess");
        await(() -> text(activity, R.id.etLoginPassword).isEmpty());
        assertEquals("asha@mail.test", text(activity, R.id.etLoginUserName));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        // An unknown email empties the email field instead, keeps the password, and leaves the
        // sign-in screen in place.
        signIn(activity, "ravi@mail.test", "secret");
        await(() -> text(activity, R.id.etLoginUserName).isEmpty());
        assertEquals("secret", text(activity, R.id.etLoginPassword));
        assertTrue(screen(activity) instanceof LoginFragment);
    }

    @Test
    public void aGarbledReplyOrATurnedScreenNeitherHangsNorCrashes() throws InterruptedException {
        register("asha@mail.test", "secret");
        MainActivity activity = start();
        SERVICE.garbled.put("hil_user_login.php", "<b>Warning</b>");
        signIn(activity, "asha@mail.test", "secret");
        await(() -> !busy());

        SERVICE.garbled.clear();
        // Sign-in is started inside turnBeforeReply, and the activity it returns must still show
        // LoginFragment.
        MainActivity turned = turnBeforeReply(() -> signIn(activity, "asha@mail.test", "secret"));
        assertTrue(screen(turned) instanceof LoginFragment);
    }

    @Test
    public void fieldChecksSetTheirErrors() {
        MainActivity activity = start();
        click(activity, R.id.btLogin);
        // An empty email is reported as blank before any format check.
        assertEquals("Cannot be Blank..!", error(activity, R.id.tilLoginUserName));

        type(activity, R.id.etLoginUserName, "asha@mail");
        click(activity, R.id.btLogin);
        assertEquals("Invalid Email!", error(activity, R.id.tilLoginUserName));

        type(activity, R.id.etLoginUserName, "asha@mail.test");
        // Typing a valid email clears the earlier error before the next click, so errors are reset
        // as the text changes.
        assertNull(error(activity, R.id.tilLoginUserName));
        click(activity, R.id.btLogin);
        // Once the email is valid, the blank password is reported next.
        assertEquals("Cannot be Blank..!", error(activity, R.id.tilLoginPassword));
    }
}
