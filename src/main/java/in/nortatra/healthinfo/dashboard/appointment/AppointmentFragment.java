/*
 * Shows an appointment request form prefilled with the signed-in user's name and number, checks
 * the name and number on submit, and posts the form through the shared Volley queue. The date and
 * time fields take no typed input and instead open pickers on the hosting MainActivity. That
 * activity also supplies the connection check, the progress indicator, messages and back
 * navigation. A successful reply clears the date, time and message fields and goes back. Field
 * errors are cleared as soon as the user edits the name or number.
 */
package in.nortatra.healthinfo.dashboard.appointment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.nortatra.healthinfo.MainActivity;
import in.nortatra.healthinfo.R;
import in.nortatra.healthinfo.constants.IUrls;
import in.nortatra.healthinfo.beans.User;
import in.nortatra.healthinfo.helper.Validations;
import in.nortatra.healthinfo.helper.volley.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentFragment extends Fragment {

    private TextInputLayout textInputLayoutUserName, textInputLayoutMobileNumber, textInputLayoutDate, textInputLayoutTime, textInputLayoutMessage;
    private TextInputEditText textInputEditTextUserName, textInputEditTextMobileNumber, textInputEditTextDate, textInputEditTextTime, textInputEditTextMessage;
    private Spinner spinnerTo;
    private Button buttonSubmit;
    /**
     * These are the choices for the spinner, and the selected entry is sent as app_with. The same
     * twelve labels, in the same order, name the tiles built by ServiceTypesFragment.
     */
    private String[] to = {"Doctor", "Hospital", "Blood Test", "CT Scan", "Pharmacy", "Dentist", "Eye", "For Women", "Ayurveda", "Wellness", "Free Camp", "Others"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textInputLayoutUserName = view.findViewById(R.id.tilAppointmentUserName);
        textInputLayoutMobileNumber = view.findViewById(R.id.tilAppointmentContactNumber);
        textInputLayoutDate = view.findViewById(R.id.tilAppointmentDate);
        textInputLayoutTime = view.findViewById(R.id.tilAppointmentTime);
        textInputLayoutMessage = view.findViewById(R.id.tilAppointmentMessage);

        textInputEditTextUserName = view.findViewById(R.id.etAppointmentUserName);
        textInputEditTextMobileNumber = view.findViewById(R.id.etAppointmentContactNumber);
        textInputEditTextDate = view.findViewById(R.id.etAppointmentDate);
        textInputEditTextTime = view.findViewById(R.id.etAppointmentTime);
        textInputEditTextMessage = view.findViewById(R.id.etAppointmentMessage);

        buttonSubmit = view.findViewById(R.id.btAppointmentSubmit);

        spinnerTo = view.findViewById(R.id.spAppointmentTo);

        // TYPE_NULL keeps the soft keyboard from opening, so date and time can be set only through
        // the pickers wired below.
        textInputEditTextDate.setInputType(InputType.TYPE_NULL);
        textInputEditTextTime.setInputType(InputType.TYPE_NULL);

        // Name and number come from the User singleton, so the user can submit without typing if
        // those values pass the checks.
        textInputEditTextUserName.setText(User.getInstance().getFirstName() + " " + User.getInstance().getLastName());
        textInputEditTextMobileNumber.setText(User.getInstance().getContactNumber());

        spinnerTo.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, to));

        // Both a click and a gain of focus open the picker. Focus covers the first tap, which on a
        // focusable field only moves focus, and the click covers later taps once the field already
        // has focus.
        textInputEditTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showDatePicker(textInputEditTextDate);
            }
        });

        textInputEditTextDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                    ((MainActivity) getActivity()).showDatePicker(textInputEditTextDate);
            }
        });

        textInputEditTextTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showTimePicker(textInputEditTextTime);
            }
        });

        textInputEditTextTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                    ((MainActivity) getActivity()).showTimePicker(textInputEditTextTime);
            }
        });

        // Only afterTextChanged does anything here: it clears the error set by the submit checks,
        // so the message disappears as soon as the user edits the field.
        textInputEditTextUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                textInputLayoutUserName.setError(null);
            }
        });

        textInputEditTextMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                textInputLayoutMobileNumber.setError(null);
            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order and stop at the first failure, so only one error shows
                // per tap: blank name, then blank number, then a number that fails
                // isValidPhoneNumber. Date, time and message are not checked and may be sent
                // empty.
                if (new Validations().isBlank(textInputEditTextUserName)) {
                    textInputLayoutUserName.setError("We required your name");
                } else if (new Validations().isBlank(textInputEditTextMobileNumber)) {
                    textInputLayoutMobileNumber.setError("We want your number");
                } else if (!new Validations().isValidPhoneNumber(textInputEditTextMobileNumber)) {
                    textInputLayoutMobileNumber.setError("Invalid mobile number");
                } else
                    sendAppointment();
            }
        });
    }


    /**
     * When isConnected reports false, nothing is sent and nothing is shown. Otherwise a form POST
     * is built whose parameters are read from the fields when Volley builds the request body, not
     * at this point.
     */
    private void sendAppointment() {

        if (((MainActivity) getActivity()).isConnected()) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.APPOINTMENT,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A form that has left its activity, as on a turned screen, takes no reply.
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                // A reply that is not a JSON object lands in the catch below and
                                // only hides the progress. A reply that lacks an integer
                                // RESPONSE_STATUS also ends in the catch, but any RESPONSE_MSG it
                                // carries has already been shown.
                                JSONObject jsonObject = new JSONObject(response.trim());
                                ((MainActivity) getActivity()).hideProgress();
                                if (jsonObject.has("RESPONSE_MSG"))
                                    ((MainActivity) getActivity()).showMessage(jsonObject.getString("RESPONSE_MSG"));

                                // Status 1 means success: date, time and message are cleared while
                                // name and number stay, then the activity's back handling leaves
                                // the form. Any other status leaves every field as typed so the
                                // user can try again.
                                switch (jsonObject.getInt("RESPONSE_STATUS")) {
                                    case 1:
                                        textInputEditTextDate.setText("");
                                        textInputEditTextTime.setText("");
                                        textInputEditTextMessage.setText("");
                                        ((MainActivity) getActivity()).onBackPressed();
                                        break;
                                    default:
                                        ((MainActivity) getActivity()).hideProgress();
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
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The keys are the server's form fields. Name and number are trimmed, and the
                    // spinner's choice is sent as its label, e.g. "Blood Test" for the third
                    // entry.
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", User.getInstance().getId());
                    params.put("first_name", textInputEditTextUserName.getText().toString().trim());
                    params.put("user_phone", textInputEditTextMobileNumber.getText().toString().trim());
                    params.put("app_message", textInputEditTextMessage.getText().toString().trim());
                    params.put("app_date", textInputEditTextDate.getText().toString().trim());
                    params.put("app_time", textInputEditTextTime.getText().toString().trim());
                    params.put("app_with", spinnerTo.getSelectedItem().toString());
                    return params;
                }
            };
            ((MainActivity) getActivity()).showProgress();
            // Progress is shown before queuing, and every response path above hides it again while
            // the form is in its activity.
            AppController.getInstance().addToRequestQueue(stringRequest);
        }

    }

    /**
     * Each time the form comes to the front, the hosting activity hides its floating button, shows
     * the action bar and locks the drawer. ServiceTypesFragment enables the drawer again when it
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).hideFab();
        ((MainActivity) getActivity()).showActionBar();
        ((MainActivity) getActivity()).disableDrawer();
    }
}
