/*
 * Drives the home-care router wizard under Robolectric. It starts the activity with an addChannel
 * extra and checks that the content container holds the tip fragment. It then reads that
 * fragment's data-bound description text, clicks Next, and checks that the container now holds the
 * Wi-Fi connection tip fragment instead.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConfigRouterTipFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConnectWifiTipFragment;
import com.talletia.smarthome.databinding.ConfigRouterTipFragmentBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AddHomecareRouterActivityTest {

  /** The wizard opens on the tip page, bound to its channel's description, and Next leads to the connect-Wi-Fi tip. */
  @Test
  public void tipPageShowsTheChannelAndNextOpensTheWifiTip() {
    // The addChannel extra picks the channel; with 2 the test expects the tip description string
    // asserted below.
    Intent intent = new Intent().putExtra("addChannel", 2);
    AddHomecareRouterActivity activity =
        Robolectric.buildActivity(AddHomecareRouterActivity.class, intent).setup().get();
    // Work posted during setup, such as the fragment transaction, runs only when the main looper
    // is idled, so without this the container could still be empty.
    ShadowLooper.idleMainLooper();

    Fragment tip = activity.getSupportFragmentManager().findFragmentById(R.id.content);
    assertTrue(tip instanceof ConfigRouterTipFragment);
    // getBinding reads the binding attached to the fragment's root view; it returns null for a
    // view not inflated through data binding, which the next line would hit as a
    // NullPointerException.
    ConfigRouterTipFragmentBindingImpl binding = DataBindingUtil.getBinding(tip.getView());
    assertEquals(activity.getString(R.string.hr_add_controller_title_desc_tip),
        binding.addControllerDescText.getText().toString());

    activity.findViewById(R.id.next).performClick();
    // The fragment swap after the click is posted as well, hence the second idle before the
    // container is checked.
    ShadowLooper.idleMainLooper();
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ConnectWifiTipFragment);
  }
}
