/*
 * Attaches a list fragment to a screen's child fragment manager at most once per container,
 * passing the list's type, optional id and title as arguments. The MediaList overload only unpacks
 * listType, categoryId and title into the full call.
 */
package app.ui.media.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.podcast.list.MediaList;
import app.ui.radio.ListType;

/**
 * Puts a list fragment into a container of a screen, with the arguments that MediaListFragment
 * reads: listType, listId, listTitle and centerTitle.
 */
public final class MediaLists {
    private MediaLists() {
    }

    public static void show(Fragment screen, int containerId, MediaListFragment list, MediaList mediaList) {
        show(screen, containerId, list, mediaList.listType, mediaList.categoryId, mediaList.title);
    }

    public static void show(Fragment screen, int containerId, MediaListFragment list, ListType listType,
                            Integer listId, String listTitle) {
        FragmentManager manager = screen.getChildFragmentManager();
        // A screen made again from its saved state gets its lists back from the fragment manager.
        if (manager.findFragmentById(containerId) != null) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString("listType", listType.getValue());
        // A null id leaves listId out of the bundle entirely.
        if (listId != null) {
            arguments.putInt("listId", listId);
        }
        arguments.putString("listTitle", listTitle);
        arguments.putBoolean("centerTitle", false);
        list.setArguments(arguments);
        // replace removes whatever the container holds. commit schedules the transaction rather
        // than running it at once.
        manager.beginTransaction().replace(containerId, list).commit();
    }
}
