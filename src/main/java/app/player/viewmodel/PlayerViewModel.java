/*
 * Holds player state for the UI as LiveData fields and drives a MediaPlayerControls controller
 * through a loaded media list. loadMedia fetches items from a ListSource, keeps the MediaItem2
 * entries in medias and in the static cachedMedias, then makes the chosen item current and asks
 * the controller to play it. Within this class, setCurrentMedia is where currentMedia,
 * currentMediaId, hasPrevious and hasNext change, and playNext and playPrevious go through it
 * before calling playMedia. togglePlayPause picks play, pause or stop from isPlaying and the
 * current item's media type ordinal.
 */
package app.player.viewmodel;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.catalog.model.MediaItem2;
import app.data.cache.FetchException;
import app.data.cache.ResultCallback;
import app.media.playback.MediaIdParser.MediaType;
import app.ui.radio.ListSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class PlayerViewModel extends ViewModel {

    public static final PlayerViewModel Companion = null;

    /**
     * Static, so shared by all instances; starts as an empty list and is replaced by the filtered
     * list on each successful loadMedia.
     */
    public static List<? extends MediaItem2> cachedMedias = CollectionsKt.emptyList();

    /**
     * Only Boolean.TRUE counts as playing in isCurrent and togglePlayPause; false and a never-set
     * null both count as not playing.
     */
    public final MutableLiveData<Boolean> isPlaying = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isBusy = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isPaused = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLoadFailed = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isSeeking = new MutableLiveData<>();
    public final MutableLiveData<String> artist = new MutableLiveData<>();
    public final MutableLiveData<String> album = new MutableLiveData<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<Bitmap> albumArt = new MutableLiveData<>();
    public final MutableLiveData<Long> durationMs = new MutableLiveData<>();
    public final MutableLiveData<Long> positionMs = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasPrevious = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasNext = new MutableLiveData<>();
    public final MutableLiveData<String> currentMediaId = new MutableLiveData<>();
    public final MutableLiveData<String> mediaTag = new MutableLiveData<>();
    public final MutableLiveData<String> subtitle = new MutableLiveData<>();
    /**
     * The list that playNext, playPrevious and setCurrentMedia index into; loadMedia sets it
     * before making any item current.
     */
    public final MutableLiveData<List<MediaItem2>> medias = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isVisible = new MutableLiveData<>();
    public MediaType playbackType = MediaType.RADIO;
    public MediaItem2 currentMedia;
    /**
     * May be null; each method checks it before calling, so navigation still updates the current
     * item without a controller.
     */
    public MediaPlayerControls controller;

    /**
     * True only while isPlaying is TRUE and currentMediaId equals mediaId; with no id set the
     * result is false, and a null mediaId never matches a set id.
     */
    public final boolean isCurrent(String mediaId) {
        boolean isPlayingNow = Objects.equals(isPlaying.getValue(), Boolean.TRUE);
        boolean result = false;
        if (isPlayingNow) {
            String currentId = currentMediaId.getValue();
            if (currentId == null ? false : currentId.equals(mediaId)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Finds the current item's position by comparing media ids, then makes the following item
     * current and plays it. With three items and the current one at index 1, index 2 plays; at
     * index 2 nothing happens. If no id matches, i becomes -1, which passes the bounds check, so
     * index 0 plays when the list is not empty. Nothing happens while medias has no value.
     */
    public final void playNext() {
        if (medias.getValue() != null) {
            Object mediaList = medias.getValue();
            List list = (List) mediaList;
            int i = 0;
            Iterator iterator = list.iterator();
            while(true) {
                if (!iterator.hasNext()) {
                    i = -1;
                    break;
                }

                String id = ((MediaItem2)iterator.next()).getMediaId();
                MediaItem2 current = this.currentMedia;
                if (Objects.equals(id, current.getMediaId())) {
                    break;
                }

                ++i;
            }

            List list1;
            int index;
            Object mediaList1 = medias.getValue();
            if (i < ((List)mediaList1).size() - 1) {
                Object mediaList2 = medias.getValue();
                list1 = (List)mediaList2;
                index = i + 1;
                MediaItem2 next = (MediaItem2) list1.get(index);
                // Updating the current item before playMedia keeps hasPrevious and hasNext in step
                // with the item being played.
                setCurrentMedia(next);
                MediaPlayerControls player = this.controller;
                if (player != null) {
                    player.playMedia(next);
                }
            }
        }
    }

    /**
     * When isPlaying is TRUE, an item whose type ordinal is 2 is paused and every other case,
     * including no current item, is stopped. When not playing, ordinals 0 and 2 call play, and any
     * other type or a missing current item falls through to stop.
     */
    public final void togglePlayPause() {
        MediaPlayerControls player;
        MediaItem2 current;
        if (Objects.equals(isPlaying.getValue(), Boolean.TRUE)) {
            current = this.currentMedia;
            if (current != null) {
                // Media of type ordinal 2 is paused; other playing media is stopped.
                int ordinal = current.getMediaType().ordinal();
                if (ordinal != 0) {
                    if (ordinal == 2) {
                        MediaPlayerControls pauser = this.controller;
                        if (pauser != null) {
                            pauser.pause();
                        }

                        return;
                    }

                    player = this.controller;
                    if (player == null) {
                        return;
                    }
                } else {
                    player = this.controller;
                    if (player == null) {
                        return;
                    }
                }
            } else {
                player = this.controller;
                if (player == null) {
                    return;
                }
            }
        } else {
            MediaType type;
            if (currentMedia != null) {
                type = currentMedia.getMediaType();
            } else {
                type = null;
            }

            if (type != null) {
                int ordinal = type.ordinal();
                if (ordinal == 0) {
                    MediaPlayerControls player2 = this.controller;
                    if (player2 == null) {
                        return;
                    }

                    player2.play();
                    return;
                }

                if (ordinal == 2) {
                    MediaPlayerControls player3 = this.controller;
                    if (player3 == null) {
                        return;
                    }

                    player3.play();
                    return;
                }
            }

            player = this.controller;
            if (player == null) {
                return;
            }
        }

        player.stop();
    }

    /**
     * Same id search as playNext, stepping back one place. The i > 0 check means the first item (i
     * == 0) and an item not in the list (i == -1) both leave playback unchanged; with the current
     * item at index 2, index 1 becomes current and plays.
     */
    public final void playPrevious() {
        if (medias.getValue() != null) {
            Object mediaList = medias.getValue();
            List list = (List) mediaList;
            int i = 0;
            Iterator iterator = list.iterator();
            while(true) {
                if (!iterator.hasNext()) {
                    i = -1;
                    break;
                }

                String id = ((MediaItem2)iterator.next()).getMediaId();
                MediaItem2 mediaItem2 = this.currentMedia;
                if (Objects.equals(id, mediaItem2.getMediaId())) {
                    break;
                }

                ++i;
            }

            List list1;
            int index;
            if (i > 0) {
                Object mediaList1 = medias.getValue();
                list1 = (List)mediaList1;
                index = i - 1;
                MediaItem2 previous = (MediaItem2) list1.get(index);
                setCurrentMedia(previous);
                MediaPlayerControls player = this.controller;
                if (player != null) {
                    player.playMedia(previous);
                }
            }
        }
    }

    /**
     * On success, replaces the list, clears the failure flag, makes mediaItem current and plays
     * it; on error only isLoadFailed becomes true, and medias and the current item stay as they
     * were.
     */
    public final void loadMedia(ListSource mediaAdapter, MediaItem2 mediaItem) {
        mediaAdapter.loadItems((ResultCallback)(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List items = (List)result;
                Log.d("PlayerviewModel", "cool loaded");
                final PlayerViewModel viewModel = PlayerViewModel.this;
                ArrayList mediaItems = new ArrayList();
                Iterator iterator = items.iterator();
                Object element;
                while(iterator.hasNext()) {
                    element = iterator.next();
                    // Keeps only MediaItem2 entries; an empty result gives an empty list.
                    if (element instanceof MediaItem2) {
                        mediaItems.add(element);
                    }
                }

                PlayerViewModel.cachedMedias = mediaItems;
                viewModel.medias.setValue(mediaItems);
                viewModel.isLoadFailed.setValue(false);
                // Must follow medias.setValue, because setCurrentMedia reads medias to compute
                // hasPrevious and hasNext.
                viewModel.setCurrentMedia(mediaItem);
                MediaPlayerControls player = viewModel.controller;
                if (player != null) {
                    player.playMedia(mediaItem);
                }
            }

            @Override
            public void onError(FetchException error) {
                String message = error.getMessage();
                if (message == null) {
                    message = "Unknown error";
                }

                Log.d("PlayerviewModel", message);
                PlayerViewModel.this.isLoadFailed.setValue(true);
            }
        }));
    }

    /**
     * Each of these setters logs the new value before publishing it.
     */
    public final void setArtist(String artist) {
        Log.d("PlayerViewModel", "Artist = " + artist);
        this.artist.setValue(artist);
    }

    /**
     * Derives the neighbor flags from indexOf, which matches by equals rather than by media id.
     * With three items, index 0 gives hasPrevious false and hasNext true, index 2 gives true and
     * false, and a single-item list gives false for both. An item not in the list has index -1, so
     * both flags are true. Callers set medias first, as loadMedia does.
     */
    public final void setCurrentMedia(MediaItem2 mediaItem) {
        currentMedia = mediaItem;
        currentMediaId.setValue(mediaItem.getMediaId());
        Object mediaList = medias.getValue();
        List list = (List)mediaList;
        boolean value = list.indexOf(currentMedia) != 0;
        hasPrevious.setValue(value);

        Object mediaList2 = medias.getValue();
        int index = ((List) mediaList2).indexOf(currentMedia);

        Object mediaList3 = medias.getValue();
        int size = ((List)mediaList3).size();
        boolean value2 = index != size - 1;
        hasNext.setValue(value2);
    }

    public final void setSubtitle(String subtitle) {
        Log.d("PlayerViewModel", "currentMediaDescriptionSubtitle = " + subtitle);
        this.subtitle.setValue(subtitle);
    }

    public final void setTitle(String title) {
        Log.d("PlayerViewModel", "Title = " + title);
        this.title.setValue(title);
    }

}
