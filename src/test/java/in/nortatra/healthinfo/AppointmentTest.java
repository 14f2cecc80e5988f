/*
 * Tests the appointment flow from home after sign-in: a tile opens the form filled from the stored
 * user, a full booking posts the picked date and time and returns home, a screen turn while the
 * booking waits for its reply keeps the form, and the name and number checks keep the form from
 * being sent.
 */
package in.nortatra.healthinfo;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import in.nortatra.healthinfo.dashboard.appointment.AppointmentFragment;
import in.nortatra.healthinfo.dashboard.appointment.ServiceTypesFragment;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppointmentTest extends AppTestBase {

    private static MainActivity openForm() throws InterruptedException {
        MainActivity activity = signedIn();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rvServiceTypes);
        // Twelve tiles in three columns.
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Position 4 is the fifth tile: row 4 / 3 = 1 and column 4 % 3 = 1, the middle of the
        // second row.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Lets the form's fragment commit run.
        idle();
        return activity;
    }

    @Test
    public void aTileOpensTheFormFilledFromTheUser() throws InterruptedException {
        MainActivity activity = openForm();
        assertTrue(screen(activity) instanceof AppointmentFragment);
        // The name joins the registered first and last names with a space.
        assertEquals("Asha Rao", text(activity, R.id.etAppointmentUserName));
        assertEquals("9876543210", text(activity, R.id.etAppointmentContactNumber));
    }

    @Test
    public void bookingPostsTheFormAndGoesBackHome() throws InterruptedException {
        MainActivity activity = openForm();
        click(activity, R.id.etAppointmentDate);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so this becomes "15-01-2027" below.
        datePicker.updateDate(2027, 0, 15);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(activity, R.id.etAppointmentTime);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the OK listeners write the date and time fields.
        idle();
        type(activity, R.id.etAppointmentMessage, "Refill");
        ((Spinner) activity.findViewById(R.id.spAppointmentTo)).setSelection(4);
        click(activity, R.id.btAppointmentSubmit);

        await(() -> screen(activity) instanceof ServiceTypesFragment);
        Map<String, String> appointment = SERVICE.appointments.get(0);
        // The id the service gave the only registered user, since its users are cleared before
        // each test.
        assertEquals("1", appointment.get("user_id"));
        assertEquals("Pharmacy", appointment.get("app_with"));
        assertEquals("15-01-2027", appointment.get("app_date"));
        assertEquals("09:30", appointment.get("app_time"));
        assertEquals("Refill", appointment.get("app_message"));
        assertEquals("Appointment with Pharmacy on 15-01-2027 at 09:30 requested", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningTheScreenBeforeTheReplyDoesNotCrash() throws InterruptedException {
        MainActivity activity = openForm();
        MainActivity turned = turnBeforeReply(() -> click(activity, R.id.btAppointmentSubmit));
        // Exactly one stored appointment shows the request went out once across the recreate.
        assertEquals(1, SERVICE.appointments.size());
        // The restored form stays on screen, because onCreate shows sign-in only when there is no
        // saved state.
        assertTrue(screen(turned) instanceof AppointmentFragment);
    }

    @Test
    public void nameAndNumberChecksStopTheForm() throws InterruptedException {
        MainActivity activity = openForm();
        // Five digits fail the ten-digit rule.
        type(activity, R.id.etAppointmentContactNumber, "98765");
        click(activity, R.id.btAppointmentSubmit);
        assertEquals("Invalid mobile number", error(activity, R.id.tilAppointmentContactNumber));
        // A single space trims to blank, so the name check fails.
        type(activity, R.id.etAppointmentUserName, " ");
        click(activity, R.id.btAppointmentSubmit);
        assertEquals("We required your name", error(activity, R.id.tilAppointmentUserName));
        assertTrue(SERVICE.appointments.isEmpty());
        assertTrue(screen(activity) instanceof AppointmentFragment);
    }
}
