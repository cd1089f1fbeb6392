/*
 * Data-binding mapper that turns a layout resource ID into its generated binding class. A static
 * table maps layout IDs to small internal codes. getDataBinder looks up the code, checks that the
 * root view's tag names the expected layout, and builds the matching binding. collectDependencies
 * adds the base adapters mapper so its layouts are resolved as well.
 */
package com.talmelor.vdmaker;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.StringBuilderFactory;

import app.databinding.DraftBinding;
import app.databinding.GalleryBinding;
import app.databinding.VideoPlayerBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout IDs and values are internal codes. SparseIntArray returns 0 for an absent
   * key, which is why only codes above 0 count as known.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gallery, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.activity_main maps to 3, so the tag must equal "layout/activity_main_0"
    // and a DraftBinding is returned. Any other tag throws IllegalArgumentException naming the
    // received tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  2: {
          if("layout/activity_gallery_0".equals(tag)) {
            return new GalleryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilderFactory.concat("The tag for activity_gallery is invalid. Received: ", tag));
        }
        case  3: {
          if("layout/activity_main_0".equals(tag)) {
            return new DraftBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilderFactory.concat("The tag for activity_main is invalid. Received: ", tag));
        }
        case  4: {
          if("layout/activity_pro_0".equals(tag)) {
            return new VideoPlayerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilderFactory.concat("The tag for activity_pro is invalid. Received: ", tag));
        }
      }
    }
    // Unknown layout IDs give null rather than an exception.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // For several root views only the first view's tag is checked. This variant returns null for
    // every input that does not throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
