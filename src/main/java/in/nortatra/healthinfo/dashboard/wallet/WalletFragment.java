/*
 * Asks the balance endpoint for the signed-in user's wallet balance as soon as the view exists,
 * and writes it into one text view. The request is a Volley POST whose only form field is the user
 * id, queued on the shared AppController queue; the activity's progress dialog is shown before
 * queuing. The reply is JSON: a message, when present, is toasted whatever the status, and the
 * balance is shown only when the status is 1.
 */
package in.nortatra.healthinfo.dashboard.wallet;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.nortatra.healthinfo.MainActivity;
import in.nortatra.healthinfo.R;
import in.nortatra.healthinfo.beans.User;
import in.nortatra.healthinfo.constants.IJsons;
import in.nortatra.healthinfo.constants.IUrls;
import in.nortatra.healthinfo.helper.volley.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's wallet balance, asked of the balance endpoint.
 */
public class WalletFragment extends Fragment {

    private TextView textViewBalance;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textViewBalance = view.findViewById(R.id.tvWalletBalance);

        // Volley reads getParams when it builds the body, so the user id is taken at send time,
        // not here.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.BALANCE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment has left its activity, e.g. after a
                // switch to another screen; getActivity is then null and the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has(IJsons.RESPONSE_MESSAGE)) {
                        ((MainActivity) getActivity()).showMessage(jsonObject.getString(IJsons.RESPONSE_MESSAGE));
                    }
                    ((MainActivity) getActivity()).hideProgress();
                    // Any other status leaves the balance text as the layout set it; a balance of
                    // 250 shows as "Rs. 250".
                    if (jsonObject.getInt(IJsons.RESPONSE_STATUS) == 1) {
                        textViewBalance.setText("Rs. " + jsonObject.getString(IJsons.WALLET_BALANCE));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or has no integer status (getInt throws), lands
                    // here: the dialog is hidden and nothing is shown.
                    e.printStackTrace();
                    ((MainActivity) getActivity()).hideProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only hide the dialog; the user gets no message.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).hideProgress();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put(IJsons.USER_ID, User.getInstance().getId());
                return params;
            }
        };
        ((MainActivity) getActivity()).showProgress();
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onResume() {
        // Sets the chrome each time the screen is resumed, as EventFragment does.
        super.onResume();
        ((MainActivity) getActivity()).hideFab();
        ((MainActivity) getActivity()).showActionBar();
        ((MainActivity) getActivity()).enableDrawer();
    }
}
