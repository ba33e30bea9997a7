/*
 * Checks the generated layout bindings under Robolectric, in four areas. View bindings inflate
 * their layout and hold its views. Binding a view that lacks them throws. An included layout is
 * exposed as its own binding. Data binding resolves through the app's DataBinderMapperImpl, which
 * refuses a view whose tag names another layout. Every test inflates from the test application
 * through inflater().
 */
package com.talletia.smarthome.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

  private LayoutInflater inflater() {
    return LayoutInflater.from(RuntimeEnvironment.getApplication());
  }

  @Test
  public void viewBindingInflatesItsLayoutAndFindsEveryView() {
    AboutHeaderBinding b = AboutHeaderBinding.inflate(inflater());
    // The root of the about header is itself the app_info view, so the binding's root and that
    // field are one object.
    assertSame(b.getRoot(), b.appInfo);
    assertSame(b.appIcon, b.getRoot().findViewById(R.id.app_icon));
    assertSame(b.versionName, b.getRoot().findViewById(R.id.version_name));
  }

  @Test
  public void viewBindingNamesTheFirstMissingView() {
    try {
      // An empty LinearLayout has none of the header's views. bind reports the first view it looks
      // up, app_icon, by its full resource name.
      AboutHeaderBinding.bind(new LinearLayout(RuntimeEnvironment.getApplication()));
      fail();
    } catch (NullPointerException e) {
      assertEquals("Missing required view with ID: com.talletia.smarthome:id/app_icon", e.getMessage());
    }
  }

  @Test
  public void includedLayoutIsBoundByItsOwnBinding() {
    NewMessageDeviceBinding b = NewMessageDeviceBinding.inflate(inflater());
    // The included layout's binding is rooted at the view that carries the include's id.
    assertSame(b.expandListEmpty.getRoot(), b.getRoot().findViewById(R.id.expand_list_empty));
  }

  @Test
  public void dataBindingUtilFindsTheGeneratedBindingThroughTheMapper() {
    ViewDataBinding b = DataBindingUtil.inflate(inflater(), R.layout.fragment_scene, null, false);
    // DataBindingUtil looks the layout up through the mapper, which returns the Impl subclass for
    // fragment_scene.
    assertTrue(b instanceof FragmentSceneBindingImpl);
    FragmentSceneBinding scene = (FragmentSceneBinding) b;
    assertSame(scene.sceneContainer, b.getRoot().findViewById(R.id.scene_container));
    // getBinding on the root returns the same instance, so the binding is stored on its root view.
    assertSame(b, DataBindingUtil.getBinding(b.getRoot()));
  }

  @Test
  public void mapperRejectsAViewWhoseTagNamesAnotherLayout() {
    View root = inflater().inflate(R.layout.pre_home_view, null, false);
    // The mapper checks the root's tag against the layout it is asked for.
    // "layout/fragment_scene_0" names a different layout, so getDataBinder throws
    // IllegalArgumentException.
    root.setTag("layout/fragment_scene_0");
    try {
      new com.talletia.smarthome.DataBinderMapperImpl().getDataBinder(null, root, R.layout.pre_home_view);
      fail();
    } catch (IllegalArgumentException e) {
      assertTrue(e.getMessage().startsWith("The tag for pre_home_view is invalid"));
    }
  }
}
