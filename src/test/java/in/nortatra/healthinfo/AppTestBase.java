/*
 * Base for the app tests: one HealthService for the whole JVM, whose address goes into the
 * healthinfo.base_url property, and, before each test, emptied service collections and deleted
 * stored user and event tables. Helpers drive MainActivity through Robolectric: start builds the
 * activity, type and click act on views by id, and await pumps the main looper until a condition
 * holds, since Volley replies reach the app through that looper.
 */
package in.nortatra.healthinfo;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import in.nortatra.healthinfo.dao.DataSourceEvent;
import in.nortatra.healthinfo.dashboard.appointment.ServiceTypesFragment;
import in.nortatra.healthinfo.dao.DataSourceUser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.HealthService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from MainActivity, as a user runs it, with no stored user or event at the start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The web service stand-in; IUrls reads its address when the app first calls it. */
    static final HealthService SERVICE = startService();

    private static HealthService startService() {
        try {
            // The relative path resolves against the working directory of the test run.
            HealthService service = new HealthService(0, Paths.get("stubs/events.tsv"));
            // Done from the static initializer above, so once per JVM and before any test builds
            // the activity.
            System.setProperty("healthinfo.base_url", service.baseUrl());
            return service;
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception; a failure surfaces as
            // ExceptionInInitializerError when the class loads.
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void forgetStoredData() {
        SERVICE.users.clear();
        SERVICE.appointments.clear();
        SERVICE.down.clear();
        SERVICE.garbled.clear();
        // Each data source is opened before it is used and closed after, as the app does.
        DataSourceUser dataSourceUser = DataSourceUser.getInstance(RuntimeEnvironment.getApplication());
        dataSourceUser.open();
        dataSourceUser.deleteRecord();
        dataSourceUser.close();
        DataSourceEvent dataSourceEvent = DataSourceEvent.getInstance(RuntimeEnvironment.getApplication());
        dataSourceEvent.open();
        dataSourceEvent.deleteRecord();
        dataSourceEvent.close();
    }

    /**
     * Set by start; turnBeforeReply recreates this one, so it must follow start in the same test.
     */
    private static ActivityController<MainActivity> controller;

    static MainActivity start() {
        // setup runs create, start and resume; idle then runs the work they posted, such as the
        // first fragment commit.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Turns the screen while the reply to what send asks is held back, then lets the reply come. */
    static MainActivity turnBeforeReply(Runnable send) throws InterruptedException {
        // Both the send and the recreate run while this thread holds SERVICE's monitor; the
        // pumping below starts only once it is released.
        synchronized (SERVICE) {
            send.run();
            controller.recreate();
        }
        // A fixed 50 rounds of 20 ms, about one second, because no state marks when the late reply
        // has been handled.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
        return controller.get();
    }

    /** True while the progress dialog shows. */
    static boolean busy() {
        // Only the latest dialog is checked, so a picker opened after the progress dialog makes
        // this false.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    /** A user whom the web service knows, registered there directly. */
    static void register(String email, String password) {
        // Map.of rejects null values, so the referral code is sent as an empty string.
        SERVICE.answer("hil_user_regisration.php", Map.of("first_name", "Asha", "last_name", "Rao",
                "user_emailid", email, "user_phone", "9876543210", "user_pwd", password, "refferal_code", ""));
    }

    static void signIn(MainActivity activity, String email, String password) {
        type(activity, R.id.etLoginUserName, email);
        type(activity, R.id.etLoginPassword, password);
        click(activity, R.id.btLogin);
    }

    /** Starts the app and signs in a registered user, who lands on home. */
    static MainActivity signedIn() throws InterruptedException {
        register("asha@mail.test", "secret");
        MainActivity activity = start();
        signIn(activity, "asha@mail.test", "secret");
        // Sign-in answers asynchronously, so the test waits for home instead of checking at once.
        await(() -> screen(activity) instanceof ServiceTypesFragment);
        return activity;
    }

    static void goOffline(MainActivity activity) {
        // Changes only the shadow's default network; the per-type network infos stay as they are.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until done holds, as answers from the network arrive. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give about ten seconds; idling before each check lets a condition
        // already met return without a sleep.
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
        // After a replace this is the fragment now in the container.
        return activity.getFragmentManager().findFragmentById(R.id.flMainContainer);
    }

    static void type(MainActivity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    static void click(MainActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Idles so the click's posted work and fragment commits run before the test looks.
        idle();
    }

    static String text(MainActivity activity, int textViewId) {
        return ((android.widget.TextView) activity.findViewById(textViewId)).getText().toString();
    }

    static String error(MainActivity activity, int textInputLayoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(textInputLayoutId)).getError();
        // null when the layout shows no error.
        return error == null ? null : error.toString();
    }
}
