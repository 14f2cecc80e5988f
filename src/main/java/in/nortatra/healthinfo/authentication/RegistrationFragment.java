/*
 * Shows the sign-up form: when MainActivity reports a connection and the fields pass local checks,
 * it posts the six trimmed fields to the registration endpoint through the shared Volley queue. A
 * status 1 reply fills the User singleton from the returned fields, replaces the stored record
 * through DataSourceUser and switches to the home screen. A status 2 reply switches to the login
 * screen. The hosting activity must be a MainActivity, because connectivity, progress, messages
 * and navigation all go through casts to it.
 */
package in.nortatra.healthinfo.authentication;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.nortatra.healthinfo.MainActivity;
import in.nortatra.healthinfo.R;
import in.nortatra.healthinfo.constants.IDashboard;
import in.nortatra.healthinfo.constants.IUrls;
import in.nortatra.healthinfo.beans.User;
import in.nortatra.healthinfo.dao.DataSourceUser;
import in.nortatra.healthinfo.helper.Validations;
import in.nortatra.healthinfo.helper.volley.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationFragment extends Fragment {

    /**
     * Each layout shows the error for the edit text of the same name; the referral-code layout
     * never gets one because verifyForm does not check that field.
     */
    private TextInputLayout textInputLayoutFirstName;
    private TextInputLayout textInputLayoutLastName;
    private TextInputLayout textInputLayoutEmail;
    private TextInputLayout textInputLayoutContactNumber;
    private TextInputLayout textInputLayoutPassword;
    private TextInputLayout textInputLayoutReferralCode;
    private TextInputEditText textInputEditTextFirstName;
    private TextInputEditText textInputEditTextLastName;
    private TextInputEditText textInputEditTextEmail;
    private TextInputEditText textInputEditTextContactNumber;
    private TextInputEditText textInputEditTextPassword;
    private TextInputEditText textInputEditTextReferralCode;

    private Button buttonRegister;

    /**
     * Kept from onViewCreated so the response listener can store the registered user once the
     * reply arrives.
     */
    private DataSourceUser dataSourceUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textInputLayoutFirstName = view.findViewById(R.id.tilRegistrationFirstName);
        textInputLayoutLastName = view.findViewById(R.id.tilRegistrationLastName);
        textInputLayoutEmail = view.findViewById(R.id.tilRegistrationEmail);
        textInputLayoutContactNumber = view.findViewById(R.id.tilRegistrationMobileNumber);
        textInputLayoutPassword = view.findViewById(R.id.tilRegistrationPassword);
        textInputLayoutReferralCode = view.findViewById(R.id.tilRegistrationReferralCode);

        textInputEditTextFirstName = view.findViewById(R.id.etRegistrationFirstName);
        textInputEditTextLastName = view.findViewById(R.id.etRegistrationLastName);
        textInputEditTextEmail = view.findViewById(R.id.etRegistrationEmail);
        textInputEditTextContactNumber = view.findViewById(R.id.etRegistrationMobileNumber);
        textInputEditTextPassword = view.findViewById(R.id.etRegistrationPassword);
        textInputEditTextReferralCode = view.findViewById(R.id.etRegistrationReferralCode);

        dataSourceUser = DataSourceUser.getInstance(getActivity());

        buttonRegister = view.findViewById(R.id.btRegister);
        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isConnected returns false, the tap neither validates nor sends anything.
                if (((MainActivity)getActivity()).isConnected()) {
                    if (verifyForm()) {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.USER_REGISTRATION, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The reply may arrive after the fragment has been detached;
                                // getActivity() then returns null and every cast below would fail,
                                // so the reply is ignored.
                                if (getActivity() == null) {
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(response);

                                    // Any server message is shown whatever the status, and only
                                    // then is the progress indicator hidden.
                                    if (jsonObject.has("RESPONSE_MSG")) {
                                        ((MainActivity) getActivity()).showMessage(jsonObject.getString("RESPONSE_MSG"));
                                    }

                                    ((MainActivity) getActivity()).hideProgress();

                                    // A missing or non-numeric RESPONSE_STATUS throws into the
                                    // catch below. Status 1 stores the returned user and opens the
                                    // home screen, status 2 opens the login screen, and any other
                                    // value leaves the filled-in form as it is so it can be
                                    // corrected and sent again.
                                    switch (jsonObject.getInt("RESPONSE_STATUS")) {
                                        case 1: {

                                            // The reply's keys are used as they stand, including
                                            // unique_refferal_code. A missing key throws after
                                            // earlier setters have already changed the singleton,
                                            // and the record is then never stored.
                                            User.getInstance().setFirstName(jsonObject.getString("first_name"));
                                            User.getInstance().setLastName(jsonObject.getString("last_name"));
                                            User.getInstance().setEmail(jsonObject.getString("user_emailid"));
                                            User.getInstance().setPassword(jsonObject.getString("user_pwd"));
                                            User.getInstance().setId(jsonObject.getString("user_id"));
                                            User.getInstance().setContactNumber(jsonObject.getString("user_phone"));
                                            User.getInstance().setReferralCode(jsonObject.getString("unique_refferal_code"));

                                            // The previous record is removed before the new user
                                            // is inserted, with open and close wrapped around both
                                            // calls.
                                            dataSourceUser.open();
                                            dataSourceUser.deleteRecord();
                                            dataSourceUser.insertRecord(User.getInstance());
                                            dataSourceUser.close();

                                            ((MainActivity) getActivity()).switchFragments(IDashboard.HOME);

                                            break;
                                        }
                                        // Goes to the login screen; nothing is written to the
                                        // local store on this path.
                                        case 2: {
                                            ((MainActivity) getActivity()).switchFragments(IDashboard.LOGIN);
                                            break;
                                        }

                                        default:
                                            break;
                                    }
                                } catch (JSONException e) {
                                    // Also reached when the reply is not valid JSON, where
                                    // hideProgress above never ran, so the indicator is hidden
                                    // here instead.
                                    e.printStackTrace();
                                    ((MainActivity) getActivity()).hideProgress();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network or HTTP failure only hides the progress indicator;
                                // nothing is shown to the user on this path.
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity()).hideProgress();
                                }
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // Volley calls this while building the POST body, so the values
                                // are read at send time. The referral code is sent under
                                // refferal_code even when empty, since it is never validated;
                                // every value is trimmed first.
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("first_name", textInputEditTextFirstName.getText().toString().trim());
                                hashMap.put("last_name", textInputEditTextLastName.getText().toString().trim());
                                hashMap.put("user_emailid", textInputEditTextEmail.getText().toString().trim());
                                hashMap.put("user_phone", textInputEditTextContactNumber.getText().toString().trim());
                                hashMap.put("user_pwd", textInputEditTextPassword.getText().toString().trim());
                                hashMap.put("refferal_code", textInputEditTextReferralCode.getText().toString().trim());
                                return hashMap;
                            }
                        };

                        ((MainActivity) getActivity()).showProgress();
                        // Sent through the app-wide Volley queue held by AppController; the
                        // response or error listener hides the progress indicator shown just
                        // before.
                        AppController.getInstance().addToRequestQueue(stringRequest);
                    }
                }
            }
        });
    }

    /**
     * Runs every time the fragment resumes, hiding the floating button and action bar and
     * disabling the drawer while the registration form is showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).hideFab();
        ((MainActivity) getActivity()).hideActionBar();
        ((MainActivity) getActivity()).disableDrawer();
    }

    /**
     * Checks run in the order first name, last name, contact number (blank, then format), email
     * (blank, then format), password, and stop at the first failure. So a form with a blank first
     * name and an invalid email shows only the first-name error. Returns true only when every
     * check passes.
     */
    private boolean verifyForm() {
        boolean done = false;

        if (new Validations().isBlank(textInputEditTextFirstName)) {
            textInputLayoutFirstName.setError("Cannot be Blank..!");
        } else if (new Validations().isBlank(textInputEditTextLastName)) {
            textInputLayoutLastName.setError("Cannot be Blank..!");
        } else if (new Validations().isBlank(textInputEditTextContactNumber)) {
            textInputLayoutContactNumber.setError("Cannot be Blank..!");
        } else if (!new Validations().isValidPhoneNumber(textInputEditTextContactNumber)) {
            textInputLayoutContactNumber.setError("Invalid Mobile Number!");
        } else if (new Validations().isBlank(textInputEditTextEmail)) {
            textInputLayoutEmail.setError("Cannot be Blank..!");
        } else if (!new Validations().isValidEmail(textInputEditTextEmail)) {
            textInputLayoutEmail.setError("Invalid Email!");
        } else if (new Validations().isBlank(textInputEditTextPassword)) {
            textInputLayoutPassword.setError("Cannot be Blank..!");
        } else {
            done = true;
        }
        return done;
    }
}
