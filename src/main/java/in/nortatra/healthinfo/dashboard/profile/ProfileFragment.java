/*
 * Shows the signed-in user's profile as a form that starts read-only, fills it from the server,
 * and lets the user switch to editing and send the changes back. onViewCreated finds the views,
 * calls getProfile to fill them asynchronously and locks the form. The button then toggles between
 * the locked and editing states, and leaving edit mode posts the form through updateProfile.
 * isEditableFalse and isEditable lock and unlock fields by moving each EditText's key listener
 * into its view tag and back, so they must be called in turn. Both requests send the user id from
 * the User singleton through the shared Volley queue, with MainActivity's progress indicator shown
 * while they are pending.
 */
package in.nortatra.healthinfo.dashboard.profile;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.nortatra.healthinfo.MainActivity;
import in.nortatra.healthinfo.R;
import in.nortatra.healthinfo.constants.IConstants;
import in.nortatra.healthinfo.constants.IErrors;
import in.nortatra.healthinfo.constants.IUrls;
import in.nortatra.healthinfo.beans.User;
import in.nortatra.healthinfo.helper.volley.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    private TextInputEditText textInputEditTextFirstName, textInputEditTextLastName, textInputEditTextEmail, textInputEditTextContactNumber,
            textInputEditTextPassword, textInputEditTextCity, textInputEditTextDOB, textInputEditTextCompanyName, textInputEditTextDiseases,
            textInputEditTextPolicyName, textInputEditTextSumAssured, textInputEditTextTPA;
    private RadioGroup radioGroupProfession, radioGroupMediclaim;
    /**
     * Of these layouts, only company name, policy name and sum assured are used. They show or hide
     * those optional fields.
     */
    private TextInputLayout textInputLayoutFirstName, textInputLayoutLastName, textInputLayoutEmail, textInputLayoutContactNumber,
            textInputLayoutPassword, textInputLayoutCity, textInputLayoutDOB, textInputLayoutCompanyName, textInputLayoutDiseases,
            textInputLayoutPolicyName, textInputLayoutSumAssured, textInputLayoutTPA;
    private Button buttonUpdate;
    /**
     * Decides in onViewCreated whether a new view starts locked or editable. It is a field of the
     * fragment, so its value lasts across views of the same instance. The button clicks and the
     * update error path also set it.
     */
    private Boolean isUpdatable = true;
    /** The stored gender, which the form doesn't show, sent back unchanged on update. */
    private String gender = IConstants.MALE;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textInputLayoutFirstName = view.findViewById(R.id.tilProfileFirstName);
        textInputLayoutLastName = view.findViewById(R.id.tilProfileLastName);
        textInputLayoutEmail = view.findViewById(R.id.tilProfileEmail);
        textInputLayoutContactNumber = view.findViewById(R.id.tilProfileMobileNumber);
        textInputLayoutPassword = view.findViewById(R.id.tilProfilePassword);
        textInputLayoutCity = view.findViewById(R.id.tilProfileLocation);
        textInputLayoutDOB = view.findViewById(R.id.tilProfileBdate);
        textInputLayoutCompanyName = view.findViewById(R.id.tilProfileCompanyName);
        textInputLayoutPolicyName = view.findViewById(R.id.tilProfilePolicyName);
        textInputLayoutDiseases = view.findViewById(R.id.tilProfileDiseases);
        textInputLayoutTPA = view.findViewById(R.id.tilProfileTPA);
        textInputLayoutSumAssured = view.findViewById(R.id.tilProfileSumAssured);

        textInputEditTextFirstName = view.findViewById(R.id.etProfileFirstName);
        textInputEditTextLastName = view.findViewById(R.id.etProfileLastName);
        textInputEditTextEmail = view.findViewById(R.id.etProfileEmail);
        textInputEditTextContactNumber = view.findViewById(R.id.etProfileMobileNumber);
        textInputEditTextPassword = view.findViewById(R.id.etProfilePassword);
        textInputEditTextCity = view.findViewById(R.id.etProfileLocation);
        textInputEditTextDOB = view.findViewById(R.id.etProfileBdate);
        textInputEditTextDiseases = view.findViewById(R.id.etProfileDiseases);
        textInputEditTextCompanyName = view.findViewById(R.id.etProfileCompanyName);
        textInputEditTextPolicyName = view.findViewById(R.id.etProfilePolicyName);
        textInputEditTextSumAssured = view.findViewById(R.id.etProfileSumAssured);
        textInputEditTextTPA = view.findViewById(R.id.etProfileTPA);

        radioGroupProfession = view.findViewById(R.id.rgProfileProfession);
        radioGroupMediclaim = view.findViewById(R.id.rgProfileMediClaim);
        buttonUpdate = view.findViewById(R.id.btProfileUpdate);

        // TYPE_NULL keeps the soft keyboard from opening for the birth date, so the date is set
        // only through the picker wired up below.
        textInputEditTextDOB.setInputType(InputType.TYPE_NULL);

        // The request is only queued here, so the fields are still empty when the lock below runs.
        // The response's setText calls still work on locked fields, because only typing goes
        // through the key listener.
        getProfile();

        // On the first view isUpdatable is true, so the form starts locked with the button reading
        // Edit, and the flag flips to false.
        if (isUpdatable) {
            isEditableFalse();
            isUpdatable = false;
        } else {
            isEditable();
            isUpdatable = true;
        }

        textInputEditTextDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showBirthPicker(textInputEditTextDOB);
            }
        });

        // Focus is handled as well as clicks, because a tap that first gives the field focus may
        // not also deliver a click.
        textInputEditTextDOB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    ((MainActivity) getActivity()).showBirthPicker(textInputEditTextDOB);
            }
        });

        radioGroupProfession.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only the Job choice shows the company name field; any other checked id hides it.
                if (checkedId == R.id.rbProfileJob) {
                    textInputLayoutCompanyName.setVisibility(View.VISIBLE);
                } else {
                    textInputLayoutCompanyName.setVisibility(View.GONE);
                }
            }
        });

        radioGroupMediclaim.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Policy name and sum assured are visible only while Yes is checked.
                if (checkedId == R.id.rbProfileMediClaimYes) {
                    textInputLayoutPolicyName.setVisibility(View.VISIBLE);
                    textInputLayoutSumAssured.setVisibility(View.VISIBLE);
                } else {
                    textInputLayoutPolicyName.setVisibility(View.GONE);
                    textInputLayoutSumAssured.setVisibility(View.GONE);
                }
            }
        });

        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label holds the mode. Edit means the form is locked, so a click
                // unlocks it; any other label saves and then locks.
                if (buttonUpdate.getText().toString().equals("Edit")) {
                    buttonUpdate.setText("Update");
                    isUpdatable = true;
                    isEditable();
                } else {
                    buttonUpdate.setText("Edit");
                    isUpdatable = false;
                    // The request is queued before the fields are locked. Volley reads its
                    // parameters from the fields when it builds the body, and locking changes no
                    // text. If the request fails, its error listener unlocks the form again.
                    updateProfile();
                    isEditableFalse();
                }
            }
        });
    }

    /**
     * Makes fields typeable again by putting back the key listener that isEditableFalse saved in
     * each view tag. Email and password are not restored here, so once locked they stay read-only.
     * Before any lock the tags are null, which leaves the fields with no key listener.
     */
    private void isEditable() {
        buttonUpdate.setText("Update");

        textInputEditTextFirstName.setKeyListener((KeyListener) textInputEditTextFirstName.getTag());
        textInputEditTextLastName.setKeyListener((KeyListener) textInputEditTextLastName.getTag());
        textInputEditTextContactNumber.setKeyListener((KeyListener) textInputEditTextContactNumber.getTag());
        textInputEditTextCity.setKeyListener((KeyListener) textInputEditTextCity.getTag());
        textInputEditTextDOB.setKeyListener((KeyListener) textInputEditTextDOB.getTag());
        textInputEditTextDiseases.setKeyListener((KeyListener) textInputEditTextDiseases.getTag());
        textInputEditTextCompanyName.setKeyListener((KeyListener) textInputEditTextCompanyName.getTag());
        textInputEditTextPolicyName.setKeyListener((KeyListener) textInputEditTextPolicyName.getTag());
        textInputEditTextSumAssured.setKeyListener((KeyListener) textInputEditTextSumAssured.getTag());
        textInputEditTextTPA.setKeyListener((KeyListener) textInputEditTextTPA.getTag());
    }

    /**
     * Locks the form by saving each field's key listener in its view tag and then clearing it.
     * After that, text can't be typed but can still be set from code. A second call without
     * isEditable in between would save the cleared null listener over the stored one.
     */
    private void isEditableFalse() {

        textInputEditTextFirstName.setTag(textInputEditTextFirstName.getKeyListener());
        textInputEditTextFirstName.setKeyListener(null);
        textInputEditTextLastName.setTag(textInputEditTextLastName.getKeyListener());
        textInputEditTextLastName.setKeyListener(null);
        textInputEditTextEmail.setTag(textInputEditTextEmail.getKeyListener());
        textInputEditTextEmail.setKeyListener(null);
        textInputEditTextContactNumber.setTag(textInputEditTextContactNumber.getKeyListener());
        textInputEditTextContactNumber.setKeyListener(null);
        textInputEditTextPassword.setTag(textInputEditTextPassword.getKeyListener());
        textInputEditTextPassword.setKeyListener(null);
        textInputEditTextCity.setTag(textInputEditTextCity.getKeyListener());
        textInputEditTextCity.setKeyListener(null);
        textInputEditTextDOB.setTag(textInputEditTextDOB.getKeyListener());
        textInputEditTextDOB.setKeyListener(null);
        textInputEditTextDiseases.setTag(textInputEditTextDiseases.getKeyListener());
        textInputEditTextDiseases.setKeyListener(null);
        textInputEditTextCompanyName.setTag(textInputEditTextCompanyName.getKeyListener());
        textInputEditTextCompanyName.setKeyListener(null);
        textInputEditTextPolicyName.setTag(textInputEditTextPolicyName.getKeyListener());
        textInputEditTextPolicyName.setKeyListener(null);
        textInputEditTextSumAssured.setTag(textInputEditTextSumAssured.getKeyListener());
        textInputEditTextSumAssured.setKeyListener(null);
        textInputEditTextTPA.setTag(textInputEditTextTPA.getKeyListener());
        textInputEditTextTPA.setKeyListener(null);

        buttonUpdate.setText("Edit");
    }

    /**
     * Posts the user id to the profile URL and fills the form from the JSON reply.
     */
    private void getProfile() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.USER_PROFILE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment has lost its activity; in that case
                // nothing is updated.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any server message is shown whatever the status.
                    if (jsonObject.has("RESPONSE_MSG")) {
                        ((MainActivity) getActivity()).showMessage(jsonObject.getString("RESPONSE_MSG"));
                    }
                    ((MainActivity) getActivity()).hideProgress();
                    // Only status 1 fills the form; any other status leaves the fields as they
                    // were. getString throws on a missing key, so a reply lacking one stops
                    // filling at that field and goes to the catch, keeping the fields already set.
                    switch (jsonObject.getInt("RESPONSE_STATUS")) {
                        case 1:
                            textInputEditTextFirstName.setText(jsonObject.getString("first_name"));
                            textInputEditTextLastName.setText(jsonObject.getString("last_name"));
                            textInputEditTextContactNumber.setText(jsonObject.getString("user_phone"));
                            textInputEditTextEmail.setText(jsonObject.getString("user_emailid"));
                            // The password is taken from the User singleton, not from the reply.
                            textInputEditTextPassword.setText(User.getInstance().getPassword());
                            textInputEditTextCity.setText(jsonObject.getString("user_location"));
                            textInputEditTextDOB.setText(jsonObject.getString("user_bod"));
                            // Visibility is set here as well as by the group listener, because
                            // check fires that listener only when the checked button actually
                            // changes.
                            if (jsonObject.getString("profession").equals("Job")) {
                                radioGroupProfession.check(R.id.rbProfileJob);
                                textInputLayoutCompanyName.setVisibility(View.VISIBLE);
                                textInputEditTextCompanyName.setText(jsonObject.getString("job_company_name"));
                            } else {
                                radioGroupProfession.check(R.id.rgProfileBusiness);
                                textInputLayoutCompanyName.setVisibility(View.GONE);
                            }
                            if (jsonObject.getString("medical_policy").equals("Yes")) {
                                radioGroupMediclaim.check(R.id.rbProfileMediClaimYes);
                                textInputLayoutPolicyName.setVisibility(View.VISIBLE);
                                textInputLayoutSumAssured.setVisibility(View.VISIBLE);
                            } else {
                                textInputLayoutPolicyName.setVisibility(View.GONE);
                                textInputLayoutSumAssured.setVisibility(View.GONE);
                                radioGroupMediclaim.check(R.id.rbProfileMediClaimNo);
                            }
                            textInputEditTextDiseases.setText(jsonObject.getString("existing_disease"));
                            textInputEditTextTPA.setText(jsonObject.getString("tpa"));
                            textInputEditTextPolicyName.setText(jsonObject.getString("company_name"));
                            textInputEditTextSumAssured.setText(jsonObject.getString("sum_assured"));
                            // optString falls back to the current value, so a reply without
                            // user_gender keeps whatever gender held before, initially
                            // IConstants.MALE.
                            gender = jsonObject.optString("user_gender", gender);
                            break;
                    }
                } catch (JSONException e) {
                    // hideProgress is repeated here because a parse failure in the JSONObject
                    // constructor skips the call inside the try.
                    e.printStackTrace();
                    ((MainActivity) getActivity()).hideProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Like the success path, this skips all work once the fragment has no activity.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).hideProgress();
                    ((MainActivity) getActivity()).showMessage(IErrors.ERROR_OCCURRED);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", User.getInstance().getId());
                return params;
            }
        };
        ((MainActivity) getActivity()).showProgress();
        // The progress indicator is shown just before queueing, and the success, parse-failure and
        // error paths each hide it again.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Sends every form field to the edit URL and, on status 1, writes the server's copy back into
     * the form.
     */
    private void updateProfile() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.EDIT_PROFILE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("RESPONSE_MSG")) {
                        ((MainActivity) getActivity()).showMessage(jsonObject.getString("RESPONSE_MSG"));
                    }
                    ((MainActivity) getActivity()).hideProgress();
                    // Unlike getProfile, this reply's password comes from user_pwd, and sum
                    // assured, its visibility and gender are left untouched. With Yes, only the
                    // policy name field is shown again.
                    switch (jsonObject.getInt("RESPONSE_STATUS")) {
                        case 1:
                            textInputEditTextFirstName.setText(jsonObject.getString("first_name"));
                            textInputEditTextLastName.setText(jsonObject.getString("last_name"));
                            textInputEditTextContactNumber.setText(jsonObject.getString("user_phone"));
                            textInputEditTextEmail.setText(jsonObject.getString("user_emailid"));
                            textInputEditTextPassword.setText(jsonObject.getString("user_pwd"));
                            textInputEditTextCity.setText(jsonObject.getString("user_location"));
                            textInputEditTextDOB.setText(jsonObject.getString("user_bod"));
                            if (jsonObject.getString("profession").equals("Job")) {
                                radioGroupProfession.check(R.id.rbProfileJob);
                                textInputLayoutCompanyName.setVisibility(View.VISIBLE);
                                textInputEditTextCompanyName.setText(jsonObject.getString("job_company_name"));
                            } else {
                                radioGroupProfession.check(R.id.rgProfileBusiness);
                                textInputLayoutCompanyName.setVisibility(View.GONE);
                            }
                            if (jsonObject.getString("medical_policy").equals("Yes")) {
                                radioGroupMediclaim.check(R.id.rbProfileMediClaimYes);
                                textInputLayoutPolicyName.setVisibility(View.VISIBLE);
                                textInputEditTextPolicyName.setText(jsonObject.getString("company_name"));
                            } else {
                                textInputLayoutPolicyName.setVisibility(View.GONE);
                                radioGroupMediclaim.check(R.id.rbProfileMediClaimNo);
                            }
                            textInputEditTextDiseases.setText(jsonObject.getString("existing_disease"));
                            textInputEditTextTPA.setText(jsonObject.getString("tpa"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((MainActivity) getActivity()).hideProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).hideProgress();
                    ((MainActivity) getActivity()).showMessage(IErrors.ERROR_OCCURRED);
                    // Nothing was saved: the form stays open for another try.
                    isUpdatable = true;
                    // isEditable also resets the label to Update, so the next click retries the
                    // save.
                    isEditable();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Each text is trimmed before sending, so a field holding only spaces is sent as
                // an empty string.
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", User.getInstance().getId());
                params.put("first_name", textInputEditTextFirstName.getText().toString().trim());
                params.put("last_name", textInputEditTextLastName.getText().toString().trim());
                params.put("user_phone", textInputEditTextContactNumber.getText().toString().trim());
                params.put("user_emailid", textInputEditTextEmail.getText().toString().trim());
                params.put("user_location", textInputEditTextCity.getText().toString().trim());
                params.put("user_pwd", textInputEditTextPassword.getText().toString().trim());
                params.put("user_bod", textInputEditTextDOB.getText().toString().trim());

                // For any choice other than Job, profession is sent as Business and the company
                // name as empty, whatever the hidden field holds.
                if (radioGroupProfession.getCheckedRadioButtonId() == R.id.rbProfileJob) {
                    params.put("profession", "Job");
                    params.put("job_company_name", textInputEditTextCompanyName.getText().toString().trim());
                } else {
                    params.put("profession", "Business");
                    params.put("job_company_name", "");
                }

                // Any state other than Yes checked, including no selection, is sent as No.
                if (radioGroupMediclaim.getCheckedRadioButtonId() == R.id.rbProfileMediClaimYes) {
                    params.put("medical_policy", "Yes");
                } else {
                    params.put("medical_policy", "No");
                }

                // Policy name and sum assured are sent even when No is checked, carrying whatever
                // the hidden fields hold.
                params.put("company_name", textInputEditTextPolicyName.getText().toString().trim());
                params.put("sum_assured", textInputEditTextSumAssured.getText().toString().trim());
                params.put("existing_disease", textInputEditTextDiseases.getText().toString().trim());
                params.put("tpa", textInputEditTextTPA.getText().toString().trim());
                params.put("job_mediclaim", "Y");
                params.put("user_gender", gender);
                return params;
            }
        };
        ((MainActivity) getActivity()).showProgress();
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Each time the fragment resumes it sets MainActivity's chrome for this screen: no floating
     * action button, action bar shown, drawer enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).hideFab();
        ((MainActivity) getActivity()).showActionBar();
        ((MainActivity) getActivity()).enableDrawer();
    }
}
