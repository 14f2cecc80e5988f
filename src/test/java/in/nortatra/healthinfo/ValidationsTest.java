/*
 * Tests the Validations helpers on real EditText views. Blank means empty or only spaces, and an
 * email needs text before the @, a domain after it and no spaces. A phone number must be exactly
 * ten digits.
 */
package in.nortatra.healthinfo;

import android.widget.EditText;

import in.nortatra.healthinfo.helper.Validations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Robolectric runner supplies the Android context that EditText needs. This class does not
 * extend AppTestBase, so no activity is started.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidationsTest {

    private final Validations validations = new Validations();

    private static EditText field(String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText(text);
        return editText;
    }

    @Test
    public void blankIsEmptyOrSpaces() {
        assertTrue(validations.isBlank(field("")));
        assertTrue(validations.isBlank(field("   ")));
        // Text with a letter between spaces is not blank, so the check ignores surrounding spaces
        // but not content.
        assertFalse(validations.isBlank(field(" a ")));
    }

    @Test
    public void emailNeedsNameAtAndDomain() {
        assertTrue(validations.isValidEmail(field("asha.rao@mail.test")));
        assertFalse(validations.isValidEmail(field("asha.rao@")));
        assertFalse(validations.isValidEmail(field("asha rao@mail.test")));
    }

    @Test
    public void phoneIsTenDigits() {
        assertTrue(validations.isValidPhoneNumber(field("9876543210")));
        assertFalse(validations.isValidPhoneNumber(field("987654321")));
        // Eleven digits are refused as well as nine, so the length check is exact rather than a
        // minimum.
        assertFalse(validations.isValidPhoneNumber(field("98765432101")));
        // A letter among ten characters fails, so every character must be a digit.
        assertFalse(validations.isValidPhoneNumber(field("98765x3210")));
    }
}
