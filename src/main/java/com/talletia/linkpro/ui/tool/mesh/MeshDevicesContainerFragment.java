/*
 * Shows either the mesh device list or the topology view in its child container, swapping them
 * whenever the view-type LiveData in MeshDevicesContainerViewModel changes. The view model is
 * scoped to this fragment and passed into each child's constructor, so both children share the
 * same instance. The LiveData starts at TOPOLOGY, so the observer receives that value once this
 * fragment starts and the topology is shown first.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.linkpro.R;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.ui.BaseFragment;

public class MeshDevicesContainerFragment extends BaseFragment {
    private static final String TAG = "MeshDevicesContainer";

    /**
     * Shared with whichever child fragment is currently shown.
     */
    private MeshDevicesContainerViewModel mViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.mesh_devices_fragment_container, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider(this) scopes the model to this fragment, so it outlives configuration
        // changes. The observer is tied to the fragment's own lifecycle rather than its view's.
        mViewModel = new ViewModelProvider(this).get(MeshDevicesContainerViewModel.class);
        // 监听MeshDevicesContainerViewModel中mDevicesViewType的变化，变化后切换对应的view
        mViewModel.mDevicesViewType.observe(this, this::switchViewState);
    }

    private void switchViewState(MeshDevicesContainerViewModel.DevicesViewType viewType) {
        ZLog.d(TAG, "devicesViewType = " + viewType);
        Fragment targetFragment = null;
        FragmentManager fragmentManager = getChildFragmentManager();
        // Each change builds a new transaction and a fresh child. replace removes whatever
        // currently occupies fragment_container, and the child is tagged by its class name.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //根据viewType的值，切换fragment
        switch (viewType) {
            case LIST:
                targetFragment = new MeshDevicesListFragment(mViewModel);
                transaction.replace(R.id.fragment_container, targetFragment, MeshDevicesListFragment.class.getName());
                break;
            case TOPOLOGY:
                targetFragment = new MeshDevicesTopologyFragment(mViewModel);
                transaction.replace(R.id.fragment_container, targetFragment, MeshDevicesTopologyFragment.class.getName());
                break;
        }
        // The swap is only scheduled here; the fragment manager applies it afterwards.
        transaction.commit();
    }

    @Override
    public void initViews() {
        // Sets the screen title from the mesh devices string.
        updateTitle(R.string.mesh_devices_title);
    }
}
