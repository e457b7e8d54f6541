/*
 * Maps each of eight app layouts to the binding class that wraps its root view, and keys that
 * mapping two ways. layoutIds turns a layout id into a local case number for getDataBinder, and
 * LayoutTagMap turns a root view's tag string back into a layout id for getLayoutId. getDataBinder
 * first picks a case by layout, then checks the view's tag against the one string that layout
 * expects, and only then builds the binding. The two tables and the switch must stay in step:
 * adding a layout needs a new constant, an entry in each table, and a case whose tag string equals
 * its LayoutTagMap key.
 */
package be.garvavel.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AudioBarBindingImpl;
import app.databinding.HomeBindingImpl;
import app.databinding.ListBinding2;
import app.databinding.ListBindingImpl;
import app.databinding.NavigationBindingImpl;
import app.databinding.NavigationFragmentBindingImpl;
import app.databinding.PlayerBindingImpl;
import app.databinding.RadiosBindingImpl;

import be.cheriefm.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is left
   * to mean that a layout is not one of these eight.
   */
  private static final int LAYOUT_FRAGMENTAUDIOPLAYER = 1;

  private static final int LAYOUT_FRAGMENTAUDIOPLAYERBAR = 2;

  private static final int LAYOUT_FRAGMENTHORIZONTALMEDIALIST = 3;

  private static final int LAYOUT_FRAGMENTPODCASTS = 4;

  private static final int LAYOUT_FRAGMENTRADIOS = 5;

  private static final int LAYOUT_FRAGMENTVERTICALMEDIALIST = 6;

  private static final int LAYOUT_HOMEFRAGMENT = 7;

  private static final int LAYOUT_PODCASTCATEGORYFRAGMENT = 8;

  /**
   * Keys are layout ids and values are the case numbers above; a layout id absent here makes both
   * getDataBinder overloads return null.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(8);

  static {
    layoutIds.put(R.layout.fragment_audio_player, LAYOUT_FRAGMENTAUDIOPLAYER);
    layoutIds.put(R.layout.fragment_audio_player_bar, LAYOUT_FRAGMENTAUDIOPLAYERBAR);
    layoutIds.put(R.layout.fragment_horizontal_media_list, LAYOUT_FRAGMENTHORIZONTALMEDIALIST);
    layoutIds.put(R.layout.fragment_podcasts, LAYOUT_FRAGMENTPODCASTS);
    layoutIds.put(R.layout.fragment_radios, LAYOUT_FRAGMENTRADIOS);
    layoutIds.put(R.layout.fragment_vertical_media_list, LAYOUT_FRAGMENTVERTICALMEDIALIST);
    layoutIds.put(R.layout.home_fragment, LAYOUT_HOMEFRAGMENT);
    layoutIds.put(R.layout.podcast_category_fragment, LAYOUT_PODCASTCATEGORYFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id reads as 0 here, skips the whole block and reaches the final return
    // null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout's root view must carry a tag, and a missing one throws rather than yielding
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own tag. For example, fragment_radios (case 5) builds a
      // RadiosBindingImpl only when the tag equals "layout/fragment_radios_0", and any other tag,
      // even another layout's, throws IllegalArgumentException quoting the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTAUDIOPLAYER: {
          if ("layout/fragment_audio_player_0".equals(tag)) {
            return new PlayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOPLAYERBAR: {
          if ("layout/fragment_audio_player_bar_0".equals(tag)) {
            return new AudioBarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_player_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHORIZONTALMEDIALIST: {
          if ("layout/fragment_horizontal_media_list_0".equals(tag)) {
            return new ListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_horizontal_media_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPODCASTS: {
          if ("layout/fragment_podcasts_0".equals(tag)) {
            return new NavigationFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_podcasts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRADIOS: {
          if ("layout/fragment_radios_0".equals(tag)) {
            return new RadiosBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_radios is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERTICALMEDIALIST: {
          if ("layout/fragment_vertical_media_list_0".equals(tag)) {
            return new ListBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vertical_media_list is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENT: {
          if ("layout/home_fragment_0".equals(tag)) {
            return new HomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTCATEGORYFRAGMENT: {
          if ("layout/podcast_category_fragment_0".equals(tag)) {
            return new NavigationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for podcast_category_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // No layout here is bound from multiple root views; only the tag is validated.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /** This app's bindings name no variable through the BR ids. */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Works as the inverse of the switch in getDataBinder: returns the layout id whose expected
    // tag equals this string, or 0 for a null or unknown tag. The match is exact, so a tag ending
    // in "_1" instead of "_0" gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagMap.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Its keys are the same eight tag strings checked in getDataBinder, each mapped to its layout
   * id. Being a nested class, its map is filled on first use of LayoutTagMap, not when the outer
   * class loads.
   */
  public static class LayoutTagMap {
    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(8);
    static {
      layoutIdsByTag.put("layout/fragment_audio_player_0", R.layout.fragment_audio_player);
      layoutIdsByTag.put("layout/fragment_audio_player_bar_0", R.layout.fragment_audio_player_bar);
      layoutIdsByTag.put("layout/fragment_horizontal_media_list_0", R.layout.fragment_horizontal_media_list);
      layoutIdsByTag.put("layout/fragment_podcasts_0", R.layout.fragment_podcasts);
      layoutIdsByTag.put("layout/fragment_radios_0", R.layout.fragment_radios);
      layoutIdsByTag.put("layout/fragment_vertical_media_list_0", R.layout.fragment_vertical_media_list);
      layoutIdsByTag.put("layout/home_fragment_0", R.layout.home_fragment);
      layoutIdsByTag.put("layout/podcast_category_fragment_0", R.layout.podcast_category_fragment);
    }
  }
}
