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

import androidx.media.session.MediaButtonReceiver;

import be.cheriefm.app.R;
import be.garvavel.common.api.model.Image;
import be.garvavel.common.api.model.ProgramInfo;
import be.garvavel.common.utils.PreferencesManager;

import c.r.e_2;

import app.catalog.api.CatalogClient;
import app.catalog.api.SongMetadataCallback;
import app.base.core.data.model.MediaItem2;
import app.base.core.data.model.Podcast;
import app.base.core.data.model.SongMetadata;
import app.data.cache.FetchException;
import app.data.cache.ProgramLoader;
import app.data.cache.RadioCache;
import app.base.core.media.metadata.ResultCallback;
import app.media.notification.MediaNotificationHelper;
import app.media.playback.ExoPlayerController;
import app.base.core.media.playback.MediaMetadataArtworkCallback;
import app.media.playback.NotificationArtworkCallback;
import app.media.playback.PlaybackController;
import app.media.playback.PlayerSettings;
import app.media.playback.MediaType;
import app.player.viewmodel.PlayerViewModel;
import app.base.core.util.ArtworkTarget;
import app.base.core.util.MediaComparator;

import e.b.a.b.a2.a0;
import e.b.a.b.a2.d1;
import e.b.a.b.a2.e1;
import e.b.a.b.b2.o;
import e.b.a.b.e0;
import e.b.a.b.e2.t;
import e.b.a.b.e2.y;
import e.b.a.b.h1;
import e.b.a.b.i2.f0;
import e.b.a.b.j1;
import e.b.a.b.l2.r;
import e.b.a.b.m2.d0;
import e.b.a.b.m2.g0;
import e.b.a.b.m2.q;
import e.b.a.b.q0;
import e.b.a.b.s0;
import e.b.a.b.t0;
import e.b.a.b.v1;
import e.b.a.b.w1;
import e.b.a.b.y1;
import e.b.a.b.z0;
import e.b.a.b.z1;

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

public final class MediaPlayerService extends e_2 implements e.b.a.b.h2.f_2, PlaybackController {

    public static final MediaPlayerService instance = null;
    public static final String TAG = MediaPlayerService.class.getSimpleName();
    /**
     * playlist is static and shared by every service instance. e() replaces it wholesale.
     */
    public static List<MediaBrowserCompat.MediaItem> playlist = new ArrayList<>();
    public static PlayerSettings playerConfig;
    public int queueIndex;
    public String currentMediaId;
    public ExoPlayerController playerAdapter;
    /**
     * viewModel is dereferenced without null checks in every metadata update, so it must be set
     * before playback starts.
     */
    public static PlayerViewModel viewModel;
    public MediaSessionCompat mediaSession;
    public MediaNotificationHelper notificationManager;
    public SongMetadata currentProgram;
    public PlaybackStateCompat.b_2 stateBuilder;
    public boolean isForeground;
    /**
     * Bound to the main looper, so RecentlyPlayedTask runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final RecentlyPlayedTask recentlyPlayedTask = new RecentlyPlayedTask();
    public final SessionCallback sessionCallback = new SessionCallback();

    /**
     * Resolves the media type from the prefix of a media id.
     */
    private static MediaType mediaTypeOf(String mediaId) {
        // Only the first four enum values are tested, in declaration order, so the first matching
        // prefix wins. mediaId must not be null.
        MediaType[] types = MediaType.values();
        for (int i = 0; i < 4; i++) {
            MediaType type = types[i];
            if (mediaId.startsWith(type.prefix)) {
                return type;
            }
        }
        return MediaType.UNKNOWN;
    }

