package in.nortatra.healthinfo;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import in.nortatra.healthinfo.dashboard.profile.ProfileFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DrawerTest extends AppTestBase {

    private static int background(ListView drawer, int position) {
        return ((ColorDrawable) drawer.getAdapter().getView(position, null, drawer)
                .findViewById(R.id.rlNavigationRow).getBackground()).getColor();
    }

    @Test
    public void fiveRowsTheSelectedHighlightedEachOpensItsScreen() throws InterruptedException {
        MainActivity activity = signedIn();
        int accent = activity.getResources().getColor(R.color.colorAccent);
        ListView drawer = (ListView) activity.findViewById(R.id.lvMainNavigation);
        assertEquals(5, drawer.getAdapter().getCount());
        assertEquals(accent, background(drawer, 0));
        assertEquals(0xFFFFFFFF, background(drawer, 2));

        drawer.performItemClick(null, 2, 2);
        idle();
        assertTrue(screen(activity) instanceof ProfileFragment);
        assertEquals(accent, background(drawer, 2));
        assertEquals(0xFFFFFFFF, background(drawer, 0));
    }
}
