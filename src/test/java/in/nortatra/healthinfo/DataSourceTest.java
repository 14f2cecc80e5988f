/*
 * Checks the user and event data sources directly, with no screen involved. A user record is
 * written, read back into the shared User object and counted, and an incomplete user is refused.
 * Three events are then stored and read back in the reverse of their insertion order.
 */
package in.nortatra.healthinfo;

import in.nortatra.healthinfo.beans.Event;
import in.nortatra.healthinfo.beans.User;
import in.nortatra.healthinfo.dao.DataSourceEvent;
import in.nortatra.healthinfo.dao.DataSourceUser;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DataSourceTest extends AppTestBase {

    @Test
    public void userIsStoredAndReadBack() {
        DataSourceUser dataSourceUser = DataSourceUser.getInstance(RuntimeEnvironment.getApplication());
        User user = User.getInstance();
        user.setId("7");
        user.setFirstName("Asha");
        user.setLastName("Rao");
        user.setEmail("asha@mail.test");
        user.setPassword("secret");
        user.setContactNumber("9876543210");
        user.setReferralCode("HIL1007");
        dataSourceUser.open();
        dataSourceUser.insertRecord(user);
        // These fields are cleared on the shared User so that the later asserts can prove
        // getRecord refilled the object from the stored row, rather than the old values simply
        // surviving.
        user.setFirstName(null);
        user.setContactNumber(null);
        // The return value is ignored on purpose: the test relies on getRecord writing the stored
        // row into User.getInstance().
        dataSourceUser.getRecord();
        assertEquals(1, dataSourceUser.getCount());
        // The lookup by the stored contact number is expected to return 1, which matches the
        // single row counted just above.
        assertEquals(1, dataSourceUser.getIsUserIsAvailable("9876543210"));

        // Every column is required: a user without a number is not stored
        user.setContactNumber(null);
        // The number must be cleared again here because getRecord restored it. With a null column,
        // insertRecord reports failure by returning false rather than throwing.
        assertFalse(dataSourceUser.insertRecord(user));
        dataSourceUser.close();
        // These values come from the getRecord call, and the refused insert and the close must not
        // have changed them.
        assertEquals("Asha", user.getFirstName());
        assertEquals("HIL1007", user.getReferralCode());
    }

    @Test
    public void eventsReadNewestFirst() {
        DataSourceEvent dataSourceEvent = DataSourceEvent.getInstance(RuntimeEnvironment.getApplication());
        dataSourceEvent.open();
        // Events go in with ids 1, 2 and 3 in that order. Reading event 3 at index 0 and event 1
        // at index 2 therefore proves that getData reverses the order instead of returning rows as
        // inserted.
        for (String id : new String[]{"1", "2", "3"}) {
            Event event = new Event();
            event.setId(id);
            event.setName("Camp " + id);
            event.setDescription("Check-up");
            event.setImage("http://images.test/" + id + ".png");
            event.setDate("0" + id + "-01-2027");
            dataSourceEvent.insertRecord(event);
        }
        ArrayList<Event> events = dataSourceEvent.getData();
        dataSourceEvent.close();
        assertEquals(3, events.size());
        assertEquals("Camp 3", events.get(0).getName());
        assertEquals("Camp 1", events.get(2).getName());
    }
}
