/*
 * Shows the service types as a three-column grid of tiles. It builds parallel lists of twelve
 * names and twelve drawable icons and hands them to ServiceTypeAdapter, which sends any tap to the
 * appointment form. On resume it sets the hosting MainActivity's chrome: floating button hidden,
 * action bar shown, drawer enabled.
 */
package in.nortatra.healthinfo.dashboard.appointment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.nortatra.healthinfo.MainActivity;
import in.nortatra.healthinfo.R;

import java.util.ArrayList;

public class ServiceTypesFragment extends Fragment {

    private RecyclerView recyclerViewServiceType;
    private ServiceTypeAdapter serviceTypeAdapter;
    private ArrayList<String> arrayListNames;
    private ArrayList<Integer> arrayListImages;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_types, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerViewServiceType = view.findViewById(R.id.rvServiceTypes);
        // Three columns over the twelve entries below give four full rows.
        recyclerViewServiceType.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // Names and images are matched by index, so an entry added to one list needs its partner
        // at the same index in the other. The adapter counts its items by the image list.
        arrayListNames = new ArrayList<>();
        arrayListNames.add("Doctor");
        arrayListNames.add("Hospital");
        arrayListNames.add("Blood Test");
        arrayListNames.add("CT Scan");
        arrayListNames.add("Pharmacy");
        arrayListNames.add("Dentist");
        arrayListNames.add("Eye");
        arrayListNames.add("For Women");
        arrayListNames.add("Ayurveda");
        arrayListNames.add("Wellness");
        arrayListNames.add("Free Camp");
        arrayListNames.add("Others");

        arrayListImages = new ArrayList<>();
        arrayListImages.add(R.drawable.ic_doctor);
        arrayListImages.add(R.drawable.ic_hospital);
        arrayListImages.add(R.drawable.ic_blood_test);
        arrayListImages.add(R.drawable.ic_scan);
        arrayListImages.add(R.drawable.ic_pharmacy);
        arrayListImages.add(R.drawable.ic_dentist);
        arrayListImages.add(R.drawable.ic_eye);
        arrayListImages.add(R.drawable.ic_woman);
        arrayListImages.add(R.drawable.ic_ayurveda);
        arrayListImages.add(R.drawable.ic_wellness);
        arrayListImages.add(R.drawable.ic_camp);
        arrayListImages.add(R.drawable.ic_other);

        // The activity passed here must be a MainActivity, because each tile's click casts this
        // context to switch fragments.
        serviceTypeAdapter = new ServiceTypeAdapter(arrayListNames, getActivity(), arrayListImages);

        recyclerViewServiceType.setAdapter(serviceTypeAdapter);

    }

    /**
     * Enabling the drawer here undoes the lock that AppointmentFragment sets on resume, so the
     * drawer is usable again whenever this grid resumes after the form.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).hideFab();
        ((MainActivity) getActivity()).showActionBar();
        ((MainActivity) getActivity()).enableDrawer();
    }
}
