package in.nortatra.healthinfo;

import android.app.Fragment;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import in.nortatra.healthinfo.dao.DataSourceEvent;
import in.nortatra.healthinfo.dao.DataSourceUser;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from MainActivity, as a user runs it, with no stored user or event at the start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void forgetStoredData() {
        DataSourceUser dataSourceUser = DataSourceUser.getInstance(RuntimeEnvironment.getApplication());
        dataSourceUser.open();
        dataSourceUser.deleteRecord();
        dataSourceUser.close();
        DataSourceEvent dataSourceEvent = DataSourceEvent.getInstance(RuntimeEnvironment.getApplication());
        dataSourceEvent.open();
        dataSourceEvent.deleteRecord();
        dataSourceEvent.close();
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until done holds, as answers from the network arrive. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static Fragment screen(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.flMainContainer);
    }

    static void type(MainActivity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    static void click(MainActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    static String text(MainActivity activity, int textViewId) {
        return ((android.widget.TextView) activity.findViewById(textViewId)).getText().toString();
    }

    static String error(MainActivity activity, int textInputLayoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(textInputLayoutId)).getError();
        return error == null ? null : error.toString();
    }
}
