/*
 * Runs a media browser service that plays a queue of radio streams and podcasts through an
 * ExoPlayer-backed controller, and publishes what plays to a MediaSessionCompat, a media
 * notification and a shared PlayerViewModel. A play-from-id request rebuilds the static playlist
 * from PlayerViewModel.cachedMedias, sets queueIndex and calls onPrepare, which refreshes metadata
 * and loads the stream when its id differs from currentMediaId. The controller reports back
 * through PlaybackController callbacks, which push session state and the notification, schedule a
 * delayed recently-played task and advance a podcast queue when an item ends. For radio items,
 * in-band ICY titles are parsed and sent to a catalog request whose result replaces the artist,
 * title and artwork. onCreate must run before any of this, because it creates the controller,
 * session and notification helper that every path dereferences.
 */
package be.garvavel.common.mediaplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.session.MediaButtonReceiver;

import be.cheriefm.app.R;
import be.garvavel.common.api.model.Image;
import be.garvavel.common.api.model.ProgramInfo;
import be.garvavel.common.utils.PreferencesManager;

import androidx.media.MediaBrowserServiceCompat;

import app.catalog.api.CatalogClient;
import app.catalog.api.CatalogRequest;
import app.catalog.api.SongMetadataCallback;
import app.catalog.model.MediaItem2;
import be.garvavel.common.api.model.Podcast;
import app.catalog.model.SongMetadata;
import app.data.cache.FetchException;
import app.data.cache.ProgramLoader;
import app.data.cache.RadioCache;
import app.data.cache.ResultCallback;
import app.media.notification.MediaNotificationHelper;
import app.media.playback.ExoPlayerController;
import app.media.playback.MetadataArtworkCallback;
import app.media.playback.NotificationArtworkCallback;
import app.media.playback.PlaybackController;
import app.media.playback.PlayerSettings;
import app.media.playback.MediaIdParser.MediaType;
import app.player.viewmodel.PlayerViewModel;
import app.base.core.util.ArtworkTarget;
import app.base.core.util.MediaComparator;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.squareup.picasso.Picasso;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaPlayerService extends MediaBrowserServiceCompat implements MetadataOutput, PlaybackController {

    public static final MediaPlayerService instance = null;
    public static final String TAG = MediaPlayerService.class.getSimpleName();
    /**
     * Queue shared by every path in the service. onPlayFromMediaId replaces it as a whole, and the
     * other paths read it by queueIndex. It stays empty until the first play-from-id request.
     */
    public static List<MediaBrowserCompat.MediaItem> playlist = new ArrayList<>();
    /**
     * Optional settings. Every reader null-checks it and falls back to a default string, an empty
     * value or a bundled resource.
     */
    public static PlayerSettings playerConfig;
    /**
     * Position of the current item in playlist. Readers index playlist with it directly, so it
     * must be in range whenever playlist is non-empty. The skip handlers only move it by one, and
     * only within bounds.
     */
    public int queueIndex;
    /**
     * Id of the item last handed to preparePlayer. onPrepare reloads only when the queued id
     * differs from it, so the skip handlers set it to null to force a reload, and onPlay treats
     * null as nothing loaded yet.
     */
    public String currentMediaId;
    public ExoPlayerController playerAdapter;
    /**
     * Static view model that every metadata path writes into without a null check, so it must be
     * set before a queue is played.
     */
    public static PlayerViewModel viewModel;
    public MediaSessionCompat mediaSession;
    public MediaNotificationHelper notificationManager;
    public SongMetadata currentProgram;
    public PlaybackStateCompat.Builder stateBuilder;
    /**
     * Set once the service is promoted to the foreground in updateNotification. While it is false,
     * non-playing states neither post nor remove the notification.
     */
    public boolean isForeground;
    /**
     * Main-looper handler used only to delay RecentlyPlayedTask: play posts the task and pause
     * removes it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final RecentlyPlayedTask recentlyPlayedTask = new RecentlyPlayedTask();
    public final SessionCallback sessionCallback = new SessionCallback();

    /**
     * Resolves the media type from the prefix of a media id.
     */
    private static MediaType mediaTypeOf(String mediaId) {
        // Only the first four constants are tested, in declaration order, and the first whose key
        // prefixes the id wins. An id built as key + "_" + number in onPlayFromMediaId therefore
        // maps back to its own type.
        MediaType[] types = MediaType.values();
        for (int i = 0; i < 4; i++) {
            MediaType type = types[i];
            if (mediaId.startsWith(type.key)) {
                return type;
            }
        }
        return MediaType.UNKNOWN;
    }

    /**
     * Applies a catalog song result. With null, mask 31 discards every argument, so the queued
     * item's own titles come back. Otherwise the song's artist and title are published at once
     * with art and duration discarded (mask 28). The "title_cover" image whose width is closest to
     * 500 is then fetched asynchronously for NotificationArtworkCallback.
     */
    public static final void setProgramInfo(MediaPlayerService service, SongMetadata programInfo) {

        if (programInfo == null) {
            updateMetadata(service, null, null, null, null, false, 31);
        }

        if (programInfo != null) {
            service.currentProgram = programInfo;
            updateMetadata(service, programInfo.artist, programInfo.title, null, null, false, 28);

            Image image = null;
            List<Image> toSearch = programInfo.images;
            String keyword = "title_cover";

            // Only images tagged "title_cover" are candidates. With none, image stays null and no
            // artwork request is made.
            if (!toSearch.isEmpty()) {
                for (Image img : toSearch) {
                    if (Objects.equals(img.formatKeyword, keyword)) {
                        if (image != null) {
                            // Keeps the cover whose width is closest to 500
                            int difference = img.width - 500;
                            int bestDifference = image.width - 500;
                            // A later cover replaces the current pick only when it is nearer to 500,
                            // on either side. Examples: 400 then 450 picks 450; 700 then 450 picks
                            // 450; an equal distance keeps the earlier cover.
                            if (Math.abs(difference) >= Math.abs(bestDifference)) {
                                continue;
                            }
                        }
                        image = img;
                    }
                }
            }

            if (image != null) {
                String path = image.path;
                NotificationArtworkCallback listener = new NotificationArtworkCallback(programInfo, service);
                try {
                    // An empty path is skipped rather than passed to Picasso. Any exception from
                    // the load is logged and swallowed, so the metadata already published stays.
                    if (path.length() > 0) {
                        ArtworkTarget target = new ArtworkTarget(listener);
                        Picasso.get().load(path).into(target);
                    }
                } catch (Exception ex) {
                    Log.e("ImageHelper", Log.getStackTraceString(ex));
                }
            }

        }
    }

    /**
     * Rebuilds the whole session metadata for playlist[queueIndex] from its description,
     * overriding artist and title with the given strings. Each defMask bit marks an argument to
     * ignore: 1 title, 2 subtitle, 4 art, 8 duration, and 16 forces resetTitles false. For
     * example, 31 ignores all five, 15 ignores the four values but keeps resetTitles, and 16 keeps
     * the strings and the duration.
     */
    public static void updateMetadata(MediaPlayerService medPlayer, String titleValue, String
            subTitleValue, Bitmap albumArt, Long durationValue, boolean resetTitles, int
                                               defMask) {

        titleValue = (defMask & 1) != 0 ? null : titleValue;
        subTitleValue = (defMask & 2) != 0 ? null : subTitleValue;
        albumArt = (defMask & 4) != 0 ? null : albumArt;
        durationValue = (defMask & 8) != 0 ? null : durationValue;
        resetTitles = (defMask & 0x10) != 0 ? false : resetTitles;

        // Throws when playlist is empty or queueIndex is out of range. The callers reach this only
        // after a queue exists.
        MediaDescriptionCompat description = playlist.get(medPlayer.queueIndex).getDescription();
        String mediaId = description.getMediaId();
        Uri mediaUri = description.getMediaUri();
        final String mediaUrl;

        if (mediaUri != null) {
            mediaUrl = mediaUri.toString();
        } else {
            mediaUrl = null;
        }

        Uri iconUri = description.getIconUri();
        final String iconUrl = iconUri != null ? iconUri.toString() : null;
        CharSequence s = description.getDescription();
        final String description2 = s != null ? s.toString() : null;
        String artistValue;
        String title;

        final MediaMetadataCompat.Builder mediaMetadata = new MediaMetadataCompat.Builder();
        mediaMetadata.putString("android.media.metadata.MEDIA_ID", mediaId);
        mediaMetadata.putString("android.media.metadata.MEDIA_URI", mediaUrl);
        mediaMetadata.putString("android.media.metadata.DISPLAY_ICON_URI", iconUrl);

        // With resetTitles, the view model's playback type, tag and subtitle are taken from the
        // queued item's id and extras. Only onPrepare passes true. The subtitle is set even when
        // the extra is missing, which clears an earlier one.
        if (resetTitles) {
            if (mediaId != null) {
                MediaType mediaType = mediaTypeOf(mediaId);
                PlayerViewModel currentViewModel = viewModel;
                currentViewModel.playbackType = mediaType;
            }

            Bundle extras = description.getExtras();
            String mediaTitle = extras != null ? extras.getString("be.garvavel.common.mediaplayer" +
                    ".METADATA_MEDIA_DESCRIPTION_TITLE") : null;
            if (mediaTitle != null) {
                PlayerViewModel currentViewModel = viewModel;
                Log.d("PlayerViewModel", "currentMediaDescriptionTitle = " + mediaTitle);
                currentViewModel.mediaTag.setValue(mediaTitle);
            }

            Bundle extras2 = description.getExtras();
            String mediaSubtitle = extras2 != null ? extras2.getString("be.garvavel.common" +
                    ".mediaplayer.METADATA_MEDIA_DESCRIPTION_SUBTITLE") : null;
            PlayerViewModel currentViewModel = viewModel;
            currentViewModel.setSubtitle(mediaSubtitle);
        }

        // The first string ends up under the artist key. It is the given value, else the
        // description title, else playerConfig.artist. setProgramInfo passes the song's artist
        // here.
        if (titleValue == null) {
            CharSequence descriptionArtist = description.getTitle();
            if (descriptionArtist != null) {
                artistValue = String.valueOf(descriptionArtist);
            } else {
                String artistName;
                PlayerSettings playerSettings = playerConfig;
                if ((playerSettings != null ? playerSettings.artist : null) != null) {
                    artistName = playerSettings.artist;
                } else {
                    artistName = null;
                }
                artistValue = artistName;
            }
        } else {
            artistValue = titleValue;
        }

        // The second string becomes the title. It is the given value, else the description
        // subtitle, else playerConfig.title.
        if (subTitleValue == null) {
            CharSequence descriptionTitle = description.getSubtitle();
            if (descriptionTitle != null) {
                title = String.valueOf(descriptionTitle);
            } else {
                String playerSettingsTitle = null;
                PlayerSettings playerSettings = playerConfig;
                if ((playerSettings != null ? playerSettings.title : null) != null) {
                    playerSettingsTitle = playerSettings.title;
                }
                title = playerSettingsTitle;
            }
        } else {
            title = subTitleValue;
        }

        if (artistValue != null) {
            PlayerViewModel currentViewModel = viewModel;
            currentViewModel.setArtist(artistValue);
            mediaMetadata.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistValue);
        }

        if (title != null) {
            PlayerViewModel currentViewModel = viewModel;
            currentViewModel.setTitle(title);
            mediaMetadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
        }

        // Album text is derived from the view model's current values, which may still hold earlier
        // ones when this call set none. Example: artist "A" and title "T" give "A - T" for a radio
        // and "T" for a podcast. An empty artist or title leaves album unchanged.
        PlayerViewModel currentViewModel = viewModel;
        CharSequence string = currentViewModel.title.getValue();
        if (!(string == null || string.length() == 0)) {
            CharSequence string2 = currentViewModel.artist.getValue();
            if (!(string2 == null || string2.length() == 0)) {
                currentViewModel.album.setValue(currentViewModel.playbackType == MediaType.PODCAST
                        ? currentViewModel.title.getValue()
                        : currentViewModel.artist.getValue() + " - " + currentViewModel.title.getValue());
            }
        }

        // Only updatePosition supplies a duration, so metadata built by the other calls has no
        // duration key.
        if (durationValue != null) {
            mediaMetadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationValue);
            PlayerViewModel durationViewModel = viewModel;
            durationViewModel.durationMs.setValue(durationValue);
        }

        if (description2 != null) {
            mediaMetadata.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, description2);
        }
        // The album key carries the item's tag extra, and it is null when the description has no
        // extras.
        Bundle extras = description.getExtras();
        mediaMetadata.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, extras != null ? extras
                .getString
                        ("be.garvavel.common.mediaplayer.METADATA_MEDIA_DESCRIPTION_TITLE") : null);

        // Art, or no icon URL, sends the builder straight to setAlbumArt. With an icon URL the
        // builder goes to the artwork listener instead, and a URL of length 0 loads nothing.
        if (albumArt != null) {
            medPlayer.setAlbumArt(mediaMetadata, albumArt);
        } else if (iconUrl != null) {
            // The builder is handed to the listener together with this service. Nothing on this
            // path publishes it to the session.
            MetadataArtworkCallback listener = new MetadataArtworkCallback(medPlayer, mediaMetadata);
            try {
                if (iconUrl.length() > 0) {
                    ArtworkTarget target = new ArtworkTarget(listener);
                    Picasso.get().load(iconUrl).into(target);
                }
            } catch (Exception ex) {
                Log.e("ImageHelper", Log.getStackTraceString(ex));
            }
        } else {
            medPlayer.setAlbumArt(mediaMetadata, null);
        }
    }


    /**
     * Last step of a metadata update. It stores the bitmap, which may be null, under both art
     * keys, mirrors it to the view model and publishes the built metadata. It refreshes the
     * notification only when the session already has a playback state, so metadata arriving before
     * the first state change shows no notification.
     */
    public final void setAlbumArt(MediaMetadataCompat.Builder mediaMetadata, Bitmap albumArt) {
        mediaMetadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt);
        mediaMetadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, albumArt);
        PlayerViewModel currentViewModel = viewModel;
        currentViewModel.albumArt.setValue(albumArt);
        MediaMetadataCompat metadata = mediaMetadata.build();
        MediaSessionCompat mediaSessionCompat = this.mediaSession;
        mediaSessionCompat.setMetadata(metadata);
        MediaSessionCompat mediaSessionCompat2 = this.mediaSession;
        MediaControllerCompat controller = mediaSessionCompat2.getController();
        PlaybackStateCompat playbackState = controller.getPlaybackState();
        if (playbackState != null) {
            updateNotification(playbackState);
        }
    }

    /**
     * Builds a media-style notification from the session's current metadata and sets the service's
     * foreground status from the given state. Playing (3) and buffering (6) promote the service
     * once, with id 775. Once the service is in the foreground, other states update or remove the
     * notification, and STATE_NONE (0) also stops the service. Without metadata no notification is
     * built.
     */
    public final void updateNotification(PlaybackStateCompat state) {

        Notification _notification;
        int drawableResId;
        int _stateFinal;
        _stateFinal = state.getState();
        MediaSessionCompat mediaSessionCompat = this.mediaSession;
        MediaControllerCompat controller = mediaSessionCompat.getController();
        MediaMetadataCompat mediaMetaData = controller.getMetadata();

        // The small icon comes from playerConfig when present, else from a bundled play icon.
        if (playerConfig != null) {
            PlayerSettings playerSettings = playerConfig;
            drawableResId = playerSettings.notificationIcon;
        } else {
            drawableResId = R.drawable.ic_notification_play;
        }

        if (mediaMetaData != null) {
            MediaDescriptionCompat description = mediaMetaData.getDescription();
            MediaNotificationHelper notificationHelper2 = this.notificationManager;
            MediaSessionCompat mediaSessionCompat2 = this.mediaSession;
            MediaSessionCompat.Token token = mediaSessionCompat2.getSessionToken();
            MediaSessionCompat mediaSessionCompat3 = this.mediaSession;
            MediaControllerCompat controller2 = mediaSessionCompat3.getController();
            PendingIntent sessionActivity = controller2
                    .getSessionActivity();
            // On API 26 and later a channel must exist before posting. It is created only when the
            // helper's channel id is not yet registered.
            if (Build.VERSION.SDK_INT >= 26 && notificationHelper2.notificationManager.getNotificationChannel(notificationHelper2.getChannelId()) == null) {
                NotificationChannel channel = new NotificationChannel(notificationHelper2.getChannelId(), "MediaSession", 2);
                channel.setDescription("MediaSession and MediaPlayer");
                channel.enableLights(true);
                channel.setLightColor(-65536);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
                notificationHelper2.notificationManager.createNotificationChannel(channel);
                Log.d(MediaNotificationHelper.TAG, "createChannel: New channel created");
            }

            NotificationCompat.Builder build = new NotificationCompat.Builder(notificationHelper2.getService(), notificationHelper2.getChannelId());
            androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
            style.setMediaSession(token);
            // The compact view shows the first three actions added below. When both skip actions
            // are allowed, these are previous, play/pause and next.
            style.setShowActionsInCompactView(0, 1, 2);
            style.setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(notificationHelper2.getService(), 1L));
            build.setStyle(style);
            build.setShowWhen(false);
            build.setUsesChronometer(false);
            build.setCategory("service");
            build.setSmallIcon(drawableResId);
            build.setContentIntent(sessionActivity);
            build.setContentTitle(description.getTitle());
            build.setContentText(description.getSubtitle());
            build.setLargeIcon(description.getIconBitmap());
            build.setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(notificationHelper2.getService(), 1L));
            build.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // 0x10 and 0x20 are the skip-to-previous and skip-to-next action bits, so each skip
            // button appears only when the given state allows that action.
            if ((state.getActions() & 0x10L) != 0L) {
                build.addAction(notificationHelper2.previousAction);
            }
            // The paused state (2) offers play; every other state offers pause.
            build.addAction(state.getState() == 2 ? notificationHelper2.playAction : notificationHelper2
                    .pauseAction);
            if ((state.getActions() & 0x20L) != 0L) {
                build.addAction(notificationHelper2.nextAction);
            }
            _notification = build.build();
        } else {
            _notification = null;
        }

        switch (_stateFinal) {
            case 3:
            case 6:
                if (_notification == null) {
                    return;
                }

                // Promotion happens once, while isForeground is false. The service is also
                // started, so it keeps running after clients unbind, and then startForeground
                // attaches the notification.
                if (!this.isForeground) {
                    Context applicationContext = getApplicationContext();
                    Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
                    if (Build.VERSION.SDK_INT >= 26) {
                        ContextCompat.startForegroundService(applicationContext, intent);
                    } else {
                        applicationContext.startService(intent);
                    }
                    startForeground(775, _notification);
                    this.isForeground = true;
                }
                break;
            default:
                // Before the first promotion, non-playing states return here and post nothing.
                if (!this.isForeground) {
                    return;
                }

                // State 0 stops the service, but the code still falls through to the posting or
                // cancelling below.
                if (_stateFinal == 0) {
                    stopSelf();
                }

                // With no metadata the notification is cancelled and the service leaves the
                // foreground.
                if (_notification == null) {
                    MediaNotificationHelper mediaNotificationHelper = this.notificationManager;
                    mediaNotificationHelper.notificationManager.cancel(775);
                    stopForeground(true);
                    return;
                }
                break;
        }
        // Reached for playing or buffering with a notification, or for other states while in the
        // foreground. Reusing id 775 replaces the previous notification.
        MediaNotificationHelper mediaNotificationHelper = this.notificationManager;
        mediaNotificationHelper.notificationManager.notify(775, _notification);
    }


    // region PlaybackController

    @Override
    public void play() {
        // Schedules RecentlyPlayedTask 15 s after a podcast starts and 30 s after anything else.
        // With no current id, nothing is scheduled.
        String mediaId = currentMediaId;
        long delay;
        if (mediaId != null) {
            MediaType mediaType = mediaTypeOf(mediaId);
            if (mediaType == MediaType.PODCAST) {
                delay = 15000L;
            } else {
                delay = 30000L;
            }

            handler.postDelayed(recentlyPlayedTask, delay);
        }
    }

    @Override
    public void pause() {
        // Drops the pending recently-played task, so an item is recorded only if pause is not
        // reached before its delay runs out.
        handler.removeCallbacks(recentlyPlayedTask);
    }

    @Override
    public void updatePosition(long progress) {
        Log.d(TAG, "Duration: " + progress);
        // Only podcasts use the progress. Mask 16 keeps it as the duration argument and forces
        // resetTitles false, so each report republishes the item's metadata with that value under
        // the duration key. When the item has an icon URL, each report also starts a new artwork
        // load.
        MediaDescriptionCompat description = playlist.get(queueIndex).getDescription();
        MediaType mediaType = mediaTypeOf(description.getMediaId());

        if (mediaType == MediaType.PODCAST) {
            updateMetadata(this, null, null, null, progress, false, 16);
        }
    }

    @Override
    public void updatePlaybackState(PlaybackStateCompat playbackState) {
        // The session state is set before the notification is rebuilt, because updateNotification
        // reads metadata from the session but takes the state as its argument.
        MediaSessionCompat mediaSessionCompat = this.mediaSession;
        mediaSessionCompat.setPlaybackState(playbackState);
        updateNotification(playbackState);
    }

    @Override
    public void onPlaybackEnded() {
        Log.d(TAG, "onCompletion");

        MediaDescriptionCompat description = playlist.get(queueIndex).getDescription();
        MediaType mediaType = mediaTypeOf(description.getMediaId());

        // Only podcasts react. They move to the next queued item through the session's transport
        // controls, or stop at the last one. Example: with 3 items, index 1 skips to 2 and index 2
        // stops.
        if (mediaType == MediaType.PODCAST) {

            if (queueIndex < playlist.size() - 1) {
                MediaSessionCompat mediaSessionCompat = mediaSession;
                MediaControllerCompat controller = mediaSessionCompat.getController();
                controller.getTransportControls().skipToNext();
            } else {
                MediaSessionCompat mediaSessionCompat = mediaSession;
                MediaControllerCompat controller = mediaSessionCompat.getController();
                controller.getTransportControls().stop();
            }

        }
    }

    // endregion

    @Override
    public void onMetadata(Metadata metadata) {
        // Handles in-band stream metadata. For a radio item with a non-empty ICY title, it
        // extracts artist and title and asks the catalog to resolve the current song. Rejected
        // titles, a missing client and failed requests lead to setProgramInfo(null), which
        // restores the item's own titles. Exceptions, including the checked one from URL encoding,
        // are rethrown unchanged.
        try {
            Log.d(TAG, "on Metadata");
            MediaBrowserCompat.MediaItem currentItem = playlist.get(queueIndex);
            String mediaId = currentItem.getDescription().getMediaId();
            Integer _radioId;

            // The radio id is the second part of the media id split on '_', so an id "key_42"
            // gives 42. A non-numeric part throws NumberFormatException, which leaves through
            // rethrow.
            if (mediaId != null) {
                char[] charArray = new char[]{'_'};
                _radioId = Integer.parseInt(StringsKt.split(mediaId,
                        new String[]{String.valueOf(charArray[0])}, false, 0).get(1));
            } else {
                _radioId = null;
            }

            // Only the first entry is inspected. Entries of other types are ignored.
            Metadata.Entry mediaEntry = metadata.get(0);

            if (mediaEntry instanceof IcyInfo) {
                String streamData = ((IcyInfo) mediaEntry).title;
                if (!(streamData == null || streamData.length() == 0)) {
                    Log.d(TAG, "streamData : " + streamData);

                    if (_radioId != null) {
                        String getMediaId2 = currentItem.getDescription().getMediaId();
                        MediaType mediaType;

                        if (getMediaId2 != null) {
                            mediaType = mediaTypeOf(getMediaId2);
                        } else {
                            mediaType = null;
                        }

                        // Only radio items start a lookup. For other types the title is dropped
                        // and metadata stays as it is.
                        if (mediaType == MediaType.RADIO) {

                            Context _context = getApplicationContext();
                            int _intResId = _radioId;
                            // A song result goes through setProgramInfo, and an error resets the
                            // metadata to the item's own.
                            ResultCallback<SongMetadata> metadataListener = new ResultCallback<SongMetadata>() {
                                @Override
                                public void onSuccess(SongMetadata result) {
                                    setProgramInfo(MediaPlayerService.this, result);
                                }

                                @Override
                                public void onError(FetchException error) {
                                    setProgramInfo(MediaPlayerService.this, null);
                                }
                            };

                            // A program result only sets the view model's subtitle from the
                            // program name. Errors are ignored.
                            ResultCallback<ProgramInfo> programListener = new ResultCallback<ProgramInfo>() {
                                @Override
                                public void onSuccess(ProgramInfo programInfo) {
                                    String programName = programInfo.name;
                                    if (programName != null) {
                                        PlayerViewModel currentViewModel = MediaPlayerService.viewModel;
                                        currentViewModel.setSubtitle(programName);
                                    }
                                }

                                @Override
                                public void onError(FetchException error) {
                                }
                            };

                            FetchException error;

                            // Without an API client the lookup cannot run, and the error path
                            // below restores the default metadata.
                            if (RadioCache.apiClient == null) {
                                error = new FetchException("No settings could be found");
                            } else {

                                // A title ending in the "£££|x|" form keeps only the part before
                                // that marker: "A - B£££|x|" becomes "A - B". Titles without the
                                // marker are only trimmed.
                                String _currentTitle = StringsKt.trim(streamData).toString();
                                Pattern pattern2 = Pattern.compile("(.*)£££\\|(.*)\\|");
                                Matcher nativeMatcher2 = pattern2.matcher(streamData);
                                if (nativeMatcher2.find(0) && nativeMatcher2.groupCount() + 1 == 3) {
                                    _currentTitle = nativeMatcher2.group(1);
                                }

                                String _partA;
                                String _partB;
                                String streamData1 = _currentTitle;
                                Pattern sPattern = Pattern.compile("^(.+) - (.+)$");

                                Pattern dashPattern = Pattern.compile("((^-)|(-$))");
                                String _correctedTitle = StringsKt.trim(streamData1)
                                        .toString();
                                // Anything after a remaining "£££" is dropped too. Kotlin's split
                                // returns at least one element, so index 0 exists.
                                List _intermediateRes = StringsKt.split(_correctedTitle, new String[]{"£££"}, false, 0);

                                String streamContent = (String) _intermediateRes.get(0);

                                Matcher nativeMatcher = sPattern.matcher(streamContent);
                                boolean _containsSeperator = false;

                                // The title must read "artist - title", with neither part starting
                                // or ending with '-'. Example: "A - B" passes, while "A - -B"
                                // splits into "A" and "-B" and is rejected as invalid stream data.
                                if (nativeMatcher.find(0) && nativeMatcher.groupCount() + 1 == 3) {

                                    _partA = nativeMatcher.group(1);
                                    _partB = nativeMatcher.group(2);

                                    if (!dashPattern.matcher(_partA).find()) {
                                        if (!dashPattern.matcher(_partB).find()) {
                                            _containsSeperator = true;
                                        }
                                    }
                                }

                                if (_containsSeperator) {
                                    CatalogClient catalogClient = RadioCache.apiClient;
                                    ProgramLoader _listener2 = new ProgramLoader(metadataListener,
                                            _context, programListener);

                                    // The request carries the whole raw ICY title, URL-encoded,
                                    // rather than the cleaned parts. It also carries the cover
                                    // keyword that setProgramInfo later searches for.
                                    HashMap<String, String> _streamData = new HashMap<>();

                                    String _streamDataValueEncoded = URLEncoder
                                            .encode(streamData, "utf-8");
                                    _streamData.put("streamDatas", _streamDataValueEncoded);

                                    _streamData.put("assetFormatKeywords", "title_cover");
                                    SongMetadataCallback _songMetaCallback = new SongMetadataCallback(catalogClient, _listener2);
                                    // The radio id is formatted into the resolve endpoint path,
                                    // and the request is sent after an access token is fetched.
                                    String resolveUrl = String.format(
                                            "https://api.radio-platform.example/api/v2/radios/%d/titles/resolveCurrent",
                                            Arrays.copyOf(new Object[]{Integer.valueOf(_intResId)}, 1));
                                    catalogClient.fetchAccessToken(new CatalogRequest(catalogClient, resolveUrl,
                                            _songMetaCallback, _streamData));
                                    // Returning here keeps the error callback below for rejected
                                    // titles and a missing client.
                                    return;
                                }
                                error = new FetchException("Invalid stream data");
                            }
                            metadataListener.onError(error);
                        }

                    }

                }

            }
        } catch (Throwable thrown) {
            // rethrow lets a checked exception leave this method, which declares none, without
            // wrapping it.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The controller is created first and receives this service as its callbacks. The session,
        // token and notification helper follow, so nothing may touch those fields until onCreate
        // returns.
        playerAdapter = new ExoPlayerController(this, this, this);
        Intent intent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        // The session activity, also used as the notification's content intent, opens the app's
        // launch activity.
        PendingIntent pi = PendingIntent.getActivity(this.getApplicationContext(), 0, intent, 0);

        MediaSessionCompat localMediaSession = new MediaSessionCompat(this.getBaseContext(), "MediaPlayerService " +
                "debugging", null, null);
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        // Initial allowed actions as a bit mask. updateNotification later reads the skip bits from
        // whatever state it is given.
        builder.setActions(565L);
        this.stateBuilder = builder;

        PlaybackStateCompat playbackState = builder.build();

        localMediaSession.setPlaybackState(playbackState);
        localMediaSession.setCallback(this.sessionCallback, null);

        MediaSessionCompat.Token token = localMediaSession.getSessionToken();
        // The browser service's token can be set only once, and both checks guard setSessionToken.
        if (token == null) {
            throw new IllegalArgumentException("Session token may not be null");
        }
        if (getSessionToken() != null) {
            throw new IllegalStateException("The session token has already been set");
        }
        setSessionToken(token);
        // The session is made active last, after its token is registered with the browser service.
        localMediaSession.setSessionActivity(pi);
        localMediaSession.setActive(true);
        this.mediaSession = localMediaSession;
        this.notificationManager = new MediaNotificationHelper(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "MediaPlayerService on destroy");

        // Teardown runs in order: the notification is cancelled, the player is stopped, unhooked
        // from the controller's listener and released, and then the session is deactivated and
        // released. Later use of playerAdapter or mediaSession would reach released objects.
        MediaNotificationHelper mediaNotificationHelper = this.notificationManager;
        mediaNotificationHelper.notificationManager.cancel(775);

        ExoPlayerController exoPlayerController = this.playerAdapter;
        SimpleExoPlayer player = exoPlayerController.player;
        player.stop();
        Player.Listener listener = exoPlayerController.eventListener;
        player.removeListener(listener);
        player.release();
        this.stopForeground(true);
        MediaSessionCompat mediaSessionCompat = this.mediaSession;
        mediaSessionCompat.setActive(false);
        mediaSessionCompat.release();
    }

    /**
     * Every client may connect; the root id is the "radio" node that the player screen subscribes
     * to.
     */
    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot("radio", null);
    }

    /** Answers a subscription with the queued items, an empty list while nothing is queued. */
    @Override
    public void onLoadChildren(String parentId, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(new ArrayList<>(playlist));
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");

        // Media button intents carry a key event, which is forwarded to the session controller and
        // reaches SessionCallback. START_STICKY asks the system to recreate the service after it
        // is killed, with a null intent that the null check allows.
        if (startIntent != null) {
            MediaSessionCompat session = this.mediaSession;
            String str = "android.intent.action.MEDIA_BUTTON";
            if (session != null && str.equals(startIntent.getAction()) && startIntent.hasExtra("android.intent" +
                    ".extra.KEY_EVENT")) {

                KeyEvent event = (KeyEvent) startIntent.getParcelableExtra("android.intent" +
                        ".extra.KEY_EVENT");
                MediaControllerCompat mController = session.getController();
                mController.dispatchMediaButtonEvent(event);
            }
        }

        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task stops the service even during playback. onDestroy then releases
        // everything.
        super.onTaskRemoved(rootIntent);
        Log.d(TAG, "onTaskRemoved MediaPlayerService");
        stopSelf();
    }

    /**
     * The unchecked cast lets any Throwable escape as if unchecked. The method never returns; its
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Receives transport commands from the session and drives playerAdapter and the outer
     * service's queue fields. Play, skip and play-from-id all reach onPrepare, which loads a
     * stream only when the queued id differs from currentMediaId.
     */
    public final class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onStop() {
            log("CLICK STOP");
            playerAdapter.stop();
        }

        @Override
        public void onSkipToNext() {

            List<MediaBrowserCompat.MediaItem> list = playlist;
            // Moves only when a next item exists, so with 3 items index 2 does nothing. Clearing
            // currentMediaId makes onPlay call onPrepare, which loads the new item.
            if (!list.isEmpty() && queueIndex < list.size() - 1) {
                queueIndex++;
                currentMediaId = null;
                onPlay();
            }
        }

        @Override
        public void onSkipToPrevious() {

            List<MediaBrowserCompat.MediaItem> list = playlist;

            if (!list.isEmpty()) {
                // At index 0 nothing happens. Otherwise the reload works as in onSkipToNext.
                if (queueIndex > 0) {
                    queueIndex--;
                    currentMediaId = null;
                    onPlay();
                }
            }
        }

        @Override
        public void onPause() {
            log("CLICK PAUSE");
            ExoPlayerController exoPlayerController = playerAdapter;
            SimpleExoPlayer player = exoPlayerController.player;
            // Only a player in the ready state (3) has the paused state (2) reported. A pause
            // while buffering or idle publishes no new state.
            player.setPlayWhenReady(false);
            if (player.getPlaybackState() == 3) {
                exoPlayerController.updatePlaybackState(2);
            }
        }

        @Override
        public void onSeekTo(long position) {
            SimpleExoPlayer player = playerAdapter.player;
            // Seeks within the current window, which is the single source preparePlayer sets.
            player.seekTo(player.getCurrentWindowIndex(), position);
        }

        @Override
        public void onPrepare() {
            log("onPrepare mediaSessionCallback");

            // Nothing is prepared without a queue or with index -1.
            if (!isQueueValid()) {
                return;
            }

            try {

                // Mask 15 ignores all four values and keeps resetTitles true, so titles, tag and
                // subtitle come straight from the queued item before any song lookup.
                updateMetadata(MediaPlayerService.this, null, null, null, null, true, 15);

                MediaDescriptionCompat description = playlist.get(queueIndex).getDescription();
                String str = description.getMediaId();

                // Preparing the loaded item again does nothing. An item without a media URI is
                // never marked current, so a later prepare tries it again.
                if (str != null && !Objects.equals(str, currentMediaId)) {
                    Uri uri = description.getMediaUri();
                    if (uri != null) {
                        currentMediaId = str;
                        preparePlayer(str, uri);
                    }
                }

            } catch (Exception ex) {
                // Exceptions from metadata or loading are logged and swallowed, and the player
                // keeps whatever it had.
                Log.e(TAG, "Error during media prepare");
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {

            log("on play from media Id");

            // The playlist is rebuilt from the view model's cache on every call, in the cache's
            // order, and the old queue is discarded.
            List<? extends MediaItem2> cachedMedias = PlayerViewModel.cachedMedias;
            ArrayList<MediaBrowserCompat.MediaItem> destination = new ArrayList<>();

            for (MediaItem2 media : cachedMedias) {
                PlayerSettings playerSettings = playerConfig;
                Bitmap bitmap;
                // The default cover is playerConfig.cover, else a bundled radio visual decoded for
                // each item.
                if (playerSettings == null || (bitmap = playerSettings.cover) == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                            .ic_visuel_radio);
                }

                MediaType assetType = media.getMediaType();
                int id = media.getId();
                // Ids are the type key, '_' and the numeric id. onMetadata splits this format to
                // get the radio id.
                String itemId = assetType.key + "_" + String.valueOf(id);
                String title = media.getTitle();
                String subtitle = media.getSubtitle();
                String itemDescription = media.getTitle();
                Uri mediaUri = Uri.parse(media.getStreamUrl());

                String defaultValue;
                // The subtitle extra falls back to playerConfig.title, then to an empty string.
                if (media.getSubtitle() != null) {
                    defaultValue = String.valueOf(media.getSubtitle());
                } else {
                    PlayerSettings playerSettings2 = playerConfig;
                    if ((playerSettings2 != null ? playerSettings2.title : null) != null) {
                        defaultValue = playerSettings2.title;
                    } else {
                        defaultValue = "";
                    }
                }

                MediaType itemType = mediaTypeOf(media.getMediaId());
                Bundle itemExtras;
                // Radio items carry only the tag extra, so updateMetadata resets their view-model
                // subtitle to null. Other items carry the subtitle extra as well.
                if (itemType == MediaType.RADIO) {
                    itemExtras = new Bundle(1);
                    itemExtras.putString("be.garvavel.common.mediaplayer.METADATA_MEDIA_DESCRIPTION_TITLE",
                            media.getTitle());
                } else {
                    itemExtras = new Bundle(2);
                    itemExtras.putString("be.garvavel.common.mediaplayer.METADATA_MEDIA_DESCRIPTION_TITLE",
                            media.getTitle());
                    itemExtras.putString("be.garvavel.common.mediaplayer.METADATA_MEDIA_DESCRIPTION_SUBTITLE",
                            defaultValue);
                }

                // When a 500-wide image has a path, the bitmap is dropped and the icon URI is
                // used, so updateMetadata loads the art asynchronously. Otherwise the cover bitmap
                // stays embedded.
                Image image = media.getImage(500);
                Uri iconUri;
                if ((image != null ? image.path : null) != null) {
                    iconUri = Uri.parse(image.path);
                    bitmap = null;
                } else {
                    iconUri = null;
                }

                MediaDescriptionCompat descriptionCompat = new MediaDescriptionCompat.Builder().setMediaId(itemId).setTitle(title)
                        .setSubtitle(subtitle).setDescription(itemDescription).setIconBitmap(bitmap).setIconUri(iconUri)
                        .setExtras(itemExtras).setMediaUri(mediaUri).build();
                // Flag 2 marks each item as playable.
                destination.add(new MediaBrowserCompat.MediaItem(descriptionCompat, 2));
            }

            playlist = new ArrayList<>(destination);
            if (!isQueueValid()) {
                return;
            }

            // The first item whose id equals the requested one becomes current and is prepared. An
            // unknown id leaves queueIndex unchanged and loads nothing.
            for (MediaBrowserCompat.MediaItem mediaItem : playlist) {

                if (mediaItem.getDescription().getMediaId() == null || !Objects.equals(mediaItem.getDescription().getMediaId(), mediaId)) {
                    continue;
                }

                queueIndex = playlist.indexOf(mediaItem);
                onPrepare();
                break;
            }
        }

        @Override
        public void onPlay() {
            log("on play");

            if (!this.isQueueValid()) {
                return;
            }

            // With nothing loaded, onPrepare loads the current item and play follows. A loaded
            // podcast resumes from its position, and any other loaded item goes through play.
            String mediaId = currentMediaId;
            ExoPlayerController exoPlayerController;

            if (mediaId != null) {
                MediaType mediaType = mediaTypeOf(mediaId);
                boolean _isPodcast = mediaType == MediaType.PODCAST;
                exoPlayerController = playerAdapter;
                if (_isPodcast) {
                    exoPlayerController.resume();
                    return;
                }
            } else {
                onPrepare();
                exoPlayerController = playerAdapter;
            }

            exoPlayerController.play();
        }

        public final boolean isQueueValid() {
            // An index of -1 or an empty playlist means there is nothing to prepare or play.
            return queueIndex != -1 && !playlist.isEmpty();
        }

        public final void preparePlayer(String mediaId, Uri uri) {

            // Builds a progressive source for the item, swaps it into the controller's player in
            // place of the previous one and resumes playback. Types other than ordinals 0 and 2
            // produce no source, and the player is left as it was.
            MediaType mediaType = mediaTypeOf(mediaId);
            boolean _isPodcast = false;
            ProgressiveMediaSource _mediaSource;

            switch (mediaType.ordinal()) {
                case 0:
                    String userAgent;
                    // The user agent comes from playerConfig, or is "DefaultUserAgent" when there
                    // is none.
                    if (playerConfig == null) {
                        userAgent = "DefaultUserAgent";
                    } else {
                        PlayerSettings playerSettings = playerConfig;
                        userAgent = playerSettings.userAgent;
                    }
                    Context applicationContext = MediaPlayerService.this.getApplicationContext();
                    String userReference = PreferencesManager.INSTANCE.getUserReference(applicationContext);
                    String language = Locale.getDefault().toLanguageTag();
                    // Appends language and user-reference parameters to any existing query.
                    // Example: query "x=1" with tag "fr-BE" and reference U gives
                    // "x=1&accept-language=fr-BE&userref=U&deviceId=U&culture=fr-BE". Without a
                    // query, the "x=1&" part is absent. The values are set through encodedQuery as
                    // they are.
                    String requestParams = "accept-language=" + language + "&userref=" + userReference
                            + "&deviceId=" + userReference + "&culture=" + language;
                    String query = uri.getQuery();
                    String newQuery = !(query == null || query.length() == 0) ? query + "&" + requestParams
                            : requestParams;
                    // The URI is rebuilt part by part, so the new query replaces the old one while
                    // scheme, authority, path and fragment stay the same.
                    Uri.Builder newUri = new Uri.Builder();
                    newUri.encodedAuthority(uri.getAuthority());
                    newUri.scheme(uri.getScheme());
                    newUri.path(uri.getPath());
                    newUri.encodedQuery(newQuery);
                    newUri.fragment(uri.getFragment());
                    Uri uRi = newUri.build();

                    _mediaSource = createMediaSource(new DefaultDataSourceFactory(applicationContext, userAgent), uRi);
                    break;

                case 2:
                    Context appContext = MediaPlayerService.this.getApplicationContext();
                    _mediaSource = createMediaSource(new DefaultDataSourceFactory(appContext), uri);
                    break;

                default:
                    _mediaSource = null;
            }

            if (mediaType == MediaType.PODCAST) {
                _isPodcast = true;
            }

            if (_mediaSource != null) {
                ExoPlayerController exoPlayerController = MediaPlayerService.this.playerAdapter;
                // Pending position updates for the previous item are stopped before the source is
                // switched.
                exoPlayerController.handler.removeCallbacks(exoPlayerController.positionUpdater);
                exoPlayerController.mediaSource = _mediaSource;
                // Resuming on audio focus gain is enabled only for podcasts.
                exoPlayerController.setResumeOnFocusGain(_isPodcast);
                SimpleExoPlayer player = exoPlayerController.player;

                // The attributes are rebuilt as music/media only when the controller already holds
                // some. They are applied with handleAudioFocus false, which leaves focus to the
                // controller.
                if (exoPlayerController.audioAttributes != null) {
                    exoPlayerController.audioAttributes = new AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build();
                }

                AudioAttributes playerAudioAttributes = exoPlayerController.audioAttributes;
                if (playerAudioAttributes != null) {
                    player.setAudioAttributes(playerAudioAttributes, false);
                }

                // true resets the position, so the new source starts from its beginning. prepare
                // and resume then start playback.
                player.setMediaSources(Collections.singletonList(_mediaSource), true);
                player.prepare();
                exoPlayerController.resume();
            }
        }

        private ProgressiveMediaSource createMediaSource(DefaultDataSourceFactory dataSourceFactory, Uri uri) {
            ProgressiveMediaSource _mediaSource;

            MediaItem mediaItem = MediaItem.fromUri(uri);
            // MediaItem.fromUri sets playbackProperties, and requireNonNull checks it before the
            // factory reads it.
            Objects.requireNonNull(mediaItem.playbackProperties);
            _mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                    .createMediaSource(mediaItem);
            return _mediaSource;
        }

        private void log(String value) {
            Log.d(TAG, value);
        }
    }

    public final class RecentlyPlayedTask implements Runnable {
        @Override
        public void run() {
            // Records the current item in the stored recent list, but only when the first cached
            // media with the same id is a Podcast. Other items are ignored.
            if (currentMediaId != null) {
                Log.d(TAG, "add to recently " + currentMediaId + "!!");
                MediaItem2 mediaItem2 = null;
                for (MediaItem2 element : PlayerViewModel.cachedMedias) {
                    if (Objects.equals(element.getMediaId(), currentMediaId)) {
                        mediaItem2 = element;
                        break;
                    }
                }
                MediaItem2 mediaItem2x = mediaItem2;
                if (mediaItem2x != null && (mediaItem2x instanceof Podcast)) {
                    PreferencesManager preferencesManager = PreferencesManager.INSTANCE;
                    Context applicationContext = getApplicationContext();
                    Podcast podcast = (Podcast) mediaItem2x;
                    ArrayList recentlyPlayed = preferencesManager.getRecentMedias(applicationContext);
                    // Entries the comparator treats as the same podcast are removed before it is
                    // inserted at the front, so a replayed podcast moves up instead of appearing
                    // twice. Example: with 10 entries and the podcast among them, removal leaves 9
                    // and the insert makes 10, so nothing is trimmed. A new podcast on a full list
                    // makes 11, and the last entry is dropped.
                    CollectionsKt.removeAll(recentlyPlayed, new MediaComparator(podcast));
                    recentlyPlayed.add(0, podcast);
                    // Keeps at most the ten latest podcasts
                    while (recentlyPlayed.size() > 10) {
                        if (recentlyPlayed.isEmpty()) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        recentlyPlayed.remove(recentlyPlayed.size() - 1);
                    }
                    // The trimmed list is saved through PreferencesManager, replacing the stored
                    // one.
                    preferencesManager.putRecentMedias(applicationContext, recentlyPlayed, null);
                }
            }
        }
    }
}
