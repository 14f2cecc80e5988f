/*
 * Shows the sign-in form: it checks the email and password locally, posts them to the login
 * endpoint through the shared Volley queue, and on a status 1 reply copies the returned user
 * fields into the User singleton, replaces the stored record through DataSourceUser and asks
 * MainActivity to switch fragments. A user record already in the store skips the form as soon as
 * the view is created. The hosting activity must be a MainActivity, because progress, messages,
 * navigation and toolbar state all go through casts to it. Input errors appear on the
 * TextInputLayouts, and text watchers clear them as soon as the matching field is edited.
 */
package in.nortatra.healthinfo.authentication;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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

public class LoginFragment extends Fragment {

    private TextView textViewRegister;
    /**
     * The layouts carry the error text that verifyForm sets, while the edit texts below hold the
     * values that getParams reads.
     */
    private TextInputLayout textInputLayoutEmailID;
    private TextInputLayout textInputLayoutPassword;
    private TextInputEditText textInputEditTextEmailID;
    private TextInputEditText textInputEditTextPassword;
    private Button buttonLogin;

    /**
     * Obtained in onViewCreated and kept so the response listener can write the returned user long
     * after view setup has finished.
     */
    private DataSourceUser dataSourceUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textViewRegister = view.findViewById(R.id.tvLoginRegisterLink);
        textInputLayoutEmailID = view.findViewById(R.id.tilLoginUserName);
        textInputLayoutPassword = view.findViewById(R.id.tilLoginPassword);

        textInputEditTextEmailID = view.findViewById(R.id.etLoginUserName);
        textInputEditTextPassword = view.findViewById(R.id.etLoginPassword);

        // Any edit to the email field removes the error verifyForm put on its layout, so a stale
        // message does not stay up while the user corrects the input.
        textInputEditTextEmailID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                textInputLayoutEmailID.setError(null);
            }
        });

        // Clears the password layout's error in the same way.
        textInputEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                textInputLayoutPassword.setError(null);
            }
        });

        dataSourceUser = DataSourceUser.getInstance(getActivity());

        buttonLogin = view.findViewById(R.id.btLogin);

        // A stored user means the user is already logged in: go straight to home
        dataSourceUser.open();
        // Execution carries on after the switch, so the listeners below are still attached even
        // when a stored user is found.
        if (dataSourceUser.getCount() > 0) {
            dataSourceUser.getRecord();
            ((MainActivity) getActivity()).switchFragments(IDashboard.SERVICE_TYPE);
        }
        // Closed here so the store is not held open while the form is in use; the response
        // listener opens it again itself.
        dataSourceUser.close();

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When validation fails, no request is built and the layout error set by
                // verifyForm is the only feedback.
                if (verifyForm()) {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.USER_LOGIN, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers the reply on the main thread, possibly after the
                            // fragment has been detached; getActivity() is then null and the casts
                            // below would fail, so the reply is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The server message is shown for every status, failures included,
                                // before the progress indicator is hidden.
                                if (jsonObject.has("RESPONSE_MSG")) {

                                    ((MainActivity) getActivity()).showMessage(jsonObject.getString("RESPONSE_MSG"));
                                }

                                ((MainActivity) getActivity()).hideProgress();

                                // getInt throws JSONException when RESPONSE_STATUS is missing or
                                // not a number, which lands in the catch below. Status 1 stores
                                // the user and moves on, 2 empties the email field, 3 empties the
                                // password field, and any other value leaves the form as it is.
                                switch (jsonObject.getInt("RESPONSE_STATUS")) {
                                    case 1: {

                                        // Each getString throws if its key is absent; setters that
                                        // already ran stay applied to the singleton, and the store
                                        // update and fragment switch are skipped.
                                        User.getInstance().setFirstName(jsonObject.getString("first_name"));
                                        User.getInstance().setLastName(jsonObject.getString("last_name"));
                                        User.getInstance().setEmail(jsonObject.getString("user_emailid"));
                                        User.getInstance().setPassword(jsonObject.getString("user_pwd"));
                                        User.getInstance().setId(jsonObject.getString("user_id"));
                                        User.getInstance().setContactNumber(jsonObject.getString("user_phone"));
                                        User.getInstance().setReferralCode(jsonObject.getString("unique_refferal_code"));

                                        // The old record is deleted before the new one is
                                        // inserted, with open and close wrapped around both calls.
                                        dataSourceUser.open();
                                        dataSourceUser.deleteRecord();
                                        dataSourceUser.insertRecord(User.getInstance());
                                        dataSourceUser.close();

                                        ((MainActivity) getActivity()).switchFragments(IDashboard.SERVICE_TYPE);

                                        break;
                                    }

                                    case 2: {
                                        textInputEditTextEmailID.setText("");
                                        break;
                                    }

                                    case 3: {
                                        textInputEditTextPassword.setText("");
                                        break;
                                    }

                                    default:
                                        break;
                                }
                            } catch (JSONException e) {
                                // Also reached when the reply is not valid JSON, in which case
                                // hideProgress above never ran, so it is called here instead.
                                e.printStackTrace();
                                ((MainActivity) getActivity()).hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or HTTP failure only hides the progress indicator; no
                            // message is shown on this path.
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).hideProgress();
                            }
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Volley calls getParams when it builds the form-encoded POST body, so
                            // the fields are read at send time rather than click time; both values
                            // are trimmed first.
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("user_emailid", textInputEditTextEmailID.getText().toString().trim());
                            hashMap.put("user_pwd", textInputEditTextPassword.getText().toString().trim());
                            return hashMap;
                        }
                    };

                    ((MainActivity) getActivity()).showProgress();
                    // Goes onto the app-wide Volley queue held by AppController; the progress
                    // indicator shown just before is hidden again by the response or error
                    // listener.
                    AppController.getInstance().addToRequestQueue(stringRequest);
                }
            }
        });

        textViewRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).switchFragments(IDashboard.REGISTRATION);
            }
        });
    }

    /**
     * Runs every time the fragment resumes, hiding the floating button and action bar and
     * disabling the drawer while the login form is showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).hideFab();
        ((MainActivity) getActivity()).hideActionBar();
        ((MainActivity) getActivity()).disableDrawer();
    }

    private void clearAll() {
        textInputEditTextEmailID.setText("");

        textInputEditTextPassword.setText("");
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so each tap shows at most one
     * error: with both fields blank, only the email layout shows Cannot be Blank..!. Returns true
     * only for a non-blank, valid email and a non-blank password; the password's format is not
     * checked.
     */
    private boolean verifyForm() {
        boolean done = false;

        if (new Validations().isBlank(textInputEditTextEmailID)) {
            textInputLayoutEmailID.setError("Cannot be Blank..!");
        } else if (!new Validations().isValidEmail(textInputEditTextEmailID)) {
            textInputLayoutEmailID.setError("Invalid Email!");
        } else if (new Validations().isBlank(textInputEditTextPassword)) {
            textInputLayoutPassword.setError("Cannot be Blank..!");
        } else {
            done = true;
        }

        return done;
    }
}
