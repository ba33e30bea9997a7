/*
 * Lets the AndroidX ListFragment build its default view, then swaps the ListView inside it for a
 * com.talletia.mifavor.widget.ListView. The replacement has the same id and layout parameters, so
 * later lookups of android.R.id.list in this view tree find it.
 */
package com.talletia.mifavor.androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListFragment extends androidx.fragment.app.ListFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        ListView androidXListView = result.findViewById(android.R.id.list);
        // If the layout has no list view, or the list has no parent, the view is returned
        // unchanged.
        if (androidXListView != null) {
            ViewGroup parent = (ViewGroup) (androidXListView).getParent();
            if (parent != null) {
                com.talletia.mifavor.widget.ListView mifavorListView = new com.talletia.mifavor.widget.ListView(requireContext());
                // Reusing android.R.id.list keeps id lookups working, and
                // setDrawSelectorOnTop(false) draws the selector behind the items.
                mifavorListView.setId(android.R.id.list);
                mifavorListView.setDrawSelectorOnTop(false);

                // The old list is removed first. addView then appends the replacement at the end
                // of the parent rather than at the old index.
                parent.removeView(androidXListView);
                parent.addView(mifavorListView, androidXListView.getLayoutParams());
            }
        }
        return result;
    }
}
