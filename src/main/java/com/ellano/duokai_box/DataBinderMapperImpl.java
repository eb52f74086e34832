/*
 * Maps layout resource IDs to the generated data-binding classes for eight layouts, and maps view
 * tags back to layout IDs. INTERNAL_LAYOUT_ID_LOOKUP first turns a layout ID into a local number
 * from 1 to 8. getDataBinder then checks that the root view carries the tag expected for that
 * layout and constructs the matching binding. getLayoutId does the reverse through
 * InnerLayoutIdLookup, and convertBrIdToString names binding variable IDs through InnerBrLookup.
 * collectDependencies adds the base-adapters mapper, and every table is static and filled once in
 * a static initializer.
 */
package com.ellano.duokai_box;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellano.duokai_box.databinding.ActivityLoginBindingImpl;
import com.ellano.duokai_box.databinding.ActivityPhoneBindingImpl;
import com.ellano.duokai_box.databinding.ActivityVipBindingImpl;
import com.ellano.duokai_box.databinding.BackupItemBindingImpl;
import com.ellano.duokai_box.databinding.FileLayoutBindingImpl;
import com.ellano.duokai_box.databinding.ItemPermissionBindingImpl;
import com.ellano.duokai_box.databinding.ItemTextBindingImpl;
import com.ellano.duokai_box.databinding.ItemVipBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * has to mean an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 1;

  private static final int LAYOUT_ACTIVITYPHONE = 2;

  private static final int LAYOUT_ACTIVITYVIP = 3;

  private static final int LAYOUT_BACKUPITEM = 4;

  private static final int LAYOUT_FILELAYOUT = 5;

  private static final int LAYOUT_ITEMPERMISSION = 6;

  private static final int LAYOUT_ITEMTEXT = 7;

  private static final int LAYOUT_ITEMVIP = 8;

  /**
   * Keyed by R.layout ID and valued with the local numbers above; its eight entries match the
   * eight cases in getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellano.duokai_box.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellano.duokai_box.R.layout.activity_phone, LAYOUT_ACTIVITYPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellano.duokai_box.R.layout.activity_vip, LAYOUT_ACTIVITYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellano.duokai_box.R.layout.backup_item, LAYOUT_BACKUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellano.duokai_box.R.layout.file_layout, LAYOUT_FILELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellano.duokai_box.R.layout.item_permission, LAYOUT_ITEMPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellano.duokai_box.R.layout.item_text, LAYOUT_ITEMTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellano.duokai_box.R.layout.item_vip, LAYOUT_ITEMVIP);
  }

  /**
   * Returns null for any layout outside the table. For a known layout the view tag must equal
   * "layout/<name>_0". For example, R.layout.item_text gives local number 7, and a view tagged
   * "layout/item_text_0" yields an ItemTextBindingImpl. Any other tag throws
   * IllegalArgumentException, and a missing tag throws RuntimeException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout ID was never registered, so the method falls through to return null
    // without reading the tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHONE: {
          if("layout/activity_phone_0".equals(tag)) {
            return new ActivityPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIP: {
          if("layout/activity_vip_0".equals(tag)) {
            return new ActivityVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_BACKUPITEM: {
          if("layout/backup_item_0".equals(tag)) {
            return new BackupItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for backup_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FILELAYOUT: {
          if("layout/file_layout_0".equals(tag)) {
            return new FileLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for file_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPERMISSION: {
          if("layout/item_permission_0".equals(tag)) {
            return new ItemPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEXT: {
          if("layout/item_text_0".equals(tag)) {
            return new ItemTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIP: {
          if("layout/item_vip_0".equals(tag)) {
            return new ItemVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vip is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Handles layouts inflated into several root views. A null or empty array gives null, and only
   * the first view's tag is read. The switch has no cases, so a registered layout with a tagged
   * first view still ends at null, while an untagged first view throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag to its R.layout ID. A null or unregistered tag gives 0; for
   * example, "layout/item_vip_0" gives R.layout.item_vip and "layout/item_vip_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a binding variable ID, or null when the ID has no entry, since
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The list holds only the androidx base-adapters mapper, which the data-binding runtime also
   * consults alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable IDs 0 to 4 with their names, ID 0 being "_all". The names, "selecet"
   * included, must stay exactly as written because they are what an ID resolves to.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "icon");
      sKeys.put(2, "item");
      sKeys.put(3, "name");
      sKeys.put(4, "selecet");
    }
  }

  /**
   * Tag-to-layout table used by getLayoutId. Its keys are the same tag strings getDataBinder
   * compares against, so the two must change together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_login_0", com.ellano.duokai_box.R.layout.activity_login);
      sKeys.put("layout/activity_phone_0", com.ellano.duokai_box.R.layout.activity_phone);
      sKeys.put("layout/activity_vip_0", com.ellano.duokai_box.R.layout.activity_vip);
      sKeys.put("layout/backup_item_0", com.ellano.duokai_box.R.layout.backup_item);
      sKeys.put("layout/file_layout_0", com.ellano.duokai_box.R.layout.file_layout);
      sKeys.put("layout/item_permission_0", com.ellano.duokai_box.R.layout.item_permission);
      sKeys.put("layout/item_text_0", com.ellano.duokai_box.R.layout.item_text);
      sKeys.put("layout/item_vip_0", com.ellano.duokai_box.R.layout.item_vip);
    }
  }
}
