package in.nortatra.healthinfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SignInTest extends AppTestBase {

    @Test
    public void fieldChecksSetTheirErrors() {
        MainActivity activity = start();
        click(activity, R.id.btLogin);
        assertEquals("Cannot be Blank..!", error(activity, R.id.tilLoginUserName));

        type(activity, R.id.etLoginUserName, "asha@mail");
        click(activity, R.id.btLogin);
        assertEquals("Invalid Email!", error(activity, R.id.tilLoginUserName));

        type(activity, R.id.etLoginUserName, "asha@mail.test");
        assertNull(error(activity, R.id.tilLoginUserName));
        click(activity, R.id.btLogin);
        assertEquals("Cannot be Blank..!", error(activity, R.id.tilLoginPassword));
    }
}
