/*
 * Maps Android layout resource ids and view tag strings to data binding objects for thirty-five of
 * the app's layouts. A static table turns each R.layout id into a local number from 1 to 35.
 * getDataBinder switches on that number, checks the root view's tag against the expected
 * "layout/<name>_0" string (or the landscape form for item_header_radio_title), and builds the
 * matching binding class. getLayoutId runs the reverse path, turning a tag string back into an
 * R.layout id through a second table. The lookup tables are static, filled once when their class
 * is initialised and only read afterwards.
 */
package com.melnerel.radio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.databinding.ActivityAbcXyzBindingImpl;
import com.melnerel.radio.databinding.ActivityAppBarMainBindingImpl;
import com.melnerel.radio.databinding.ActivityEqualizerBindingImpl;
import com.melnerel.radio.databinding.ActivityGrantPermissionBindingImpl;
import com.melnerel.radio.databinding.ActivitySettingBindingImpl;
import com.melnerel.radio.databinding.ActivitySignInBindingImpl;
import com.melnerel.radio.databinding.ActivitySplashBindingImpl;
import com.melnerel.radio.databinding.ActivityThemesBindingImpl;
import com.melnerel.radio.databinding.DialogDownloadEpisodeBindingImpl;
import com.melnerel.radio.databinding.DialogEditTextBindingImpl;
import com.melnerel.radio.databinding.DialogShowAbcXyzBindingImpl;
import com.melnerel.radio.databinding.DialogSleepTimeBindingImpl;
import com.melnerel.radio.databinding.DialogStoragePermissionBindingImpl;
import com.melnerel.radio.databinding.DialogTermOfConditionBindingImpl;
import com.melnerel.radio.databinding.FragmentDragDropDetailBindingImpl;
import com.melnerel.radio.databinding.FragmentRecyclerviewBindingImpl;
import com.melnerel.radio.databinding.FragmentTabCollectionBindingImpl;
import com.melnerel.radio.databinding.ItemDragDropBindingImpl;
import com.melnerel.radio.databinding.ItemFooterBindingImpl;
import com.melnerel.radio.databinding.ItemFormSearchBindingImpl;
import com.melnerel.radio.databinding.ItemHeaderCloudFavoriteBindingImpl;
import com.melnerel.radio.databinding.ItemHeaderDetailAudiobookBindingImpl;
import com.melnerel.radio.databinding.ItemHeaderDetailPodcastBindingImpl;
import com.melnerel.radio.databinding.ItemHeaderFeatureBindingImpl;
import com.melnerel.radio.databinding.ItemHeaderFilterByBindingImpl;
import com.melnerel.radio.databinding.ItemHeaderPodcastBindingImpl;
import com.melnerel.radio.databinding.ItemHeaderRadioTitleBindingImpl;
import com.melnerel.radio.databinding.ItemHeaderRadioTitleBindingLandImpl;
import com.melnerel.radio.databinding.ItemHeaderSearchBindingImpl;
import com.melnerel.radio.databinding.ItemHeaderSearchBookBindingImpl;
import com.melnerel.radio.databinding.ItemSettingBindingImpl;
import com.melnerel.radio.databinding.ItemSettingSocialBindingImpl;
import com.melnerel.radio.databinding.ItemTabCollectionBindingImpl;
import com.melnerel.radio.databinding.ItemToolbarBindingImpl;
import com.melnerel.radio.databinding.ItemToolbarWithBackBindingImpl;
import com.melnerel.radio.databinding.NavHeaderMainBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields, so every instance answers the same way from the static tables below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers run from 1 to 35 with no gaps, one per layout file. 0 is left unused
   * because the SparseIntArray lookup returns 0 for an unknown id, and getDataBinder treats
   * anything not above 0 as a layout it does not handle. A new layout needs a constant here, a put
   * in the static block, a switch case and a tag entry in InnerLayoutIdLookup before it can be
   * bound.
   */
  private static final int LAYOUT_ACTIVITYABCXYZ = 1;

  private static final int LAYOUT_ACTIVITYAPPBARMAIN = 2;

  private static final int LAYOUT_ACTIVITYEQUALIZER = 3;

  private static final int LAYOUT_ACTIVITYGRANTPERMISSION = 4;

  private static final int LAYOUT_ACTIVITYSETTING = 5;

  private static final int LAYOUT_ACTIVITYSIGNIN = 6;

  private static final int LAYOUT_ACTIVITYSPLASH = 7;

  private static final int LAYOUT_ACTIVITYTHEMES = 8;

  private static final int LAYOUT_DIALOGDOWNLOADEPISODE = 9;

  private static final int LAYOUT_DIALOGEDITTEXT = 10;

  private static final int LAYOUT_DIALOGSHOWABCXYZ = 11;

  private static final int LAYOUT_DIALOGSLEEPTIME = 12;

  private static final int LAYOUT_DIALOGSTORAGEPERMISSION = 13;

  private static final int LAYOUT_DIALOGTERMOFCONDITION = 14;

  private static final int LAYOUT_FRAGMENTDRAGDROPDETAIL = 15;

  private static final int LAYOUT_FRAGMENTRECYCLERVIEW = 16;

  private static final int LAYOUT_FRAGMENTTABCOLLECTION = 17;

  private static final int LAYOUT_ITEMDRAGDROP = 18;

  private static final int LAYOUT_ITEMFOOTER = 19;

  private static final int LAYOUT_ITEMFORMSEARCH = 20;

  private static final int LAYOUT_ITEMHEADERCLOUDFAVORITE = 21;

  private static final int LAYOUT_ITEMHEADERDETAILAUDIOBOOK = 22;

  private static final int LAYOUT_ITEMHEADERDETAILPODCAST = 23;

  private static final int LAYOUT_ITEMHEADERFEATURE = 24;

  private static final int LAYOUT_ITEMHEADERFILTERBY = 25;

  private static final int LAYOUT_ITEMHEADERPODCAST = 26;

  /**
   * Shared by the portrait and landscape forms of item_header_radio_title, because both resource
   * files compile to the same R.layout id; only the switch's tag check tells them apart.
   */
  private static final int LAYOUT_ITEMHEADERRADIOTITLE = 27;

  private static final int LAYOUT_ITEMHEADERSEARCH = 28;

  private static final int LAYOUT_ITEMHEADERSEARCHBOOK = 29;

  private static final int LAYOUT_ITEMSETTING = 30;

  private static final int LAYOUT_ITEMSETTINGSOCIAL = 31;

  private static final int LAYOUT_ITEMTABCOLLECTION = 32;

  private static final int LAYOUT_ITEMTOOLBAR = 33;

  private static final int LAYOUT_ITEMTOOLBARWITHBACK = 34;

  /**
   * The highest local number, equal to the initial capacity given to INTERNAL_LAYOUT_ID_LOOKUP, so
   * the array holds every entry without growing.
   */
  private static final int LAYOUT_NAVHEADERMAIN = 35;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. Example:
   * getDataBinder(c, v, R.layout.item_footer) reads 19 here and enters the LAYOUT_ITEMFOOTER case,
   * while an id that was never put reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);

  static {
    // Runs once at class initialisation, before any method can read the table; the order of the
    // puts does not matter because SparseIntArray keeps its keys sorted itself.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_abc_xyz, LAYOUT_ACTIVITYABCXYZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_bar_main, LAYOUT_ACTIVITYAPPBARMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_equalizer, LAYOUT_ACTIVITYEQUALIZER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_grant_permission, LAYOUT_ACTIVITYGRANTPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_in, LAYOUT_ACTIVITYSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_themes, LAYOUT_ACTIVITYTHEMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_download_episode, LAYOUT_DIALOGDOWNLOADEPISODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_text, LAYOUT_DIALOGEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_show_abc_xyz, LAYOUT_DIALOGSHOWABCXYZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sleep_time, LAYOUT_DIALOGSLEEPTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_storage_permission, LAYOUT_DIALOGSTORAGEPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_term_of_condition, LAYOUT_DIALOGTERMOFCONDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_drag_drop_detail, LAYOUT_FRAGMENTDRAGDROPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recyclerview, LAYOUT_FRAGMENTRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_collection, LAYOUT_FRAGMENTTABCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_drag_drop, LAYOUT_ITEMDRAGDROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_footer, LAYOUT_ITEMFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_form_search, LAYOUT_ITEMFORMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_cloud_favorite, LAYOUT_ITEMHEADERCLOUDFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_detail_audiobook, LAYOUT_ITEMHEADERDETAILAUDIOBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_detail_podcast, LAYOUT_ITEMHEADERDETAILPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_feature, LAYOUT_ITEMHEADERFEATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_filter_by, LAYOUT_ITEMHEADERFILTERBY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_podcast, LAYOUT_ITEMHEADERPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_radio_title, LAYOUT_ITEMHEADERRADIOTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_search, LAYOUT_ITEMHEADERSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_search_book, LAYOUT_ITEMHEADERSEARCHBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting, LAYOUT_ITEMSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_social, LAYOUT_ITEMSETTINGSOCIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tab_collection, LAYOUT_ITEMTABCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_toolbar, LAYOUT_ITEMTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_toolbar_with_back, LAYOUT_ITEMTOOLBARWITHBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header_main, LAYOUT_NAVHEADERMAIN);
  }

  /**
   * Reports the data binding library's base-adapters mapper as this module's only dependency,
   * building a new one-element list on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding-resource id through BrIdLookup. Only id 0 is registered, so 0 gives "_all"
   * and any other id gives null, which is SparseArray's result for a missing key.
   */
  @Override
  public String convertBrIdToString(int localizedId) {
    return BrIdLookup.brNames.get(localizedId);
  }

  /**
   * Builds the binding for a single root view. It returns null when layoutId is not one of this
   * module's layouts and throws when the tag is missing or names another layout file. Otherwise it
   * returns a new binding object wrapping the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource ids, including 0 and negative values, come back as 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of these, so views from layouts
      // not in the table never reach the null-tag check.
      final Object tag = view.getTag();
      // A missing tag raises a plain RuntimeException, while a wrong tag raises
      // IllegalArgumentException in its case, so the two failures surface as different types.
      if(tag == null) throw new RuntimeException("view must have a tag");
      // Each case calls equals on the string literal. A tag that is not a String, or a String
      // naming another layout, fails the match and falls to that case's throw.
      switch(localizedLayoutId) {
        // Example: a view from activity_abc_xyz tagged "layout/activity_abc_xyz_0" yields an
        // ActivityAbcXyzBindingImpl. The same view with any other tag reaches the exception in the
        // next statement.
        case  LAYOUT_ACTIVITYABCXYZ: {
          if ("layout/activity_abc_xyz_0".equals(tag)) {
            return new ActivityAbcXyzBindingImpl(component, view);
          }
          // Every case ends in a return or a throw, so no case falls through into the next.
          throw new IllegalArgumentException("The tag for activity_abc_xyz is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPBARMAIN: {
          if ("layout/activity_app_bar_main_0".equals(tag)) {
            return new ActivityAppBarMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_bar_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEQUALIZER: {
          if ("layout/activity_equalizer_0".equals(tag)) {
            return new ActivityEqualizerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_equalizer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGRANTPERMISSION: {
          if ("layout/activity_grant_permission_0".equals(tag)) {
            return new ActivityGrantPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_grant_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNIN: {
          if ("layout/activity_sign_in_0".equals(tag)) {
            return new ActivitySignInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTHEMES: {
          if ("layout/activity_themes_0".equals(tag)) {
            return new ActivityThemesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_themes is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDOWNLOADEPISODE: {
          if ("layout/dialog_download_episode_0".equals(tag)) {
            return new DialogDownloadEpisodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_download_episode is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITTEXT: {
          if ("layout/dialog_edit_text_0".equals(tag)) {
            return new DialogEditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSHOWABCXYZ: {
          if ("layout/dialog_show_abc_xyz_0".equals(tag)) {
            return new DialogShowAbcXyzBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_show_abc_xyz is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSLEEPTIME: {
          if ("layout/dialog_sleep_time_0".equals(tag)) {
            return new DialogSleepTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_sleep_time is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTORAGEPERMISSION: {
          if ("layout/dialog_storage_permission_0".equals(tag)) {
            return new DialogStoragePermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_storage_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTERMOFCONDITION: {
          if ("layout/dialog_term_of_condition_0".equals(tag)) {
            return new DialogTermOfConditionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_term_of_condition is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDRAGDROPDETAIL: {
          if ("layout/fragment_drag_drop_detail_0".equals(tag)) {
            return new FragmentDragDropDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drag_drop_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECYCLERVIEW: {
          if ("layout/fragment_recyclerview_0".equals(tag)) {
            return new FragmentRecyclerviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recyclerview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABCOLLECTION: {
          if ("layout/fragment_tab_collection_0".equals(tag)) {
            return new FragmentTabCollectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_collection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDRAGDROP: {
          if ("layout/item_drag_drop_0".equals(tag)) {
            return new ItemDragDropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_drag_drop is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOOTER: {
          if ("layout/item_footer_0".equals(tag)) {
            return new ItemFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFORMSEARCH: {
          if ("layout/item_form_search_0".equals(tag)) {
            return new ItemFormSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_form_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERCLOUDFAVORITE: {
          if ("layout/item_header_cloud_favorite_0".equals(tag)) {
            return new ItemHeaderCloudFavoriteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_cloud_favorite is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERDETAILAUDIOBOOK: {
          if ("layout/item_header_detail_audiobook_0".equals(tag)) {
            return new ItemHeaderDetailAudiobookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_detail_audiobook is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERDETAILPODCAST: {
          if ("layout/item_header_detail_podcast_0".equals(tag)) {
            return new ItemHeaderDetailPodcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_detail_podcast is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERFEATURE: {
          if ("layout/item_header_feature_0".equals(tag)) {
            return new ItemHeaderFeatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_feature is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERFILTERBY: {
          if ("layout/item_header_filter_by_0".equals(tag)) {
            return new ItemHeaderFilterByBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_filter_by is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERPODCAST: {
          if ("layout/item_header_podcast_0".equals(tag)) {
            return new ItemHeaderPodcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_podcast is invalid. Received: " + tag);
        }
        // This is the one layout with two tag forms. A root tagged "layout-land/..." and a root
        // tagged "layout/..." each map to their own binding class.
        case  LAYOUT_ITEMHEADERRADIOTITLE: {
          // The two literals differ, so swapping the order of these two checks would not change
          // which binding a given tag produces.
          if ("layout-land/item_header_radio_title_0".equals(tag)) {
            return new ItemHeaderRadioTitleBindingLandImpl(component, view);
          }
          if ("layout/item_header_radio_title_0".equals(tag)) {
            return new ItemHeaderRadioTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_radio_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERSEARCH: {
          if ("layout/item_header_search_0".equals(tag)) {
            return new ItemHeaderSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERSEARCHBOOK: {
          if ("layout/item_header_search_book_0".equals(tag)) {
            return new ItemHeaderSearchBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_search_book is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTING: {
          if ("layout/item_setting_0".equals(tag)) {
            return new ItemSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTINGSOCIAL: {
          if ("layout/item_setting_social_0".equals(tag)) {
            return new ItemSettingSocialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_setting_social is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABCOLLECTION: {
          if ("layout/item_tab_collection_0".equals(tag)) {
            return new ItemTabCollectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tab_collection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOOLBAR: {
          if ("layout/item_toolbar_0".equals(tag)) {
            return new ItemToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOOLBARWITHBACK: {
          if ("layout/item_toolbar_with_back_0".equals(tag)) {
            return new ItemToolbarWithBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_toolbar_with_back is invalid. Received: " + tag);
        }
        // There is no default branch, but every value stored in INTERNAL_LAYOUT_ID_LOOKUP (1 to
        // 35) has a case, so a positive local number always returns or throws inside the switch.
        case  LAYOUT_NAVHEADERMAIN: {
          if ("layout/nav_header_main_0".equals(tag)) {
            return new NavHeaderMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, meaning the id is not one of this module's layouts.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout id, with 0 meaning unknown.
   * Example: both "layout/item_header_radio_title_0" and "layout-land/item_header_radio_title_0"
   * give R.layout.item_header_radio_title, while "layout/item_footer_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get would accept a null key, but returning here first means a null tag does not even
    // trigger initialisation of InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The result is kept boxed so a missing tag shows up as null before it becomes 0; unboxing it
    // directly would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Multi-root variant. It returns null for a null or empty array, and throws RuntimeException for
   * a known layout whose first view has no tag. In every other case it returns null, since it has
   * no branch that constructs a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The guard comes before views[0] is read, so an empty array cannot raise
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other elements are never read.
      final Object tag = views[0].getTag();
      if(tag == null) throw new RuntimeException("view must have a tag");
    }
    // Returned both for unknown layouts and for known layouts whose first view carries a tag.
    return null;
  }

  /**
   * Holder class: the JVM initialises it, and so builds its map, only on the first read of sKeys,
   * which happens only in getLayoutId after a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by the exact tag string on a root view. It has 36 entries for 35 layouts because the
     * radio-title layout has two tag forms.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

    static {
      sKeys.put("layout/activity_abc_xyz_0", R.layout.activity_abc_xyz);
      sKeys.put("layout/activity_app_bar_main_0", R.layout.activity_app_bar_main);
      sKeys.put("layout/activity_equalizer_0", R.layout.activity_equalizer);
      sKeys.put("layout/activity_grant_permission_0", R.layout.activity_grant_permission);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_sign_in_0", R.layout.activity_sign_in);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_themes_0", R.layout.activity_themes);
      sKeys.put("layout/dialog_download_episode_0", R.layout.dialog_download_episode);
      sKeys.put("layout/dialog_edit_text_0", R.layout.dialog_edit_text);
      sKeys.put("layout/dialog_show_abc_xyz_0", R.layout.dialog_show_abc_xyz);
      sKeys.put("layout/dialog_sleep_time_0", R.layout.dialog_sleep_time);
      sKeys.put("layout/dialog_storage_permission_0", R.layout.dialog_storage_permission);
      sKeys.put("layout/dialog_term_of_condition_0", R.layout.dialog_term_of_condition);
      sKeys.put("layout/fragment_drag_drop_detail_0", R.layout.fragment_drag_drop_detail);
      sKeys.put("layout/fragment_recyclerview_0", R.layout.fragment_recyclerview);
      sKeys.put("layout/fragment_tab_collection_0", R.layout.fragment_tab_collection);
      sKeys.put("layout/item_drag_drop_0", R.layout.item_drag_drop);
      sKeys.put("layout/item_footer_0", R.layout.item_footer);
      sKeys.put("layout/item_form_search_0", R.layout.item_form_search);
      sKeys.put("layout/item_header_cloud_favorite_0", R.layout.item_header_cloud_favorite);
      sKeys.put("layout/item_header_detail_audiobook_0", R.layout.item_header_detail_audiobook);
      sKeys.put("layout/item_header_detail_podcast_0", R.layout.item_header_detail_podcast);
      sKeys.put("layout/item_header_feature_0", R.layout.item_header_feature);
      sKeys.put("layout/item_header_filter_by_0", R.layout.item_header_filter_by);
      sKeys.put("layout/item_header_podcast_0", R.layout.item_header_podcast);
      // Two keys share one value, so this map cannot be inverted. getLayoutId cannot report which
      // form a tag came from; only getDataBinder's switch separates them.
      sKeys.put("layout-land/item_header_radio_title_0", R.layout.item_header_radio_title);
      sKeys.put("layout/item_header_radio_title_0", R.layout.item_header_radio_title);
      sKeys.put("layout/item_header_search_0", R.layout.item_header_search);
      sKeys.put("layout/item_header_search_book_0", R.layout.item_header_search_book);
      sKeys.put("layout/item_setting_0", R.layout.item_setting);
      sKeys.put("layout/item_setting_social_0", R.layout.item_setting_social);
      sKeys.put("layout/item_tab_collection_0", R.layout.item_tab_collection);
      sKeys.put("layout/item_toolbar_0", R.layout.item_toolbar);
      sKeys.put("layout/item_toolbar_with_back_0", R.layout.item_toolbar_with_back);
      sKeys.put("layout/nav_header_main_0", R.layout.nav_header_main);
    }
  }

  /**
   * Holder for the id-to-name table, initialised on its first use in convertBrIdToString.
   */
  private static class BrIdLookup {
    /**
     * The capacity of 1 matches its single entry.
     */
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      // Key 0 with the name "_all" is this table's sole entry.
      brNames.put(0, "_all");
    }
  }
}
