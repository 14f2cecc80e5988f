package in.nortatra.healthinfo;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import in.nortatra.healthinfo.constants.IDashboard;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTestBase {

    @Test
    public void profileLoadsReadOnlyThenEditsAndUpdates() throws InterruptedException {
        MainActivity activity = signedIn();
        Map<String, String> stored = SERVICE.users.get("1");
        stored.put("medical_policy", "Yes");
        stored.put("company_name", "Star Health");
        ListView drawer = (ListView) activity.findViewById(R.id.lvMainNavigation);
        drawer.performItemClick(null, IDashboard.PROFILE, IDashboard.PROFILE);
        await(() -> text(activity, R.id.etProfileEmail).equals("asha@mail.test"));

        assertEquals("Star Health", text(activity, R.id.etProfilePolicyName));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tilProfileSumAssured).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tilProfileCompanyName).getVisibility());
        assertEquals("Edit", text(activity, R.id.btProfileUpdate));
        assertNull(((EditText) activity.findViewById(R.id.etProfileLocation)).getKeyListener());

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
        assertEquals("Edit", text(activity, R.id.btProfileUpdate));
    }

    @Test
    public void theBirthPickerAllowsNoFutureDate() throws InterruptedException {
        MainActivity activity = signedIn();
        activity.switchFragments(IDashboard.PROFILE);
        idle();
        long before = System.currentTimeMillis();
        click(activity, R.id.etProfileBdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.getDatePicker().getMaxDate() >= before - 1000);
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
    }
}
