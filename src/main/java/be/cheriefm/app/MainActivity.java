/*
 * Supplies the station's catalog and player settings to BaseRadioActivity and wires the row of tab
 * buttons. Each button navigates the host's controller to one top-level screen through open.
 * IMAGE_KEYWORD is passed to both settings objects, so the list images and the player use the same
 * format keyword.
 */
package be.cheriefm.app;

import android.os.Bundle;

import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import app.data.cache.MediaSourceSettings;
import app.media.playback.PlayerSettings;
import app.network.UserAgents;
import app.player.viewmodel.BaseRadioActivity;

/**
 * The launcher: the radio player with this station's catalog and player settings, around the
 * navigation host that shows the screens.
 */
public class MainActivity extends BaseRadioActivity {
    /** The station's masterbrand in the catalog. */
    public static final int MASTERBRAND_ID = 1;
    /** The asset format keyword of the list images. */
    public static final String IMAGE_KEYWORD = "square";

    @Override
    public MediaSourceSettings getSettings() {
        // Each call returns a new settings object built from the two constants.
        return new MediaSourceSettings(MASTERBRAND_ID, IMAGE_KEYWORD);
    }

    @Override
    public PlayerSettings getPlayer() {
        // The user agent is built from this activity's package info each time the method is
        // called.
        return new PlayerSettings(getString(R.string.default_artist), getString(R.string.default_title),
                getString(R.string.app_name), null, UserAgents.build(this), R.drawable.ic_logo_mini, IMAGE_KEYWORD);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tab_home).setOnClickListener(button -> open(R.id.homeFragment));
        findViewById(R.id.tab_radios).setOnClickListener(button -> open(R.id.radiosFragment));
        findViewById(R.id.tab_podcasts).setOnClickListener(button -> open(R.id.podcastsFragment));
    }

    /** Opens one of the screens of the row of buttons, above home, where back returns. */
    private void open(int destination) {
        // Pops the back stack down to home while keeping home itself, then pushes the destination
        // unless it is already on top. Opening home therefore leaves just home on the stack.
        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(destination, null,
                new NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.homeFragment, false).build());
    }
}
