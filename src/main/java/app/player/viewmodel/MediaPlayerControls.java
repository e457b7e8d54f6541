/*
 * Transport commands the view model can issue; BaseRadioActivity implements them by forwarding to
 * the session's transport controls.
 */
package app.player.viewmodel;

import app.catalog.model.MediaItem2;

public interface MediaPlayerControls {

   void play();
   void pause();
   void stop();

   void seekTo(long position);
   void playMedia(MediaItem2 media);
}
