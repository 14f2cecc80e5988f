/*
 * Exercises ProfileFragment against the user held by the service. It loads the profile read-only,
 * then uses the same button to switch to editing and to save the changes back. It also checks that
 * a failed or garbled reply leaves the form usable for a retry, and that rotating the screen
 * mid-request does not crash. Finally it checks that the birth date picker cannot go past the
 * current time.
 */
package in.nortatra.healthinfo;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import in.nortatra.healthinfo.constants.IDashboard;
import in.nortatra.healthinfo.constants.IErrors;
import in.nortatra.healthinfo.dashboard.profile.ProfileFragment;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTestBase {

    @Test
    public void profileLoadsReadOnlyThenEditsAndUpdates() throws InterruptedException {
        MainActivity activity = signedIn();
        // This is the live map for user 1, so values put here before opening the profile are what
        // the screen loads. An update writes into this same map, which the later asserts read.
        Map<String, String> stored = SERVICE.users.get("1");
        // A medical policy of Yes must make the sum assured field visible, and the company name
        // must appear in the policy name field.
        stored.put("medical_policy", "Yes");
        stored.put("company_name", "Star Health");
        stored.put("user_gender", "Female");
        ListView drawer = (ListView) activity.findViewById(R.id.lvMainNavigation);
        drawer.performItemClick(null, IDashboard.PROFILE, IDashboard.PROFILE);
        await(() -> text(activity, R.id.etProfileEmail).equals("asha@mail.test"));

        assertEquals("Star Health", text(activity, R.id.etProfilePolicyName));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tilProfileSumAssured).getVisibility());
        // The company name field stays hidden until the profession is set to Job.
        assertEquals(View.GONE, activity.findViewById(R.id.tilProfileCompanyName).getVisibility());
        assertEquals("Edit", text(activity, R.id.btProfileUpdate));
        // A null key listener means the field takes no typing, which is how read-only mode is
        // checked.
        assertNull(((EditText) activity.findViewById(R.id.etProfileLocation)).getKeyListener());

        // The first click turns the button into Update and makes the fields editable; the second
        // click sends the form.
        click(activity, R.id.btProfileUpdate);
        assertEquals("Update", text(activity, R.id.btProfileUpdate));
        assertNotNull(((EditText) activity.findViewById(R.id.etProfileLocation)).getKeyListener());
        type(activity, R.id.etProfileLocation, "Pune");
        ((RadioGroup) activity.findViewById(R.id.rgProfileProfession)).check(R.id.rbProfileJob);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tilProfileCompanyName).getVisibility());
        type(activity, R.id.etProfileCompanyName, "Acme Labs");
        click(activity, R.id.btProfileUpdate);

        await(() -> "Profile updated".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("Pune", stored.get("user_location"));
        assertEquals("Job", stored.get("profession"));
        assertEquals("Acme Labs", stored.get("job_company_name"));
        // Gender was never touched in the form, yet it must survive the update. This checks that
        // saving does not blank fields the user left alone.
        assertEquals("Female", stored.get("user_gender"));
        assertEquals("Edit", text(activity, R.id.btProfileUpdate));
    }

    @Test
    public void aFailedLoadOrUpdateIsToldAndLeavesTheFormToRetry() throws InterruptedException {
        MainActivity activity = signedIn();
        // A down endpoint answers HTTP 404. The fragment must show ERROR_OCCURRED and stop its
        // progress.
        SERVICE.down.add("hil_get_user_profile.php");
        activity.switchFragments(IDashboard.PROFILE);
        await(() -> !busy());
        assertEquals(IErrors.ERROR_OCCURRED, ShadowToast.getTextOfLatestToast());

        SERVICE.down.clear();
        // A garbled reply is not JSON; here the only demand is that the progress ends instead of
        // hanging.
        SERVICE.garbled.put("hil_get_user_profile.php", "<b>Warning</b>");
        activity.switchFragments(IDashboard.PROFILE);
        await(() -> !busy());

        SERVICE.garbled.clear();
        activity.switchFragments(IDashboard.PROFILE);
        await(() -> text(activity, R.id.etProfileEmail).equals("asha@mail.test"));
        click(activity, R.id.btProfileUpdate);
        type(activity, R.id.etProfileLocation, "Pune");
        // When the update fails, the form must stay in edit mode with the typed location kept, so
        // the user can press Update again.
        SERVICE.down.add("hil_edit_user_profile.php");
        click(activity, R.id.btProfileUpdate);
        await(() -> !busy());
        assertEquals("Update", text(activity, R.id.btProfileUpdate));
        assertEquals("Pune", text(activity, R.id.etProfileLocation));
    }

    @Test
    public void turningTheScreenBeforeTheProfileComesDoesNotCrash() throws InterruptedException {
        MainActivity activity = signedIn();
        // The profile request is started inside turnBeforeReply. The activity it returns must show
        // no progress and must still hold ProfileFragment.
        MainActivity turned = turnBeforeReply(() -> {
            activity.switchFragments(IDashboard.PROFILE);
            idle();
        });
        assertFalse(busy());
        assertTrue(screen(turned) instanceof ProfileFragment);
    }

    @Test
    public void theBirthPickerAllowsNoFutureDate() throws InterruptedException {
        MainActivity activity = signedIn();
        activity.switchFragments(IDashboard.PROFILE);
        idle();
        // The time is taken before the click. The max date must then fall between one second
        // before that time and the moment after, which means it is set from the current time when
        // the picker opens.
        long before = System.currentTimeMillis();
        click(activity, R.id.etProfileBdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.getDatePicker().getMaxDate() >= before - 1000);
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
    }
}
