/*
 * Builds the notification actions a media playback service needs and prepares its notification
 * manager. Each of the four actions pairs an icon and a localized label with a PendingIntent from
 * MediaButtonReceiver, so a tap is delivered to the service as a media-button event for that
 * PlaybackStateCompat action. Creating the helper also removes any notifications the app has
 * already posted. getChannelId derives the notification channel id from the running package name.
 */
package app.media.notification

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat

import androidx.media.session.MediaButtonReceiver

import be.cheriefm.app.R

import androidx.core.app.NotificationCompat

class MediaNotificationHelper(val service: Service) {

    @JvmField
    val notificationManager: NotificationManager
    /**
     * The PendingIntent carries PlaybackStateCompat.ACTION_PLAY, so the service handles this tap
     * in the same way as a hardware play button.
     */
    @JvmField val playAction: NotificationCompat.Action = NotificationCompat.Action(R.drawable.ic_notification_play,
            service.getString(R.string.notification_play),
            MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_PLAY))
    @JvmField val pauseAction: NotificationCompat.Action = NotificationCompat.Action(R.drawable.ic_notification_pause,
            service.getString(R.string.notification_pause),
            MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_PAUSE))
    @JvmField val nextAction: NotificationCompat.Action = NotificationCompat.Action(R.drawable.ic_notification_next,
            service.getString(R.string.notification_skip_to_next),
            MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
    @JvmField val previousAction: NotificationCompat.Action = NotificationCompat.Action(R.drawable.ic_notification_previous,
            service.getString(R.string.notification_skip_to_previous),
            MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))

    companion object {
        @JvmField
        val TAG = "a"
    }


    init {
        // Runs when the helper is constructed, so any notification the app left from an earlier
        // run is removed before new ones are posted.
        notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    /**
     * For a package named com.example, this returns "com.example.mediaplayer.channel".
     */
    fun getChannelId(): String = service.packageName + ".mediaplayer.channel"
}
