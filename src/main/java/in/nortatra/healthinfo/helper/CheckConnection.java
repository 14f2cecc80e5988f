package in.nortatra.healthinfo.helper;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*** CheckConnection is used to check network connectivity ***/
public final class CheckConnection
{
    /***
     * Variable to store the instance of CheckConnection
     ***/
    private static CheckConnection checkConnection = null;

    /***
     * Variables to get network status
     ***/
    private NetworkInfo[] networkInfos;
    private NetworkInfo networkInfo;
    private boolean bAvailable;

    /***
     * This method access the only one instance of CheckConnection (Singleton pattern)
     ***/
    public static CheckConnection getInstance()
    {
        // The instance is created on first call and reused afterwards.
        if(checkConnection == null)
        {
            checkConnection = new CheckConnection();
        }
        return(checkConnection);
    }

    /***
     * This method checks whether the network is connected or not
     ***/
    public boolean isConnectionAvailable(ConnectivityManager connectivityManager)
    {
        // Reset on each call because the field keeps the previous result; stays false if the
        // manager is null or an exception is thrown.
        bAvailable = false;
        if(connectivityManager != null)
        {
            try
            {
                this.networkInfos = connectivityManager.getAllNetworkInfo();
                if(networkInfos != null)
                {
                    for(int index = 0; index < networkInfos.length; index = index + 1)
                    {
                        // Any one connected entry makes the result true, and later entries cannot
                        // reset it.
                        if(networkInfos[index].getState() == NetworkInfo.State.CONNECTED)
                        {
                            bAvailable = true;
                        }
                    }
                }
                if(!bAvailable)
                {
                    // WiMAX is checked only when no entry in the list reported CONNECTED.
                    networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
                    if(networkInfo != null)
                    {
                        if(networkInfo.isConnected())
                        {
                            bAvailable = true;
                        }
                    }
                }
            }
            catch(Exception exception)
            {
                // On an exception the result is whatever was found before it.
                exception.printStackTrace();
            }
        }
        return(bAvailable);
    }
}
