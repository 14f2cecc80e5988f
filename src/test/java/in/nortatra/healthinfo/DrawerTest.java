/*
 * Drives the navigation drawer of a signed-in MainActivity. It counts the five rows and checks
 * which row carries the accent background before and after a click. It also checks that clicking
 * the profile, wallet and about rows opens their screens and shows the expected content.
 */
package in.nortatra.healthinfo;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import in.nortatra.healthinfo.constants.IDashboard;
import in.nortatra.healthinfo.dashboard.profile.ProfileFragment;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTestBase {

    /**
     * Builds a row view from the adapter for the given position and reads its background color.
     * Passing null as the reused view forces a new row, so the color reflects the adapter's
     * current selection. The cast throws ClassCastException if the row background is not a
     * ColorDrawable.
     */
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
        // At the start only row 0 has the accent color, and row 2 is plain opaque white.
        assertEquals(accent, background(drawer, 0));
        assertEquals(0xFFFFFFFF, background(drawer, 2));

        // performItemClick with a null view calls the drawer's click listener directly. Position
        // and id are both 2, and that row must open ProfileFragment and take over the highlight
        // from row 0.
        drawer.performItemClick(null, 2, 2);
        idle();
        assertTrue(screen(activity) instanceof ProfileFragment);
        assertEquals(accent, background(drawer, 2));
        assertEquals(0xFFFFFFFF, background(drawer, 0));
    }

    @Test
    public void walletShowsTheBalanceThatAReferralRaised() throws InterruptedException {
        MainActivity activity = signedIn();
        // Calling the registration endpoint directly with user 1's referral code registers a
        // second user. That registration raises user 1's balance before the wallet screen is
        // opened.
        SERVICE.answer("hil_user_regisration.php", Map.of("first_name", "Ravi", "last_name", "Kumar",
                "user_emailid", "ravi@mail.test", "user_phone", "9123456780", "user_pwd", "pass123",
                "refferal_code", SERVICE.users.get("1").get("unique_refferal_code")));
        ((ListView) activity.findViewById(R.id.lvMainNavigation)).performItemClick(null, IDashboard.WALLET, IDashboard.WALLET);
        idle();
        // The balance reaches the screen only after the wallet screen asks for it, so the test
        // waits for the text instead of asserting at once.
        await(() -> text(activity, R.id.tvWalletBalance).equals("Rs. 5000"));
    }

    @Test
    public void aboutUsNamesTheApp() throws InterruptedException {
        MainActivity activity = signedIn();
        ((ListView) activity.findViewById(R.id.lvMainNavigation)).performItemClick(null, IDashboard.ABOUT_US, IDashboard.ABOUT_US);
        idle();
        // The About Us row opens an alert dialog, and its message must be the app's name.
        assertEquals("Lumina", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
