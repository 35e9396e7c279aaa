/*
 * Maps a layout resource id and its root-view tag to a data-binding class for the one bound
 * layout, activity_newplace, and maps binding-variable ids to names. getDataBinder checks the id
 * against INTERNAL_LAYOUT_ID_LOOKUP, then requires a matching tag before it builds
 * NewPlaceBindingImpl. getLayoutId does the reverse, from tag to layout id. collectDependencies
 * adds the base adapters mapper.
 */
package de.renmeno.camping20;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import de.renmeno.camping20.databinding.NewPlaceBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYNEWPLACE = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renmeno.camping20.R.layout.activity_newplace, LAYOUT_ACTIVITYNEWPLACE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so any layout not in the table skips the
    // block and yields null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYNEWPLACE: {
          // Only this exact tag is accepted; any other non-null tag throws instead of returning
          // null.
          if ("layout/activity_newplace_0".equals(tag)) {
            return new NewPlaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_newplace is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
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
    // Returns 0 both for a null tag and for a tag that is not in InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that has no entry, so callers can receive null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested static holder, this class is initialised by Java only on first access to sKeys, so
   * the table is filled only when a lookup needs it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "campingColor");
      sKeys.put(2, "errorName");
      sKeys.put(3, "errorAdresse");
      sKeys.put(4, "errorLand");
      sKeys.put(5, "errorAnzahl");
      sKeys.put(6, "campingSelected");
      sKeys.put(7, "vm");
      sKeys.put(8, "stellColor");
      sKeys.put(9, "error");
      sKeys.put(10, "errorOrt");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/activity_newplace_0", de.renmeno.camping20.R.layout.activity_newplace);
    }
  }
}
