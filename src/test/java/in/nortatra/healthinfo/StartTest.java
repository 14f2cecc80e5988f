/*
 * Checks a first start with no stored user. The sign-in screen shows with the action bar hidden,
 * the drawer locked closed and the floating button gone. DownloadIntentService must be the first
 * service the activity starts.
 */
package in.nortatra.healthinfo;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import in.nortatra.healthinfo.authentication.LoginFragment;
import in.nortatra.healthinfo.service.DownloadIntentService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void opensOnSignInWithDrawerLocked() {
        MainActivity activity = start();
        assertTrue(screen(activity) instanceof LoginFragment);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) activity.findViewById(R.id.dlMain)).getDrawerLockMode(GravityCompat.START));
        assertEquals(View.GONE, activity.findViewById(R.id.fabMain).getVisibility());
        // getNextStartedService returns the earliest service intent the activity started, so the
        // events download must be started before any other service.
        assertEquals(DownloadIntentService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
