/*
 * Wraps a SimpleExoPlayer that plays one media source, and keeps audio focus, a Wi-Fi lock and the
 * reported PlaybackStateCompat in step with it. play() loads the source and asks for focus. Only
 * when focus is granted does it start the player, report STATE_PLAYING to the PlaybackController
 * and take the Wi-Fi lock. pause() and stop() undo the player and lock steps. The inner
 * AudioFocusHandler lowers the volume, pauses, or restarts playback through play() or resume() as
 * focus changes, and it shares the pausedByFocusLoss and resumeOnFocusGain flags with those
 * methods. positionUpdater, once posted on the main-thread handler, refreshes the reported
 * position every second.
 */
package app.media.playback

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

import java.util.Collections

/**
 * playbackStateListener receives every PlaybackStateCompat built by updatePlaybackState.
 */
class ExoPlayerController(val context: Context, @JvmField val metadataListener: MetadataOutput, @JvmField val playbackStateListener: PlaybackController) {
    lateinit var player: SimpleExoPlayer

    var audioManager: AudioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    var audioFocusHandler = AudioFocusHandler()

    /**
     * Created once in high-performance mode, it is held only from a successful play() or resume()
     * until pause(), so Wi-Fi stays awake while the stream is playing.
     */
    var wifiLock: WifiManager.WifiLock? = (context.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager).createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "app_lock")

    /**
     * A later AUDIOFOCUS_GAIN restarts playback only while this is true; permanent loss clears it.
     * play() and resume() also set it when focus is not granted at once.
     */
    var pausedByFocusLoss = false
    /**
     * When a paused-by-focus-loss player regains focus, true calls resume(), which keeps the
     * loaded media and position; false calls play(), which reloads the source first.
     */
    var resumeOnFocusGain = false

    @JvmField var audioAttributes: com.google.android.exoplayer2.audio.AudioAttributes = com.google.android.exoplayer2.audio.AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build()

    @JvmField var mediaSource: MediaSource? = null

    @JvmField var eventListener: Player.Listener


    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())


    /**
     * Each run reports the player's current state with a fresh position, then reschedules itself
     * 1000 ms later. Once posted, it repeats until it is removed with handler.removeCallbacks.
     */
    @JvmField
    val positionUpdater: Runnable = object : Runnable {
        override fun run() {
            updatePlaybackState(player.playbackState)
            handler.postDelayed(this, 1000)
        }
    }

    init {
        player = SimpleExoPlayer.Builder(context).build()

        // The listener is given this controller, so player events can reach the controller's
        // methods and state.
        val playerEventListener = PlayerEventListener(this)
        eventListener = playerEventListener

        player.addListener(playerEventListener)
    }

    /**
     * Does nothing while mediaSource is null. Because resetPosition is true and play() calls this
     * every time, each play() reloads the source from its default position.
     */
    fun prepareSource() {
        mediaSource?.let {
            val sources = Collections.singletonList(it)
            player.setMediaSources(sources, true)
            player.prepare()
        }
    }

    /**
     * Keeps the player prepared and only clears playWhenReady. Any exception from releasing the
     * Wi-Fi lock is swallowed, so pausing itself always completes.
     */
    fun pause() {
        player.playWhenReady = false
        try {
            wifiLock?.let {
                if (it.isHeld) {
                    it.release()
                }
            }
        } catch (e: Exception) {}
    }

    /**
     * Calls pause() first so the Wi-Fi lock is released, then stops the player, then reports
     * STATE_STOPPED.
     */
    fun stop() {
        pause()
        player.stop()
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
    }

    @SuppressLint("SupportAnnotationUsage")
    @PlaybackStateCompat.State
    fun updatePlaybackState(@PlaybackStateCompat.State state: Int) {
        // ExoPlayer reports a non-positive duration when the length is unknown, as with a live
        // stream, so the position is reported as 0 then.
        val playbackPosition = if (player.duration > 0) player.currentPosition else 0L

        val customActions = ArrayList<PlaybackStateCompat.CustomAction>()

        // Bit masks of PlaybackStateCompat.ACTION_* flags offered in each state
        val availableActions = when (state) {
            PlaybackStateCompat.STATE_STOPPED -> 3126L
            PlaybackStateCompat.STATE_PAUSED -> 3125L
            PlaybackStateCompat.STATE_PLAYING -> 3379L
            else -> 3639L
        }

        // elapsedRealtime is the clock PlaybackStateCompat uses, so clients can estimate the
        // current position as position plus speed times the time since updateTime.
        val updateTime = SystemClock.elapsedRealtime()
        val playbackSpeed = 1f
        // -1 marks that no queue item is active.
        val activeQueueItemId = -1L
        val errorMessage: CharSequence? = null

        val playbackState = PlaybackStateCompat.Builder().setState(state, playbackPosition, playbackSpeed, updateTime)
                .setActions(availableActions).setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, errorMessage).setActiveQueueItemId(activeQueueItemId).build()

        // This is the only place a built state leaves the controller.
        playbackStateListener.updatePlaybackState(playbackState)
    }

    fun play() {
        // The source is loaded before focus is requested, so it is already prepared when a delayed
        // focus grant later starts it.
        prepareSource()

        // Without focus now, a delayed grant arrives later as AUDIOFOCUS_GAIN, which starts it.
        if (!audioFocusHandler.requestFocus()) { pausedByFocusLoss = true; return }

        player.playWhenReady = true
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)

        // The isHeld check keeps the lock from being acquired twice, because WifiLock counts
        // references by default and one release() would then leave it held.
        wifiLock?.let {
            if (!it.isHeld) {
                it.acquire()
            }
        }

    }

    /**
     * Does the same as play() but skips prepareSource(), so the player continues with its current
     * media and position.
     */
    fun resume() {
        if (!audioFocusHandler.requestFocus()) { pausedByFocusLoss = true; return }

        player.playWhenReady = true
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)

        wifiLock?.let {
            if (!it.isHeld) {
                it.acquire()
            }
        }
    }

    /**
     * Declared as an inner class so focus callbacks can reach the player, the shared flags,
     * pause(), play() and resume().
     */
    inner class AudioFocusHandler : AudioManager.OnAudioFocusChangeListener {
        lateinit var focusRequest: AudioFocusRequest

        /**
         * On API 26 and above, one AudioFocusRequest is built ahead of time. Because it accepts a
         * delayed gain, a request can come back as AUDIOFOCUS_REQUEST_DELAYED, and the grant
         * arrives later as AUDIOFOCUS_GAIN. setWillPauseWhenDucked(true) stops the system from
         * ducking on its own, so ducking reaches onAudioFocusChange.
         */
        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val playbackAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                val fr = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(playbackAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(this)
                        .build()

                focusRequest = fr
            }
        }

        /**
         * Returns true only for AUDIOFOCUS_REQUEST_GRANTED; a delayed or failed request returns
         * false. Below API 26 focusRequest is never initialised, and the version check keeps that
         * branch from reading it.
         */
        fun requestFocus(): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Request audio focus for playback, this registers the afChangeListener
                val result: Int = audioManager.requestAudioFocus(focusRequest)

                Log.e(TAG, "request audio Focus  : $result")

                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    return true
                }
            } else {
                // use old focus
                val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)
                Log.e(TAG, "request audio Focus (old) : $result")

                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    return true
                }
            }

            return false
        }

        override fun onAudioFocusChange(focusChange: Int) {
            Log.e(TAG, "audioFocusChange $focusChange")

            // A duckable loss lowers the volume to 0.2 without pausing; the next AUDIOFOCUS_GAIN
            // restores it to 1.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                player.volume = 0.2f
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT")
                // The player is marked for restart only if it was actually playing, so a
                // user-paused player stays paused when focus returns.
                if (player.playWhenReady) {
                    Log.d(TAG, "playWhenReady is true")
                    pausedByFocusLoss = true
                    pause()
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // A permanent loss clears the flag, so a later gain does not restart playback.
                pausedByFocusLoss = false
                pause()
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                Log.d(TAG, "AUDIOFOCUS_GAIN")
                if ((pausedByFocusLoss)) {
                    // Playback is restarted only if it is not already running, which avoids
                    // reloading the source over active playback.
                    if (!player.playWhenReady) {
                        // Restart stream ...
                        if(resumeOnFocusGain) {
                            Log.d(TAG, "resume")
                            resume()
                        } else {
                            Log.d(TAG, "Play")
                            play()
                        }
                    }
                    // The flag is cleared even when no restart was needed, so a later gain cannot
                    // restart the player unexpectedly.
                    pausedByFocusLoss = false
                }
                player.volume = 1f
            }
        }
    }



    companion object {
        @JvmField
        val TAG = "e"
    }
}
