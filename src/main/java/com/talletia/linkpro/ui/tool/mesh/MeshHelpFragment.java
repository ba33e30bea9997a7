/*
 * Lists the mesh help questions in a ListView built in code and, on a tap, opens the matching
 * answer fragment in SubActivity titled with the question text. TITLES and PAGES are parallel
 * arrays matched by position.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;

/**
 * The mesh help page: the list of mesh questions; a tap opens the answer page in SubActivity.
 */
public class MeshHelpFragment extends BaseFragment {
    /**
     * Must match PAGES entry for entry, in length and order; a row beyond the end of PAGES throws
     * ArrayIndexOutOfBoundsException when tapped.
     */
    private static final int[] TITLES = {
            R.string.mesh_help_how_to_create,
            R.string.mesh_help_time_for_create,
            R.string.mesh_help_distance_for_device,
            R.string.mesh_help_indicator_light,
            R.string.mesh_help_why_failed};
    /**
     * Each class must extend Fragment, as the click handler casts it unchecked to Class<? extends
     * Fragment>.
     */
    private static final Class<?>[] PAGES = {
            MeshHowToCreateFragment.class,
            MeshTimeForCreateFragment.class,
            MeshDistanceForDeviceFragment.class,
            MeshIndicatorLightFragment.class,
            MeshWhyFailedFragment.class};

    private ListView mListView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mListView = new ListView(inflater.getContext());
        // Runs after mListView is created, since initViews uses it.
        initViews();
        return mListView;
    }

    @Override
    public void initViews() {
        // Resolves each string id once; the same text fills the row and titles the page, e.g. row
        // 0 opens MeshHowToCreateFragment titled with mesh_help_how_to_create's text.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        mListView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> page = (Class<? extends Fragment>) PAGES[position];
            SubActivity.launch(getActivity(), page, titles[position]);
        });
    }
}
