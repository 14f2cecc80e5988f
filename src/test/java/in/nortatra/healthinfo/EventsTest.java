/*
 * Runs DownloadIntentService inside the test and waits until the event data source holds the three
 * events the service lists. It then checks the event screen's list. A second test checks that a
 * download finding no events empties the stored ones.
 */
package in.nortatra.healthinfo;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import in.nortatra.healthinfo.constants.IDashboard;
import in.nortatra.healthinfo.dao.DataSourceEvent;
import in.nortatra.healthinfo.service.DownloadIntentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class EventsTest extends AppTestBase {

    /**
     * Opens the data source, counts the rows and closes it again on every call, so the count can
     * be taken repeatedly while waiting.
     */
    private static int storedEvents(MainActivity activity) {
        DataSourceEvent dataSourceEvent = DataSourceEvent.getInstance(activity);
        dataSourceEvent.open();
        int count = dataSourceEvent.count();
        dataSourceEvent.close();
        return count;
    }

    private static void download() {
        // Creates the intent service through Robolectric and has it handle one intent in the test,
        // rather than starting it through the activity.
        Robolectric.buildIntentService(DownloadIntentService.class).create().handleIntent();
    }

    @Test
    public void downloadedEventsAreListedNewestFirst() throws InterruptedException {
        MainActivity activity = signedIn();
        download();
        // Storing happens after the download, so the test waits for the count to reach three
        // before opening the event screen.
        await(() -> storedEvents(activity) == 3);

        ListView drawer = (ListView) activity.findViewById(R.id.lvMainNavigation);
        drawer.performItemClick(null, IDashboard.EVENT, IDashboard.EVENT);
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvEvents);
        // All three stored events must be listed, and the first holder must show the newest
        // event's title and date.
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Yoga morning", ((TextView) first.itemView.findViewById(R.id.tvAdapterEventTitle)).getText().toString());
        assertEquals("07-02-2027", ((TextView) first.itemView.findViewById(R.id.tvAdapterEventDate)).getText().toString());
    }

    @Test
    public void noEventsOnTheServiceEmptiesTheStoredOnes() throws InterruptedException {
        MainActivity activity = start();
        download();
        await(() -> storedEvents(activity) == 3);
        // The listed events are copied before the list is cleared. The finally block then puts
        // them back even when the wait fails, so later tests still see them.
        List<Map<String, String>> events = new ArrayList<>(SERVICE.events);
        SERVICE.events.clear();
        try {
            download();
            // With nothing on the service, the download must remove the previously stored events
            // rather than keep them.
            await(() -> storedEvents(activity) == 0);
        } finally {
            SERVICE.events.addAll(events);
        }
    }
}
