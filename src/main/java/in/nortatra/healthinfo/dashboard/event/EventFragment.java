/*
 * Shows the stored events in a vertical RecyclerView, read once from DataSourceEvent when the view
 * is created. Each time the screen comes to the front it sets the shared activity chrome: floating
 * button hidden, action bar shown, drawer unlocked.
 */
package in.nortatra.healthinfo.dashboard.event;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.nortatra.healthinfo.MainActivity;
import in.nortatra.healthinfo.R;
import in.nortatra.healthinfo.dao.DataSourceEvent;

/**
 * List of the events that DownloadIntentService stored, newest first.
 */
public class EventFragment extends Fragment {

    private RecyclerView recyclerViewEvents;
    private DataSourceEvent dataSourceEvent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerViewEvents = view.findViewById(R.id.rvEvents);
        recyclerViewEvents.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The data source is open only around getData; the adapter gets what that call returned,
        // so events stored later appear only when this view is made again.
        dataSourceEvent = DataSourceEvent.getInstance(getActivity());
        dataSourceEvent.open();
        recyclerViewEvents.setAdapter(new EventAdapter(getActivity(), dataSourceEvent.getData()));
        dataSourceEvent.close();
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, since the previous screen may have left the chrome
        // in another state.
        super.onResume();
        ((MainActivity) getActivity()).hideFab();
        ((MainActivity) getActivity()).showActionBar();
        ((MainActivity) getActivity()).enableDrawer();
    }
}
