/*
 * A ListFragment that passes each bottom-bar method of IBottomBar to BottomBarUtils with itself as
 * the target. When the view is created, it swaps the list view built by ListFragment for this
 * package's ListView class. The bottom-bar methods keep no state of their own; only onCreateView
 * changes the view tree, once per view creation.
 */
package com.talletia.mifavor.widget;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.ztelink.BottomBarUtils;

public class ListFragmentZTE extends ListFragment implements IBottomBar {

    @Override
    public void SetBottomBarVisible(boolean isVisible) {
        BottomBarUtils.setBottomBarVisible(this,isVisible);
    }

    @Override
    public void SetBottomButtonEnable(int index, boolean status) {
        BottomBarUtils.setBottomButtonEnable(this,index,status);
    }

    @Override
    public void SetBottomButtonText(int index, String text) {
        BottomBarUtils.setBottomButtonText(this,index,text);
    }

    @Override
    public void SetBottomButtonVisible(int index, boolean status) {
        BottomBarUtils.setBottomButtonVisible(this,index,status);
    }

    @Override
    public View addBottomBarOptionMenu(View view, final int itemId) {
        return BottomBarUtils.addBottomBarOptionMenu(this,view,itemId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Looks up the list by the framework id; if the inflated view has no such child, the
        // default list is kept and the view is returned as it is.
        android.widget.ListView listView = (android.widget.ListView) view.findViewById(android.R.id.list);
        if (listView != null) {
            ViewGroup parent = (ViewGroup) listView.getParent();
            if (parent != null) {
                // Replace the default list with this package's ListView
                ListView newListView = new ListView(getContext());
                // The replacement takes the same id so that ListFragment's later lookup of
                // android.R.id.list finds it instead of the removed list.
                newListView.setId(android.R.id.list);
                newListView.setDrawSelectorOnTop(false);
                parent.removeView(listView);
                // The old list's layout params are reused so the new list fills the same space; it
                // is added at the end of the parent's children.
                parent.addView(newListView, listView.getLayoutParams());
            }
        }
        return view;
    }

    @Override
    public void setBottomBarOnActionBarLand(boolean isLand) {
        BottomBarUtils.setBottomBarOnActionBarLand(this,isLand);
    }

    @Override
    public void addBottomBarOptionMenu(final int itemId) {
        BottomBarUtils.addBottomBarOptionMenu(this,itemId);
    }
}