    /**
     * A null programInfo resets the metadata to the item's own texts. Otherwise the titles are
     * shown at once and a "title_cover" image is then loaded for the artwork.
     */
    public static final void setProgramInfo(MediaPlayerService service, SongMetadata programInfo) {

        if (programInfo == null) {
            // 31 sets every bit, so titles come only from the description and playerConfig, and
            // nothing in the view model is reset.
            updateMetadata(service, null, null, null, null, false, 31);
        }

        if (programInfo != null) {
            service.currentProgram = programInfo;
            // 28 keeps the artist and title passed in and drops art and duration. Note artist goes
            // in the first slot, which becomes the artist line.
            updateMetadata(service, programInfo.artist, programInfo.title, null, null, false, 28);

            Image image = null;
            List<Image> toSearch = programInfo.images;
            String keyword = "title_cover";

            if (!toSearch.isEmpty()) {
                for (Image img : toSearch) {
                    if (Objects.equals(img.formatKeyword, keyword)) {
                        if (image != null) {
                            // Keeps the cover whose width is closest to 500
                            int difference = img.width - 500;
                            int bestDifference = image.width - 500;
                            // A later cover replaces the current pick only when it is exactly 500
                            // wide, or on the same side of 500 and nearer to it. Examples: 400
                            // then 450 picks 450; 700 then 450 keeps 700; an equal distance keeps
                            // the earlier cover.
                            if ((difference < 0 || difference >= bestDifference)
                                    && (difference > 0 || difference <= bestDifference)) {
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
                    // An empty path skips loading. Loader exceptions are only logged, so the texts
                    // set above stay in place.
                    if (path.length() > 0) {
                        ArtworkTarget target = new ArtworkTarget(listener);
                        e.c.b.t.d().e(path).d(target);
                    }
                } catch (Exception ex) {
                    Log.e("ImageHelper", Log.getStackTraceString(ex));
                }
            }

        }
    }

    /**
     * Builds the session metadata for the item at queueIndex. Each bit of defMask discards one
     * argument: 1 title, 2 subtitle, 4 art, 8 duration, 0x10 forces resetTitles to false. A
     * discarded or null title or subtitle falls back to the description, then to playerConfig.
     */
    public static void updateMetadata(MediaPlayerService medPlayer, String titleValue, String
            subTitleValue, Bitmap albumArt, Long durationValue, boolean resetTitles, int
                                               defMask) {

        titleValue = (defMask & 1) != 0 ? null : titleValue;
        subTitleValue = (defMask & 2) != 0 ? null : subTitleValue;
        albumArt = (defMask & 4) != 0 ? null : albumArt;
        durationValue = (defMask & 8) != 0 ? null : durationValue;
        resetTitles = (defMask & 0x10) != 0 ? false : resetTitles;

        // queueIndex must index playlist here, or get throws.
        MediaDescriptionCompat description = playlist.get(medPlayer.queueIndex).n;
        String mediaId = description.m;
        Uri mediaUri = description.t;
        final String mediaUrl;

        if (mediaUri != null) {
            mediaUrl = mediaUri.toString();
        } else {
            mediaUrl = null;
        }

        Uri iconUri = description.r;
        final String iconUrl = iconUri != null ? iconUri.toString() : null;
        CharSequence s = description.p;
        final String description2 = s != null ? s.toString() : null;
        String artistValue;
        String title;

        final MediaMetadataCompat.b_2 mediaMetadata = new MediaMetadataCompat.b_2();
        mediaMetadata.d("android.media.metadata.MEDIA_ID", mediaId);
        mediaMetadata.d("android.media.metadata.MEDIA_URI", mediaUrl);
        mediaMetadata.d("android.media.metadata.DISPLAY_ICON_URI", iconUrl);

        // Only on reset is the view model's media type and description title refreshed. The
        // subtitle is always set, even to null when the extras lack it, as they do for radio
        // items.
        if (resetTitles) {
            if (mediaId != null) {
                MediaType mediaType = mediaTypeOf(mediaId);
                PlayerViewModel currentViewModel = viewModel;
                currentViewModel.mediaType = mediaType;
            }

            Bundle extras = description.s;
            String mediaTitle = extras != null ? extras.getString("be.garvavel.common.mediaplayer" +
                    ".METADATA_MEDIA_DESCRIPTION_TITLE") : null;
            if (mediaTitle != null) {
                PlayerViewModel currentViewModel = viewModel;
                Log.d("PlayerViewModel", "currentMediaDescriptionTitle = " + mediaTitle);
                currentViewModel.currentMediaDescriptionTitle.i(mediaTitle);
            }

            Bundle extras2 = description.s;
            String mediaSubtitle = extras2 != null ? extras2.getString("be.garvavel.common" +
                    ".mediaplayer.METADATA_MEDIA_DESCRIPTION_SUBTITLE") : null;
            PlayerViewModel currentViewModel = viewModel;
            currentViewModel.setSubtitle(mediaSubtitle);
        }

        if (titleValue == null) {
            CharSequence descriptionArtist = description.n;
            if (descriptionArtist != null) {
                artistValue = String.valueOf(descriptionArtist);
            } else {
                String artistName;
                PlayerSettings playerSettings = playerConfig;
                if ((playerSettings != null ? playerSettings.defaultArtist : null) != null) {
                    artistName = playerSettings.defaultArtist;
                } else {
                    artistName = null;
                }
                artistValue = artistName;
            }
        } else {
            artistValue = titleValue;
        }

        if (subTitleValue == null) {
            CharSequence descriptionTitle = description.o;
            if (descriptionTitle != null) {
                title = String.valueOf(descriptionTitle);
            } else {
                String playerSettingsTitle = null;
                PlayerSettings playerSettings = playerConfig;
                if ((playerSettings != null ? playerSettings.defaultTitle : null) != null) {
                    playerSettingsTitle = playerSettings.defaultTitle;
                }
                title = playerSettingsTitle;
            }
        } else {
            title = subTitleValue;
        }

        if (artistValue != null) {
            PlayerViewModel currentViewModel = viewModel;
            currentViewModel.setArtist(artistValue);
            mediaMetadata.d(MediaMetadataCompat.METADATA_KEY_ARTIST, artistValue);
        }

        if (title != null) {
            PlayerViewModel currentViewModel = viewModel;
            currentViewModel.setTitle(title);
            mediaMetadata.d(MediaMetadataCompat.METADATA_KEY_TITLE, title);
        }

        PlayerViewModel currentViewModel = viewModel;
        CharSequence string = currentViewModel.title.d();
        // fullTitle changes only when both title and artist are non-empty. Podcasts show the title
        // alone, others "Artist - Song".
        if (!(string == null || string.length() == 0)) {
            CharSequence string2 = currentViewModel.artist.d();
            if (!(string2 == null || string2.length() == 0)) {
                currentViewModel.fullTitle.i(currentViewModel.mediaType == MediaType.PODCAST
                        ? currentViewModel.title.d()
                        : (String) currentViewModel.artist.d() + " - " + (String) currentViewModel.title.d());
            }
        }

        if (durationValue != null) {
            mediaMetadata.c(MediaMetadataCompat.METADATA_KEY_DURATION, durationValue);
            PlayerViewModel durationViewModel = viewModel;
            durationViewModel.duration.i(durationValue);
        }

        if (description2 != null) {
            mediaMetadata.d(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, description2);
        }
        Bundle extras3 = description.s;
        mediaMetadata.d(MediaMetadataCompat.METADATA_KEY_ALBUM, extras3 != null ? extras3
                .getString
                        ("be.garvavel.common.mediaplayer.METADATA_MEDIA_DESCRIPTION_TITLE") : null);

        // Only this branch passes the builder straight to setAlbumArt. With an icon URL the
        // builder goes to the artwork listener instead, and a URL of length 0 loads nothing.
        if (albumArt != null) {
            medPlayer.setAlbumArt(mediaMetadata, albumArt);
        } else if (iconUrl != null) {
            MediaMetadataArtworkCallback listener = new MediaMetadataArtworkCallback(medPlayer, mediaMetadata);
            try {
                if (iconUrl.length() > 0) {
                    ArtworkTarget target = new ArtworkTarget(listener);
                    e.c.b.t.d().e(iconUrl).d(target);
                }
            } catch (Exception ex) {
                Log.e("ImageHelper", Log.getStackTraceString(ex));
            }
        }
    }


    /**
     * Fills both art keys with the same bitmap, publishes the metadata and redraws the
     * notification.
     */
    public final void setAlbumArt(MediaMetadataCompat.b_2 mediaMetadata, Bitmap albumArt) {
        mediaMetadata.b(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt);
        mediaMetadata.b(MediaMetadataCompat.METADATA_KEY_ART, albumArt);
        PlayerViewModel currentViewModel = viewModel;
        currentViewModel.artwork.i(albumArt);
        MediaMetadataCompat metadata = mediaMetadata.a();
        MediaSessionCompat mediaSessionCompat = this.mediaSession;
        mediaSessionCompat.a_4.k(metadata);
        MediaSessionCompat mediaSessionCompat2 = this.mediaSession;
        MediaControllerCompat controller = mediaSessionCompat2.b;
        PlaybackStateCompat playbackState = controller.d();
        // The notification is refreshed only once the controller already holds a playback state.
        if (playbackState != null) {
            updateNotification(playbackState);
        }
    }

    /**
     * The notification id 775 is shared by startForeground, notify and cancel here and in
     * onDestroy. It must stay the same in all of them.
     */
    public final void updateNotification(PlaybackStateCompat state) {

        Notification _notification;
        int drawableResId;
        int _stateFinal;
        _stateFinal = state.m;
        MediaSessionCompat mediaSessionCompat = this.mediaSession;
        MediaControllerCompat controller = mediaSessionCompat.b;
        MediaMetadataCompat mediaMetaData = controller.c();

        if (playerConfig != null) {
            PlayerSettings playerSettings = playerConfig;
            drawableResId = playerSettings.notificationIcon;
        } else {
            drawableResId = R.drawable.ic_notification_play;
        }

        if (mediaMetaData != null) {
            MediaDescriptionCompat description = mediaMetaData.b();
            MediaNotificationHelper notificationHelper2 = this.notificationManager;
            MediaSessionCompat mediaSessionCompat2 = this.mediaSession;
            MediaSessionCompat.Token token = mediaSessionCompat2.b();
            MediaSessionCompat mediaSessionCompat3 = this.mediaSession;
            MediaControllerCompat controller2 = mediaSessionCompat3.b;
            PendingIntent sessionActivity = ((MediaControllerCompat.MediaControllerImplApi21) controller2.a_4).a_4
                    .getSessionActivity();
            // The channel is created only on API 26+ and only if missing, so its settings apply
            // once per install.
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

            c.h.c.j_2 build = new c.h.c.j_2(notificationHelper2.service, notificationHelper2.getChannelId());
            c.r.w.a style = new c.r.w.a();
            style.c = token;
            style.b = new int[]{0, 1, 2};
            style.d = MediaButtonReceiver.a(notificationHelper2.service, 1L);
            if (build.m != style) {
                build.m = style;
                style.f(build);
            }
            build.k = false;
            build.l = false;
            build.o = "service";
            build.u.icon = drawableResId;
            build.g = sessionActivity;
            build.e(description.n);
            build.d(description.o);
            build.g(description.q);
            build.u.deleteIntent = MediaButtonReceiver.a(notificationHelper2.service, 1L);
            build.r = 1;
            // Previous appears only when bit 0x10 is set and next only when bit 0x20 is set. The
            // middle button shows play for value 2 and pause for any other value.
            if ((state.q & 0x10L) != 0L) {
                build.a(notificationHelper2.previousAction);
            }
            build.a(state.m == 2 ? notificationHelper2.playAction : notificationHelper2
                    .pauseAction);
            if ((state.q & 0x20L) != 0L) {
                build.a(notificationHelper2.nextAction);
            }
            _notification = build.b();
        } else {
            _notification = null;
        }

        // Values 3 and 6 promote the service to the foreground. Other values only update or remove
        // a notification that is already in the foreground.
        switch (_stateFinal) {
            case 3:
            case 6:
                if (_notification == null) {
                    return;
                }

                // The service starts itself before startForeground, so it keeps running when
                // clients unbind. This happens once, guarded by isForeground.
                if (!this.isForeground) {
                    Context applicationContext = getApplicationContext();
                    Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
                    if (Build.VERSION.SDK_INT >= 26) {
                        c.h.d.a.e_2.a(applicationContext, intent);
                    } else {
                        applicationContext.startService(intent);
                    }
                    startForeground(775, _notification);
                    this.isForeground = true;
                }
                break;
            default:
                // Outside the foreground nothing is posted for these values.
                if (!this.isForeground) {
                    return;
                }

                // Value 0 stops the service, yet a non-null notification is still posted below.
                if (_stateFinal == 0) {
                    stopSelf();
                }

                // Without metadata the notification is removed and the foreground state dropped.
                if (_notification == null) {
                    MediaNotificationHelper mediaNotificationHelper = this.notificationManager;
                    mediaNotificationHelper.notificationManager.cancel(775);
                    stopForeground(true);
                    return;
                }
                break;
        }
        MediaNotificationHelper mediaNotificationHelper = this.notificationManager;
        mediaNotificationHelper.notificationManager.notify(775, _notification);
    }


    // region PlaybackController

    @Override
    public void play() {
        // Podcasts are recorded after 15 s of play and other items after 30 s. pause() cancels the
        // pending task, so a shorter listen is not recorded.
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
        handler.removeCallbacks(recentlyPlayedTask);
    }

    @Override
    public void updatePosition(long progress) {
        Log.d(TAG, "Duration: " + progress);
        MediaDescriptionCompat description = playlist.get(queueIndex).n;
        MediaType mediaType = mediaTypeOf(description.m);

        if (mediaType == MediaType.PODCAST) {
            // 16 keeps every argument, so progress is passed through as the duration while titles
            // fall back to the description.
            updateMetadata(this, null, null, null, progress, false, 16);
        }
    }

    @Override
    public void updatePlaybackState(PlaybackStateCompat playbackState) {
        MediaSessionCompat mediaSessionCompat = this.mediaSession;
        mediaSessionCompat.a_4.f(playbackState);
        updateNotification(playbackState);
    }

    @Override
    public void onPlaybackEnded() {
        Log.d(TAG, "onCompletion");

        MediaDescriptionCompat description = playlist.get(queueIndex).n;
        MediaType mediaType = mediaTypeOf(description.m);

        if (mediaType == MediaType.PODCAST) {

            // Only podcasts react to the end of playback. The controller call depends on whether
            // the item is the last one in playlist.
            if (queueIndex < playlist.size() - 1) {
                MediaSessionCompat mediaSessionCompat = mediaSession;
                MediaControllerCompat controller = mediaSessionCompat.b;
                controller.e().e();
            } else {
                MediaSessionCompat mediaSessionCompat = mediaSession;
                MediaControllerCompat controller = mediaSessionCompat.b;
                controller.e().f();
            }

        }
    }

    // endregion

    @Override
    public void Y(e.b.a.b.h2.a metadata) {
        try {
            Log.d(TAG, "on Metadata");
            MediaBrowserCompat.MediaItem currentItem = playlist.get(queueIndex);
            String mediaId = currentItem.n.m;
            Integer _radioId;

            if (mediaId != null) {
                char[] charArray = new char[]{'_'};
                // Ids are built in e() as prefix + "_" + numeric id. Element 1 of the pieces is
                // parsed as the radio id, so a non-numeric piece throws here and is rethrown.
                _radioId = Integer.parseInt((String) g.p.i_2.j(mediaId,
                        String.valueOf(charArray[0]), false, 0).get(1));
            } else {
                _radioId = null;
            }

            // Only the first metadata entry is examined, and only a non-empty one of this type
            // triggers a lookup.
            e.b.a.b.h2.a.b_2 mediaEntry = metadata.m[0];

            if (mediaEntry instanceof e.b.a.b.h2.l.c_2) {
                String streamData = ((e.b.a.b.h2.l.c_2) mediaEntry).n;
                if (!(streamData == null || streamData.length() == 0)) {
                    Log.d(TAG, "streamData : " + streamData);

                    if (_radioId != null) {
                        String getMediaId2 = currentItem.n.m;
                        MediaType mediaType;

                        if (getMediaId2 != null) {
                            mediaType = mediaTypeOf(getMediaId2);
                        } else {
                            mediaType = null;
                        }

                        // Only radio streams trigger a lookup. Podcasts keep their description
                        // texts.
                        if (mediaType == MediaType.RADIO) {

                            Context _context = getApplicationContext();
                            int _intResId = _radioId;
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

                            if (RadioCache.apiClient == null) {
                                error = new FetchException("No settings could be found");
                            } else {

                                String _currentTitle = g.p.i_2.m(streamData).toString();
                                // With a "£££|…|" suffix, only the text before it is kept.
                                Pattern pattern2 = Pattern.compile("(.*)£££\\|(.*)\\|");
                                Matcher nativeMatcher2 = pattern2.matcher(streamData);
                                if (nativeMatcher2.find(0) && nativeMatcher2.groupCount() + 1 == 3) {
                                    _currentTitle = nativeMatcher2.group(1);
                                }

                                String _partA;
                                String _partB;
                                String streamData1 = _currentTitle;
                                // The text must read "left - right" around " - ". Neither part may
                                // start or end with '-', so "Artist - Song" passes and "- Song"
                                // does not.
                                Pattern sPattern = Pattern.compile("^(.+) - (.+)$");

                                Pattern dashPattern = Pattern.compile("((^-)|(-$))");
                                String _correctedTitle = g.p.i_2.m(streamData1)
                                        .toString();
                                // Everything from the first "£££" onward is dropped before the
                                // separator test.
                                List _intermediateRes = g.p.i_2.j(_correctedTitle, "£££", false, 0);

                                String streamContent = (String) _intermediateRes.get(0);

                                Matcher nativeMatcher = sPattern.matcher(streamContent);
                                boolean _containsSeperator = false;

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

                                    HashMap<String, String> _streamData = new HashMap<>();

                                    // The full original streamData is sent, not the cleaned title.
                                    // "title_cover" matches the keyword setProgramInfo searches
                                    // for.
                                    String _streamDataValueEncoded = URLEncoder
                                            .encode(streamData, "utf-8");
                                    _streamData.put("streamDatas", _streamDataValueEncoded);

                                    _streamData.put("assetFormatKeywords", "title_cover");
                                    SongMetadataCallback _songMetaCallback = new SongMetadataCallback(catalogClient, _listener2);
                                    String resolveUrl = String.format(
                                            "https://api.radio-platform.example/api/v2/radios/%d/titles/resolveCurrent",
                                            Arrays.copyOf(new Object[]{Integer.valueOf(_intResId)}, 1));
                                    catalogClient.execute(new CatalogClient.CatalogRequest(catalogClient, resolveUrl,
                                            _songMetaCallback, _streamData));
                                    // Returns so the error path below runs only when no request
                                    // was sent.
                                    return;
                                }
                                error = new FetchException("Invalid stream data");
                            }
                            // Both failures reset the display through setProgramInfo(null).
                            metadataListener.onError(error);
                        }

                    }

                }

            }
        } catch (Throwable thrown) {
            // Rethrows unchanged, so checked exceptions from parsing or encoding leave this
            // override without being wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        playerAdapter = new ExoPlayerController(this, this, this);
        Intent intent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        PendingIntent pi = PendingIntent.getActivity(this.getApplicationContext(), 0, intent, 0);

        MediaSessionCompat localMediaSession = new MediaSessionCompat(this.getBaseContext(), "MediaPlayerService " +
                "debugging", null, null);
        PlaybackStateCompat.b_2 builder = new PlaybackStateCompat.b_2();
        // 565 = 512 + 32 + 16 + 4 + 1. It includes the 0x10 and 0x20 bits that updateNotification
        // checks for previous and next.
        builder.f = 565L;
        this.stateBuilder = builder;

        PlaybackStateCompat playbackState = builder.a();

        localMediaSession.a_4.f(playbackState);
        localMediaSession.e(this.sessionCallback, null);

        MediaSessionCompat.Token token = localMediaSession.b();
        // The token may be set only once. A second assignment throws, so this block must run once
        // per service instance.
        if (token == null) {
            throw new IllegalArgumentException("Session token may not be null");
        }
        if (this.r_2 != null) {
            throw new IllegalStateException("The session token has already been set");
        }
        this.r_2 = token;
        e_2.d_2 connector = (e_2.d_2) this.m_2;
        connector.this$0.q_2.a(new c.r.f_2(connector, token));
        // This PendingIntent is later read back as the notification's content intent.
        localMediaSession.a_4.e(pi);
        localMediaSession.d(true);
        this.mediaSession = localMediaSession;
        this.notificationManager = new MediaNotificationHelper(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "MediaPlayerService on destroy");

        MediaNotificationHelper mediaNotificationHelper = this.notificationManager;
        // The notification is cancelled before the player is torn down, so no stale controls
        // remain while release waits.
        mediaNotificationHelper.notificationManager.cancel(775);

        ExoPlayerController exoPlayerController = this.playerAdapter;
        v1 player = exoPlayerController.player;
        player.w(false);
        v1 player2 = exoPlayerController.player;
        j1.e_2 listener = exoPlayerController.playerListener;
        player2.i.remove(listener);
        player2.h.remove(listener);
        player2.j.remove(listener);
        player2.k.remove(listener);
        player2.l.remove(listener);
        q listenerSet = player2.e_4.i;
        for (Iterator iterator = listenerSet.d.iterator(); iterator.hasNext(); ) {
            q.c_2 next = (q.c_2) iterator.next();

            if (next.a.equals(listener)) {
                q.b_2 releaseListener = listenerSet.c;
                next.d = true;

                if (next.c) {
                    releaseListener.a(next.a, next.b.b());
                }
                listenerSet.d.remove(next);
            }
        }

        v1 player3 = exoPlayerController.player;
        player3.y();

        // Below API 21 the player's own AudioTrack is released here as well.
        if (g0.a_4 < 21) {
            AudioTrack audioTrack = player3.t_2;
            if (audioTrack != null) {
                audioTrack.release();
                player3.t_2 = null;
            }
        }
        player3.n.a(false);
        w1 streamVolumeManager = player3.p_3;
        w1.c_2 volumeReceiver = streamVolumeManager.e_4;
        // Unregistering may throw if the receiver is already gone. That is logged, and the field
        // is cleared either way.
        if (volumeReceiver != null) {
            try {
                streamVolumeManager.a_4.unregisterReceiver(volumeReceiver);
            } catch (RuntimeException ex) {
                e.b.a.b.m2.r.c("StreamVolumeManager", "Error unregistering stream" +
                        " volume receiver", ex);
            }
            streamVolumeManager.e_4 = null;
        }
        y1 wakeLockManager = player3.q;
        wakeLockManager.d = false;
        wakeLockManager.a();
        z1 wifiLockManager = player3.r_2;
        wifiLockManager.d = false;
        wifiLockManager.a();
        e0 audioFocusManager = player3.o_2;
        audioFocusManager.c = null;
        audioFocusManager.a();

        q0 exoPlayerImpl = player3.e_4;
        String hashCode2 = Integer.toHexString(System.identityHashCode(exoPlayerImpl));

        String deviceInfo = g0.e_4;
        String registeredModules;
        synchronized (t0.class) {
            registeredModules = t0.a;
        }
        Log.i("ExoPlayerImpl", "Release " + hashCode2 + " [" + "ExoPlayerLib/2.14.1" + "] [" + deviceInfo
                + "] [" + registeredModules + "]");

        s0 internalPlayer = exoPlayerImpl.h;
        boolean isReleased;

        synchronized (internalPlayer) {
            // Waits only when K is not yet set and the thread t is alive; otherwise the release
            // counts as done at once.
            if (!internalPlayer.K && internalPlayer.t.isAlive()) {
                ((d0) internalPlayer.s).d(7);
                // The wait is bounded by G ms. remaining is recomputed from the clock after each
                // wakeup, so early wakeups never stretch the total wait. Example: G = 500 and a
                // wakeup after 200 leaves 300 ms.
                long remaining = internalPlayer.G;
                synchronized (internalPlayer) {
                    long deadline = internalPlayer.B.d() + remaining;
                    boolean wasInterrupted = false;
                    while (!internalPlayer.K && remaining > 0L) {
                        try {
                            internalPlayer.B.c();
                            internalPlayer.wait(remaining);
                        } catch (InterruptedException ex) {
                            wasInterrupted = true;
                        }
                        remaining = deadline - internalPlayer.B.d();
                    }
                    // An interrupt is only recorded while waiting and is restored afterwards, so
                    // the caller still sees it but the wait is not cut short.
                    if (wasInterrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
                isReleased = internalPlayer.K;
            } else {
                isReleased = true;
            }
        }
        // Listeners get the extra notice only when the wait ended without K being set.
        if (!isReleased) {
            q playerListeners = exoPlayerImpl.i;
            playerListeners.b(11, e.b.a.b.q.a);
            playerListeners.a();
        }
        exoPlayerImpl.i.c();
        ((d0) exoPlayerImpl.f).a.removeCallbacksAndMessages(null);
        d1 implAnalyticsCollector = exoPlayerImpl.o;
        if (implAnalyticsCollector != null) {
            exoPlayerImpl.q.b(implAnalyticsCollector);
        }
        h1 idleInfo = exoPlayerImpl.z.f(1);
        exoPlayerImpl.z = idleInfo;
        h1 resetInfo = idleInfo.a(idleInfo.b);
        exoPlayerImpl.z = resetInfo;
        resetInfo.q = resetInfo.s;
        exoPlayerImpl.z.r_2 = 0L;
        d1 analyticsCollector = player3.m;
        e1.a eventTime = analyticsCollector.k0();
        analyticsCollector.q.put(1036, eventTime);
        q collectorListeners = analyticsCollector.r_2;
        a0 event = new a0(eventTime);
        d0 messageHandler = (d0) collectorListeners.b;
        d0.b_2 obtainMessage = d0.c();
        obtainMessage.a = messageHandler.a.obtainMessage(1, 1036, 0, event);
        obtainMessage.b();
        Surface surface = player3.v;
        if (surface != null) {
            surface.release();
            player3.v = null;
        }
        if (player3.G) {
            throw null;
        }
        player3.D = Collections.emptyList();
        player3.H = true;
        // The session is deactivated and released last, after the player no longer emits events.
        this.stopForeground(true);
        MediaSessionCompat mediaSessionCompat = this.mediaSession;
        mediaSessionCompat.d(false);
        mediaSessionCompat.a_4.a();
    }

    @Override
    public void h(String parentId, e_2.h_2<List<MediaBrowserCompat.MediaItem>> result) {
        result.a();
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");

        // With START_STICKY the system may restart the service with a null intent. That case is
        // ignored.
        if (startIntent != null) {
            MediaSessionCompat session = this.mediaSession;
            String str = "android.intent.action.MEDIA_BUTTON";
            // Only media-button intents carrying a key event are forwarded to the session
            // controller.
            if (session != null && str.equals(startIntent.getAction()) && startIntent.hasExtra("android.intent" +
                    ".extra.KEY_EVENT")) {

                KeyEvent event = (KeyEvent) startIntent.getParcelableExtra("android.intent" +
                        ".extra.KEY_EVENT");
                MediaControllerCompat mController = session.b;
                mController.a(event);
            }
        }

        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d(TAG, "onTaskRemoved MediaPlayerService");
        // Swiping the task away stops the service even during playback.
        stopSelf();
    }

    /**
     * The unchecked cast lets a checked Throwable be thrown without declaring it. The return type
     * only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final class SessionCallback extends MediaSessionCompat.a {

        @Override
        public void j() {
            log("CLICK STOP");
            playerAdapter.stop();
        }

        @Override
        public void h() {

            List<MediaBrowserCompat.MediaItem> list = playlist;
            // Moves only when a next item exists. Clearing currentMediaId makes d() prepare the
            // new item before playing.
            if (!list.isEmpty() && queueIndex < list.size() - 1) {
                queueIndex++;
                currentMediaId = null;
                d();
            }
        }

        @Override
        public void i() {

            List<MediaBrowserCompat.MediaItem> list = playlist;

            if (!list.isEmpty()) {
                if (queueIndex > 0) {
                    queueIndex--;
                    currentMediaId = null;
                    d();
                }
            }
        }

        @Override
        public void c() {
            log("CLICK PAUSE");
            ExoPlayerController exoPlayerController = playerAdapter;
            v1 player = exoPlayerController.player;
            player.t(false);
            // The state is pushed only if the player was in state 3, so pausing an idle player
            // changes nothing.
            if (player.p() == 3) {
                exoPlayerController.setPlaybackState(2);
            }
        }

        @Override
        public void g(long position) {
            v1 player = playerAdapter.player;
            // Seeks within the current window, keeping the same item.
            player.r(player.h(), position);
        }

        @Override
        public void f() {
            log("onPrepare mediaSessionCallback");

            if (!isQueueValid()) {
                return;
            }

            try {

                // 15 discards all four values and keeps resetTitles true, so the view model's
                // media type, title and subtitle are reloaded from the new item.
                updateMetadata(MediaPlayerService.this, null, null, null, null, true, 15);

                MediaDescriptionCompat description = playlist.get(queueIndex).n;
                String str = description.m;

                // Re-preparing the item already loaded is skipped, so repeated calls do not
                // restart the stream. An item without a URI is skipped as well.
                if (str != null && !Objects.equals(str, currentMediaId)) {
                    Uri uri = description.t;
                    if (uri != null) {
                        currentMediaId = str;
                        preparePlayer(str, uri);
                    }
                }

            } catch (Exception ex) {
                // Prepare errors are logged without the exception and do not reach the caller.
                Log.e(TAG, "Error during media prepare");
            }
        }

        @Override
        public void e(String mediaId, Bundle extras) {

            log("on play from media Id");

            // The whole playlist is rebuilt from cachedMedias on every call, so earlier queue
            // contents are discarded.
            List<? extends MediaItem2> cachedMedias = PlayerViewModel.cachedMedias;
            ArrayList<MediaBrowserCompat.MediaItem> destination = new ArrayList<>();

            for (MediaItem2 media : cachedMedias) {
                PlayerSettings playerSettings = playerConfig;
                Bitmap bitmap;
                if (playerSettings == null || (bitmap = playerSettings.cover) == null) {
                    bitmap = BitmapFactory.decodeResource(Resources.getSystem(), R.drawable
                            .ic_visuel_radio);
                }

                MediaType assetType = media.getMediaType();
                int id = media.getId();
                String itemId = assetType.prefix + "_" + String.valueOf(id);
                String title = media.getTitle();
                String subtitle = media.getSubtitle();
                String itemDescription = media.getTitle();
                Uri mediaUri = Uri.parse(media.getStreamUrl());

                String defaultValue;
                if (media.getSubtitle() != null) {
                    defaultValue = String.valueOf(media.getSubtitle());
                } else {
                    PlayerSettings playerSettings2 = playerConfig;
                    if ((playerSettings2 != null ? playerSettings2.defaultTitle : null) != null) {
                        defaultValue = playerSettings2.defaultTitle;
                    } else {
                        defaultValue = "";
                    }
                }

                MediaType itemType = mediaTypeOf(media.getMediaId());
                Bundle itemExtras;
                // Radio items carry only the title extra. The others also carry a subtitle: media
                // subtitle, else defaultTitle, else "".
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

                Image image = media.getImage(500);
                Uri iconUri;
                if ((image != null ? image.path : null) != null) {
                    iconUri = Uri.parse(image.path);
                    // A usable image path replaces the bundled bitmap, so artwork is then loaded
                    // from the URI.
                    bitmap = null;
                } else {
                    iconUri = null;
                }

                MediaDescriptionCompat descriptionCompat = new MediaDescriptionCompat(itemId, title, subtitle,
                        itemDescription, bitmap, iconUri, itemExtras, mediaUri);
                destination.add(new MediaBrowserCompat.MediaItem(descriptionCompat, 2));
            }

            playlist = new ArrayList<>(destination);
            if (!isQueueValid()) {
                return;
            }

            for (MediaBrowserCompat.MediaItem mediaItem : playlist) {

                // The first item whose id equals mediaId becomes current and is only prepared, not
                // played. With no match, queueIndex is left as it was.
                if (mediaItem.n.m == null || !Objects.equals(mediaItem.n.m, mediaId)) {
                    continue;
                }

                queueIndex = playlist.indexOf(mediaItem);
                f();
                break;
            }
        }

        @Override
        public void d() {
            log("on play");

            if (!this.isQueueValid()) {
                return;
            }

            String mediaId = currentMediaId;
            ExoPlayerController exoPlayerController;

            // A loaded podcast resumes from its position, while any other loaded item goes through
            // play(). With nothing loaded, the current item is prepared first.
            if (mediaId != null) {
                MediaType mediaType = mediaTypeOf(mediaId);
                boolean _isPodcast = mediaType == MediaType.PODCAST;
                exoPlayerController = playerAdapter;
                if (_isPodcast) {
                    exoPlayerController.resume();
                    return;
                }
            } else {
                f();
                exoPlayerController = playerAdapter;
            }

            exoPlayerController.play();
        }

        public final boolean isQueueValid() {
            // -1 marks no selection. Both checks guard the playlist.get calls in f() and
            // updateMetadata.
            return queueIndex != -1 && !playlist.isEmpty();
        }

        public final void preparePlayer(String mediaId, Uri uri) {

            MediaType mediaType = mediaTypeOf(mediaId);
            boolean _isPodcast = false;
            f0 _mediaSource;

            // The switch uses ordinals, so reordering MediaType changes which branch a type takes.
            // Types other than 0 and 2 get no source, and the player is left untouched.
            switch (mediaType.ordinal()) {
                case 0:
                    String userAgent;
                    if (playerConfig == null) {
                        userAgent = "DefaultUserAgent";
                    } else {
                        PlayerSettings playerSettings = playerConfig;
                        userAgent = playerSettings.userAgent;
                    }
                    Context applicationContext = MediaPlayerService.this.getApplicationContext();
                    String userReference = PreferencesManager.INSTANCE.getUserReference(applicationContext);
                    String language = Locale.getDefault().toLanguageTag();
                    // userReference is sent both as userref and as deviceId. Example: query "x=1"
                    // becomes "x=1&accept-language=fr-BE&userref=U&deviceId=U&culture=fr-BE".
                    String requestParams = "accept-language=" + language + "&userref=" + userReference
                            + "&deviceId=" + userReference + "&culture=" + language;
                    String query = uri.getQuery();
                    String newQuery = !(query == null || query.length() == 0) ? query + "&" + requestParams
                            : requestParams;
                    Uri.Builder newUri = new Uri.Builder();
                    newUri.encodedAuthority(uri.getAuthority());
                    newUri.scheme(uri.getScheme());
                    newUri.path(uri.getPath());
                    newUri.query(newQuery);
                    newUri.fragment(uri.getFragment());
                    Uri uRi = newUri.build();

                    _mediaSource = createMediaSource(new r(applicationContext, userAgent), uRi);
                    break;

                case 2:
                    Context appContext = MediaPlayerService.this.getApplicationContext();
                    _mediaSource = createMediaSource(new r(appContext), uri);
                    break;

                default:
                    _mediaSource = null;
            }

            if (mediaType == MediaType.PODCAST) {
                _isPodcast = true;
            }

            if (_mediaSource != null) {
                ExoPlayerController exoPlayerController = MediaPlayerService.this.playerAdapter;
                // The progress tracker is stopped before the source is swapped, so it never
                // reports on the old item.
                exoPlayerController.progressTracker.stop();
                exoPlayerController.mediaSource = _mediaSource;
                exoPlayerController.isPodcast = _isPodcast;
                v1 player = exoPlayerController.player;

                if (exoPlayerController.audioAttributes != null) {
                    exoPlayerController.audioAttributes = new o(2, 0, 1, 1, null);
                }

                o playerAudioAttributes = exoPlayerController.audioAttributes;
                if (playerAudioAttributes != null) {
                    player.y();

                    if (!player.H) {
                        if (!g0.a(player.A, playerAudioAttributes)) {
                            player.A = playerAudioAttributes;
                            player.s(1, 3, playerAudioAttributes);
                            player.p_3.c(g0.s(playerAudioAttributes.c));
                            player.m.m(playerAudioAttributes);
                            for (e.b.a.b.b2.r audioListener : player.i) {
                                audioListener.m(playerAudioAttributes);
                            }
                        }

                        player.o_2.c(null);
                        boolean _getPlayWhenReady = player.n();
                        int _audioFocusState = player.o_2.e(_getPlayWhenReady, player.p());
                        player.x(_getPlayWhenReady, _audioFocusState, v1
                                .o(_getPlayWhenReady, _audioFocusState));
                    }
                }

                player.y();
                q0 imple = player.e_4;
                imple.t(Collections.singletonList(_mediaSource), true);
                player.q();
                player.t(true);
            }
        }

        private f0 createMediaSource(r dataSourceFactory, Uri uri) {
            f0 _mediaSource;

            e.b.a.b.f2.f_2 extractorsFactory = new e.b.a.b.f2.f_2();
            e.b.a.b.i2.j_2 extractorFactory = new e.b.a.b.i2.j_2(extractorsFactory);
            t drmProviderManager = new t();
            e.b.a.b.l2.t loadErrorPolicy = new e.b.a.b.l2.t();

            z0.c_2 cb = new z0.c_2();
            cb.b = uri;

            z0 mediaItem = cb.a();
            // The item built above must carry its local configuration, because the DRM lookup
            // reads it.
            Objects.requireNonNull(mediaItem.b);
            z0.g_2 pb = mediaItem.b;
            z0.e_2 drmConfiguration = pb.c;
            y drmProvider;

            // A DRM provider is built only for items with a DRM configuration on API 18+. It is
            // reused while that configuration stays equal.
            if (drmConfiguration != null && g0.a_4 >= 18) {
                synchronized (drmProviderManager.a_4) {

                    if (!g0.a(drmConfiguration, drmProviderManager.b)) {
                        drmProviderManager.b = drmConfiguration;
                        drmProviderManager.c = drmProviderManager.a(drmConfiguration);
                    }

                    drmProvider = drmProviderManager.c;
                    Objects.requireNonNull(drmProvider);
                }

            } else {
                drmProvider = y.a_4;
            }
            _mediaSource = new f0(mediaItem, dataSourceFactory, extractorFactory, drmProvider, loadErrorPolicy, 1048576,
                    null);
            return _mediaSource;
        }

        private void log(String value) {
            Log.d(TAG, value);
        }
    }

    public final class RecentlyPlayedTask implements Runnable {
        @Override
        public void run() {
            // Only items found in cachedMedias as a Podcast are recorded. Radio ids pass through
            // without effect.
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
                    ArrayList recentlyPlayed = preferencesManager.getRecentlyPlayed(applicationContext);
                    g.h.c_2.d(recentlyPlayed, new MediaComparator(podcast));
                    // The podcast goes to index 0 after the list is passed through g.h.c_2.d with
                    // a MediaComparator for it.
                    recentlyPlayed.add(0, podcast);
                    // Keeps at most the ten latest podcasts
                    while (recentlyPlayed.size() > 10) {
                        if (recentlyPlayed.isEmpty()) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        // The tail is the oldest entry, since new podcasts go in at index 0. An
                        // 11-entry list loses its last element.
                        recentlyPlayed.remove(recentlyPlayed.size() - 1);
                    }
                    preferencesManager.setRecentlyPlayed(applicationContext, recentlyPlayed, null);
                }
            }
        }
    }
}
