/*
 * Shows the devices held by a DeviceStore view model in a RecyclerView through
 * PaymentDeviceAdapter. onCreateView inflates the binding first. onActivityCreated then gets the
 * view model, starts the load under a progress dialog and observes the devices LiveData,
 * rebuilding the list on each emission.
 */
package app.device.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.PaymentDeviceAdapter;
import app.databinding.DeviceListBaseBinding;
import app.devices.DeviceStore;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;

import java.util.List;

public class PaymentStatusFragment extends Fragment {

    public DeviceStore viewModel;
    public DeviceListBaseBinding binding;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProvider(this) scopes the store to this fragment rather than to its activity.
        viewModel = new ViewModelProvider(this).get(DeviceStore.class);
        AppUtils.showProgressDialog(getActivity());
        viewModel.loadDevices();

        // The observer is bound to this fragment's lifecycle, so it stops receiving updates once
        // the fragment is destroyed.
        viewModel.devices.observe(this, new Observer<List>() {
            @Override
            public void onChanged(List devices) {
                // A null list leaves the current list as it is, but AppUtils.hideProgressDialog still runs.
                if (devices != null) {
                    binding.deviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // A new layout manager and adapter are made on each emission, and the
                    // fragment's arguments are passed through unchanged.
                    binding.deviceList.setAdapter(new PaymentDeviceAdapter(getActivity(), devices, getArguments()));
                }
                AppUtils.hideProgressDialog();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_payment_status_fragment, container, false);
        return binding.getRoot();
    }
}
