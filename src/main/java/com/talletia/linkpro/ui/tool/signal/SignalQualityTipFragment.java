/*
 * Shows a static help page, opened from the settings screen's help menu item; its layout comes
 * entirely from a resource and it has no views to set up.
 */
package com.talletia.linkpro.ui.tool.signal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.BaseFragment;

public class SignalQualityTipFragment extends BaseFragment {
   public SignalQualityTipFragment() {
   }

   /**
    * Takes the back press and finishes the hosting activity, which closes the help page.
    */
   @Override
   public boolean canHandleBackPressed() {
      return true;
   }

   @Override
   public void onBackPressed() {
      finishActivity();
   }

   private void finishActivity(){
      if(getActivity() != null){
         getActivity().finish();
      }
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // This page adds no items to the options menu.
      setHasOptionsMenu(false);
   }

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.signal_quality_tip_fragment,container,false);
   }

   @Override
   public void initViews() {

   }
}
