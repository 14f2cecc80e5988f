/*
 * Fetches the event list from the server and rewrites the locally stored events from it. Each
 * intent handled by the service runs populateEventData, which hands a Volley GET to the shared
 * AppController queue, so the listener runs later, outside onHandleIntent. RESPONSE_STATUS 0 only
 * calls deleteRecord; 1 calls deleteRecord and then inserts each entry of ALL_EVENTS; any other
 * status touches nothing. Every database call is wrapped in its own open and close on the
 * DataSourceEvent.
 */
package in.nortatra.healthinfo.service;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.nortatra.healthinfo.beans.Event;
import in.nortatra.healthinfo.constants.IUrls;
import in.nortatra.healthinfo.dao.DataSourceEvent;
import in.nortatra.healthinfo.helper.volley.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*** DownloadIntentService is used to download event data from the server and store it in the database ***/
public class DownloadIntentService extends IntentService
{
    /***
     * Variable to handle DataSourceEvent
     ***/
    private DataSourceEvent dataSourceEvent;

    /***
     * Custom constructor of the class
     ***/
    public DownloadIntentService()
    {
        // The string names the worker thread that IntentService uses to run onHandleIntent.
        super("DownloadWorker");
    }

    /***
     * This method over rided from IntentService class
     ***/
    @Override
    protected void onHandleIntent(Intent intent)
    {
        // The intent's contents are ignored, so every start triggers the same full download.
        populateEventData();
    }

    /***
     * This method used to create StringRequest object and calling volley library to handle network calls
     ***/
    private void populateEventData()
    {
        // Stored in the field so the anonymous listener below can reach it when the response
        // arrives.
        dataSourceEvent = DataSourceEvent.getInstance(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                IUrls.EVENT,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String stringResponse)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(stringResponse.trim());
                            // A missing or non-numeric status throws JSONException, which is
                            // caught below before any database call, leaving stored events as they
                            // were.
                            switch(jsonObject.getInt("RESPONSE_STATUS"))
                            {
                                case 0:
                                    dataSourceEvent.open();
                                    dataSourceEvent.deleteRecord();
                                    dataSourceEvent.close();
                                    break;
                                case 1:
                                    dataSourceEvent.open();
                                    dataSourceEvent.deleteRecord();
                                    dataSourceEvent.close();
                                    JSONArray jsonArray = jsonObject.getJSONArray("ALL_EVENTS");
                                    for(int index = 0; index < jsonArray.length(); index = index + 1)
                                    {
                                        Event event = new Event();
                                        // Reusing jsonObject is possible because the outer object
                                        // is not read again once jsonArray has been taken from it.
                                        jsonObject = jsonArray.getJSONObject(index);
                                        // A missing key throws here and ends the loop, so events
                                        // before it stay inserted while it and later ones are
                                        // skipped, after deleteRecord has already run.
                                        event.setId(jsonObject.getString("event_id"));
                                        event.setDate(jsonObject.getString("event_date"));
                                        event.setName(jsonObject.getString("event_name"));
                                        event.setImage(jsonObject.getString("event_image"));
                                        event.setDescription(jsonObject.getString("event_description"));
                                        dataSourceEvent.open();
                                        dataSourceEvent.insertRecord(event);
                                        dataSourceEvent.close();
                                    }
                                    break;
                            }
                        }
                        catch(JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {

                    }
                });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
