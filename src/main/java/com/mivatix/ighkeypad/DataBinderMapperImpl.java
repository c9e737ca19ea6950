/*
 * Maps Android layout resource ids and view tags to data binding objects for the app's layouts. A
 * static table turns each registered R.layout id into an internal code from 1 to 9. getDataBinder
 * looks up that code, reads the root view's tag, and builds the binding class whose tag string
 * matches exactly, so layouts with size or orientation variants pick their variant by tag.
 * getLayoutId goes the other way, from tag string to R.layout id, and convertBrIdToString names
 * binding variable ids. All lookup tables are filled once in static initializers and only read
 * afterwards.
 */
package com.mivatix.ighkeypad;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivatix.ighkeypad.databinding.AcremoteLayoutBindingImpl;
import com.mivatix.ighkeypad.databinding.DimmerLayoutBindingImpl;
import com.mivatix.ighkeypad.databinding.DmxLayoutBindingImpl;
import com.mivatix.ighkeypad.databinding.FragmentOperationBindingImpl;
import com.mivatix.ighkeypad.databinding.FragmentOperationBindingLandImpl;
import com.mivatix.ighkeypad.databinding.FragmentOperationBindingLargeImpl;
import com.mivatix.ighkeypad.databinding.FragmentOperationBindingLargeLandImpl;
import com.mivatix.ighkeypad.databinding.FragmentSetupBindingImpl;
import com.mivatix.ighkeypad.databinding.OnoffLayoutBindingImpl;
import com.mivatix.ighkeypad.databinding.OnoffLayoutBindingLargeImpl;
import com.mivatix.ighkeypad.databinding.ScenarioLayoutBindingImpl;
import com.mivatix.ighkeypad.databinding.ShutterLayoutBindingImpl;
import com.mivatix.ighkeypad.databinding.ShutterLayoutBindingLargeImpl;
import com.mivatix.ighkeypad.databinding.TopLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 is left
   * to mean an unregistered layout.
   */
  private static final int LAYOUT_ACREMOTELAYOUT = 1;

  private static final int LAYOUT_DIMMERLAYOUT = 2;

  private static final int LAYOUT_DMXLAYOUT = 3;

  private static final int LAYOUT_FRAGMENTOPERATION = 4;

  private static final int LAYOUT_FRAGMENTSETUP = 5;

  private static final int LAYOUT_ONOFFLAYOUT = 6;

  private static final int LAYOUT_SCENARIOLAYOUT = 7;

  private static final int LAYOUT_SHUTTERLAYOUT = 8;

  private static final int LAYOUT_TOPLAYOUT = 9;

  /**
   * Sized for the nine layouts registered below, with each R.layout id used once as a key.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.acremote_layout, LAYOUT_ACREMOTELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dimmer_layout, LAYOUT_DIMMERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dmx_layout, LAYOUT_DMXLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation, LAYOUT_FRAGMENTOPERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setup, LAYOUT_FRAGMENTSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onoff_layout, LAYOUT_ONOFFLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scenario_layout, LAYOUT_SCENARIOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shutter_layout, LAYOUT_SHUTTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.top_layout, LAYOUT_TOPLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not registered comes back as 0, which skips the switch and reaches the final
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every registered layout needs a tag on its root view, so a missing tag fails here before
      // any variant is chosen.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACREMOTELAYOUT: {
          // The tag must match exactly. Any other string for a registered layout throws below
          // rather than returning null.
          if ("layout/acremote_layout_0".equals(tag)) {
            return new AcremoteLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for acremote_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIMMERLAYOUT: {
          if ("layout/dimmer_layout_0".equals(tag)) {
            return new DimmerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dimmer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DMXLAYOUT: {
          if ("layout/dmx_layout_0".equals(tag)) {
            return new DmxLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dmx_layout is invalid. Received: " + tag);
        }
        // Four resource variants share this layout id and are told apart only by tag. For example,
        // tag "layout-land/fragment_operation_0" fails the first three equals checks and matches
        // the fourth, giving FragmentOperationBindingLandImpl. The tags are distinct strings, so
        // the order of these checks does not change which class is built.
        case  LAYOUT_FRAGMENTOPERATION: {
          if ("layout-large-land/fragment_operation_0".equals(tag)) {
            return new FragmentOperationBindingLargeLandImpl(component, view);
          }
          if ("layout-large/fragment_operation_0".equals(tag)) {
            return new FragmentOperationBindingLargeImpl(component, view);
          }
          if ("layout/fragment_operation_0".equals(tag)) {
            return new FragmentOperationBindingImpl(component, view);
          }
          if ("layout-land/fragment_operation_0".equals(tag)) {
            return new FragmentOperationBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_operation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETUP: {
          if ("layout/fragment_setup_0".equals(tag)) {
            return new FragmentSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setup is invalid. Received: " + tag);
        }
        // Large-screen and default variants are chosen by tag, the same way as for shutter_layout
        // below.
        case  LAYOUT_ONOFFLAYOUT: {
          if ("layout-large/onoff_layout_0".equals(tag)) {
            return new OnoffLayoutBindingLargeImpl(component, view);
          }
          if ("layout/onoff_layout_0".equals(tag)) {
            return new OnoffLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onoff_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SCENARIOLAYOUT: {
          if ("layout/scenario_layout_0".equals(tag)) {
            return new ScenarioLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scenario_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUTTERLAYOUT: {
          if ("layout-large/shutter_layout_0".equals(tag)) {
            return new ShutterLayoutBindingLargeImpl(component, view);
          }
          if ("layout/shutter_layout_0".equals(tag)) {
            return new ShutterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shutter_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPLAYOUT: {
          if ("layout/top_layout_0".equals(tag)) {
            return new TopLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for top_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the lookup, because every case above either returns
    // a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a multi-root layout, only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unregistered tags both map to 0, the same value that means no layout elsewhere in
    // this mapper.
    if (tag == null) {
      return 0;
    }
    // Several tags map to one id. For example, "layout-large/onoff_layout_0" and
    // "layout/onoff_layout_0" both give R.layout.onoff_layout, so the result does not tell which
    // variant was tagged.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so SparseArray.get yields "_all" for 0 and null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a fresh single-entry list holding the base adapters mapper from the AndroidX data
    // binding library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder, its table is initialized on first use by convertBrIdToString rather than
   * when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Key 0 pairs with BR._all, the only binding variable id declared.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the tag-to-id table used by getLayoutId, initialized on first access like InnerBrLookup.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      // Keys are the exact tag strings checked in getDataBinder, each prefixed by its resource
      // directory, such as layout-large or layout-land.
      sKeys.put("layout/acremote_layout_0", R.layout.acremote_layout);
      sKeys.put("layout/dimmer_layout_0", R.layout.dimmer_layout);
      sKeys.put("layout/dmx_layout_0", R.layout.dmx_layout);
      sKeys.put("layout-large-land/fragment_operation_0", R.layout.fragment_operation);
      sKeys.put("layout-large/fragment_operation_0", R.layout.fragment_operation);
      sKeys.put("layout/fragment_operation_0", R.layout.fragment_operation);
      sKeys.put("layout-land/fragment_operation_0", R.layout.fragment_operation);
      sKeys.put("layout/fragment_setup_0", R.layout.fragment_setup);
      sKeys.put("layout-large/onoff_layout_0", R.layout.onoff_layout);
      sKeys.put("layout/onoff_layout_0", R.layout.onoff_layout);
      sKeys.put("layout/scenario_layout_0", R.layout.scenario_layout);
      sKeys.put("layout-large/shutter_layout_0", R.layout.shutter_layout);
      sKeys.put("layout/shutter_layout_0", R.layout.shutter_layout);
      sKeys.put("layout/top_layout_0", R.layout.top_layout);
    }
  }
}
