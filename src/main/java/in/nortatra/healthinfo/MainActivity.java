/*
 * Runs each screen of the app as a fragment in one container inside a navigation drawer, and gives
 * the fragments the shared helpers they call back into by casting their activity: toasts, one
 * blocking progress dialog, locks for the drawer and the action bar, a connectivity check, and
 * date and time pickers that write into an EditText. onCreate wires the drawer list to
 * switchFragments, starts DownloadIntentService and shows sign-in on a fresh start.
 * switchFragments maps an IDashboard id to a fragment and sets the back-stack rule that
 * onBackPressed relies on.
 */
package in.nortatra.healthinfo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import in.nortatra.healthinfo.authentication.LoginFragment;
import in.nortatra.healthinfo.authentication.RegistrationFragment;
import in.nortatra.healthinfo.constants.IConstants;
import in.nortatra.healthinfo.constants.IDashboard;
import in.nortatra.healthinfo.constants.IErrors;
import in.nortatra.healthinfo.dashboard.NavigationAdapter;
import in.nortatra.healthinfo.dashboard.appointment.AppointmentFragment;
import in.nortatra.healthinfo.dashboard.appointment.ServiceTypesFragment;
import in.nortatra.healthinfo.dashboard.event.EventFragment;
import in.nortatra.healthinfo.dashboard.profile.ProfileFragment;
import in.nortatra.healthinfo.dashboard.wallet.WalletFragment;
import in.nortatra.healthinfo.helper.CheckConnection;
import in.nortatra.healthinfo.service.DownloadIntentService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The one activity: a drawer around the screen container. Every screen is a fragment that
 * switchFragments puts in the container.
 */
public class MainActivity extends AppCompatActivity {

    /** Drawer row that is highlighted, read by NavigationAdapter. */
    public int selectionPosition;

    /**
     * Its lock mode also serves as the flag onOptionsItemSelected reads to decide whether the home
     * button may open the drawer.
     */
    private DrawerLayout drawerLayout;
    /**
     * hideFab is the one method here that changes the button.
     */
    private FloatingActionButton floatingActionButton;
    private NavigationAdapter navigationAdapter;
    /**
     * One dialog reused by showProgress and hideProgress, so each show needs a matching hide on
     * every reply path or the dialog stays up.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.dlMain);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fabMain);

        navigationAdapter = new NavigationAdapter(this, IDashboard.DASHBOARD_MENU);
        ListView listViewNavigation = (ListView) findViewById(R.id.lvMainNavigation);
        listViewNavigation.setAdapter(navigationAdapter);
        listViewNavigation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row positions are IDashboard's screen ids 0..4
                selectionPosition = position;
                // Redraws the rows so the adapter moves its highlight to the new selectionPosition
                // before the screen switches.
                navigationAdapter.notifyDataSetChanged();
                switchFragments(position);
                // The drawer closes only after the new screen is committed.
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // Shows the home button, which onOptionsItemSelected turns into the drawer opener.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so neither back nor a tap outside removes it while a request is out.
        progressDialog.setCancelable(false);

        // Runs on every onCreate, including the one after a screen turn.
        startService(new Intent(this, DownloadIntentService.class));

        // LoginFragment moves on to home by itself when a user is stored. A turned screen keeps the
        // screens that the fragment manager restores.
        if (savedInstanceState == null) {
            switchFragments(IDashboard.LOGIN);
        }
    }

    /**
     * Shows the screen with the given IDashboard id. Registration and the appointment form go on
     * the back stack, so that back returns to sign-in or home; any other screen starts it anew.
     */
    public void switchFragments(int screenId) {
        // Stays false for every top-level screen; only registration and the appointment form set
        // it.
        Fragment fragment;
        boolean addToBackStack = false;
        switch (screenId) {
            // Both ids open the same service-type grid.
            case IDashboard.SERVICE_TYPE:
            case IDashboard.HOME:
                fragment = new ServiceTypesFragment();
                break;
            case IDashboard.PROFILE:
                fragment = new ProfileFragment();
                break;
            case IDashboard.LOGIN:
                fragment = new LoginFragment();
                break;
            case IDashboard.REGISTRATION:
                fragment = new RegistrationFragment();
                addToBackStack = true;
                break;
            case IDashboard.APPOINTMENT:
                fragment = new AppointmentFragment();
                addToBackStack = true;
                break;
            case IDashboard.WALLET:
                fragment = new WalletFragment();
                break;
            case IDashboard.EVENT:
                fragment = new EventFragment();
                break;
            // About Us opens a dialog and returns before any transaction, so the current screen
            // and the back stack stay as they were.
            case IDashboard.ABOUT_US:
                new AlertDialog.Builder(this).setTitle(IDashboard.DASHBOARD_MENU[IDashboard.ABOUT_US])
                        .setMessage(IConstants.APP_NAME).setPositiveButton(android.R.string.ok, null).show();
                return;
            // An unknown id changes nothing.
            default:
                return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        if (!addToBackStack) {
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every entry, so a
            // top-level screen never sits above registration or the form; e.g. going home from the
            // appointment form leaves a count of 0, and back then leaves the app.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // replace removes whatever fragment the container held.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.flMainContainer, fragment);
        if (addToBackStack) {
            // A null-named entry lets onBackPressed pop back to the screen that was replaced.
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    /**
     * Back leaves registration or the appointment form for the screen under it; elsewhere it
     * leaves the app.
     */
    @Override
    public void onBackPressed() {
        // Counts the framework FragmentManager, the same one switchFragments uses.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // disableDrawer sets LOCK_MODE_LOCKED_CLOSED, so only an unlocked drawer opens here.
            if (drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            // The tap is consumed even when the drawer is locked, so it never reaches the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    public void hideFab() {
        floatingActionButton.setVisibility(View.GONE);
    }

    public void showActionBar() {
        getSupportActionBar().show();
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void enableDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void disableDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * True when a network is connected; otherwise tells the user so.
     */
    public boolean isConnected() {
        if (CheckConnection.getInstance().isConnectionAvailable((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))) {
            return true;
        }
        // Callers only need the boolean; the user has already been told.
        showMessage(IErrors.CHECK_INTERNET_CONNECTION);
        return false;
    }

    public void showDatePicker(EditText editText) {
        showDatePicker(editText, false);
    }

    /**
     * A date picker for a birth date, which allows no future date.
     */
    public void showBirthPicker(EditText editText) {
        showDatePicker(editText, true);
    }

    private void showDatePicker(final EditText editText, boolean birthDate) {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // Month is zero-based as DatePicker passes it, which is what Calendar.set expects;
                // the time of day stays that of now, but only the date is formatted.
                picked.set(year, month, dayOfMonth);
                // Locale.US keeps the digits ASCII; with the app's date format, 2027, month 0, day
                // 15 became "15-01-2027" in the booking test.
                editText.setText(new SimpleDateFormat(IConstants.DATE_FORMAT, Locale.US).format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (birthDate) {
            // Caps the picker at the current moment, so no date after today can be chosen; the
            // plain date picker has no bound.
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }
        datePickerDialog.show();
    }

    public void showTimePicker(final EditText editText) {
        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // The true flag below makes the picker 24-hour; hour 9 and minute 30 become
                // "09:30".
                editText.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }
}
