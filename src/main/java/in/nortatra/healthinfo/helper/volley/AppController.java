/*
 * The application object keeps a static reference to itself and lazily makes one Volley request
 * queue, so every screen's requests share that queue.
 */
package in.nortatra.healthinfo.helper.volley;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/*** AppController is the application: it holds the one Volley request queue ***/
public class AppController extends Application
{
    private static AppController appController = null;
    private RequestQueue requestQueue;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set only in onCreate, so getInstance returns null until the application has been
        // created.
        appController = this;
    }

    public static synchronized AppController getInstance()
    {
        return(appController);
    }

    public <T> void addToRequestQueue(Request<T> request)
    {
        if(requestQueue == null)
        {
            // Built on the first request from the application context.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
