/*
 * Drives MainActivity through its screens on a phone-sized window with tabs, card taps and back
 * presses, while a catalog server and the media service run. startHost starts both before any
 * test. Each test calls startApp itself, so it can change the environment first, as the offline
 * test does with connectivity. Assertions read the navigation destination, the lists' adapters and
 * item counts, the player views, the shared PlayerViewModel and the requests the catalog server
 * recorded. stopApp takes the activity down only if the test left its controller set.
 */
package be.cheriefm.app;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import app.player.viewmodel.PlayerViewModel;
import app.ui.media.adapter.HorizontalCardAdapter;
import app.ui.media.adapter.HorizontalPlaceholderAdapter;
import app.ui.media.adapter.NoMediaAdapter;
import app.ui.media.adapter.VerticalCardAdapter;
import app.ui.media.holder.MediaViewHolder;
import app.ui.media.list.HorizonMediaListFragment;
import app.ui.media.list.VerticalMediaListFragment;
import be.garvavel.common.api.model.Podcast;
import be.garvavel.common.api.model.Radio;
import be.garvavel.common.mediaplayer.service.MediaPlayerService;
import stubs.catalog.CatalogServer;

import static be.cheriefm.app.PlaybackJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens as a user goes through them on a phone, with their lists from the catalog stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ScreensTest {
    private CatalogServer catalog;
    private MediaPlayerService service;
    /**
     * Set by startApp and read by stopApp; a test that sets it back to null keeps the activity
     * from being paused, stopped and destroyed.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startHost() throws IOException {
        catalog = AppHost.startCatalog();
        service = AppHost.bindMediaService();
    }

    @After
    public void stopApp() {
        // Stays null for a test that never started the app.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        service.onDestroy();
        AppHost.stopCatalog(catalog);
    }

    private void startApp() {
        // setup() takes the activity through create, start and resume, and AppHost.idle then runs
        // before any view is read.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AppHost.idle();
    }

    private NavController navigation() {
        // Finds the controller of the nav_host_fragment container; tests compare its current
        // destination with screen ids.
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    @Test
    public void aCategoryTapOpensThatCategorysPodcasts() {
        startApp();
        // From the podcasts tab, the first card of the category list opens that category.
        activity.findViewById(R.id.tab_podcasts).performClick();
        AppHost.idle();
        Start.tapFirstCard(activity, R.id.fragment_category_podcast_podcast);
        AppHost.idle();

        assertEquals(R.id.podcastCategoryFragment, navigation().getCurrentDestination().getId());
        RecyclerView podcasts = Start.findList(activity.findViewById(R.id.fragment_category_podcast_category_podcast));
        assertTrue(podcasts.getAdapter() instanceof VerticalCardAdapter);
        // Two podcasts are expected in that category.
        assertEquals(2, podcasts.getAdapter().getItemCount());
        boolean asked = false;
        // Walks all recorded requests; one must ask for podcasts filtered by categoryId 10, the
        // category behind the first card.
        for (CatalogServer.Request request : catalog.requests()) {
            asked |= request.path.equals("/api/v2/podcasts") && "10".equals(request.query.get("categoryId"));
        }
        assertTrue("the category's podcasts are asked for", asked);
    }

    @Test
    public void offlineTheLoadFailsAndBackOnlineTheRadiosAreSubscribedUntilTheyHaveLoaded() {
        ConnectivityManager connectivity = org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        // Connectivity reports no network before startApp, so the app's first load runs offline
        // and is expected to fail.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        startApp();
        waitUntil(() -> activity.controllerHolder != null);
        assertEquals(true, activity.playerViewModel.isLoadFailed.getValue());
        // Clearing the static config lets the non-null check below show that it was fetched again.
        MediaPlayerService.playerConfig = null;

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every registered network callback is told a network is available, as the platform would
        // report on reconnection.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // Only the subscribing branch of playMedia clears the flag, after it refreshes the config.
        waitUntil(() -> Boolean.FALSE.equals(activity.playerViewModel.isLoadFailed.getValue()));
        assertTrue(MediaPlayerService.playerConfig != null);
        assertEquals(true, activity.playerViewModel.isVisible.getValue());

        // Once the "radio" children have loaded, a network return does not subscribe again.
        waitUntil(() -> Boolean.TRUE.equals(activity.playerViewModel.isSeeking.getValue()));
        // The config is cleared again; if it is still null after the next reconnection, no new
        // subscription took place.
        MediaPlayerService.playerConfig = null;
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        AppHost.idle();
        assertNull(MediaPlayerService.playerConfig);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {MediaSessionShadows.Session.class, MediaSessionShadows.Controller.class,
            MediaSessionShadows.Transport.class})
    public void thePlayerShowsAPodcastsSeekBarAndTimesAndARadiosCover() {
        startApp();
        PlayerViewModel player = activity.playerViewModel;
        // Opens the first podcast of the first category, then waits until the view model has both
        // a duration and art before opening the player.
        activity.findViewById(R.id.tab_podcasts).performClick();
        AppHost.idle();
        Start.tapFirstCard(activity, R.id.fragment_category_podcast_podcast);
        AppHost.idle();
        Start.tapFirstCard(activity, R.id.fragment_category_podcast_category_podcast);
        waitUntil(() -> player.durationMs.getValue() != null && player.albumArt.getValue() != null);
        Start.openPlayer(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.podcast_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.radio_group).getVisibility());
        long duration = player.durationMs.getValue();
        // The seek bar's range is the duration in milliseconds, and the label shows it in seconds
        // through formatElapsedTime; for example, 125000 ms gives 02:05.
        assertEquals((int) duration, ((SeekBar) activity.findViewById(R.id.seek_bar)).getMax());
        assertEquals(DateUtils.formatElapsedTime(duration / 1000),
                ((TextView) activity.findViewById(R.id.player_duration)).getText().toString());

        // Playing a radio switches the player from the podcast group to the radio group.
        activity.findViewById(R.id.tab_radios).performClick();
        AppHost.idle();
        Start.tapFirstCard(activity, R.id.fragment_radios);
        // The song's cover from resolveCurrent is the 600-pixel one.
        waitUntil(() -> player.albumArt.getValue().getWidth() == 600);
        Start.openPlayer(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.podcast_group).getVisibility());
        // The ImageSwitcher's visible view must show the same bitmap instance the view model
        // holds.
        ImageView cover = (ImageView) ((ImageSwitcher) activity.findViewById(R.id.cover)).getCurrentView();
        assertSame(player.albumArt.getValue(), ((BitmapDrawable) cover.getDrawable()).getBitmap());
    }

    @Test
    public void theBarsBackButtonGoesUpAndBackAtTheRootSendsTheUserHome() {
        startApp();
        activity.findViewById(R.id.tab_podcasts).performClick();
        AppHost.idle();
        Start.tapFirstCard(activity, R.id.fragment_category_podcast_podcast);
        AppHost.idle();
        // The category screen is the nav host's primary navigation fragment, and its left arrow
        // lies inside that fragment's own view.
        View category = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        category.findViewById(R.id.image_navigation_left).performClick();
        AppHost.idle();
        assertEquals(R.id.podcastsFragment, navigation().getCurrentDestination().getId());

        // At the root of the home tab, back pops nothing: it starts the home intent, and the
        // destination stays home.
        activity.findViewById(R.id.tab_home).performClick();
        AppHost.idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(R.id.homeFragment, navigation().getCurrentDestination().getId());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xhdpi")
    public void aVerticalListFitsAsManyColumnsAsTheWindowWidthAllows() {
        startApp();
        activity.findViewById(R.id.tab_radios).performClick();
        AppHost.idle();
        // At xhdpi, 800dp is 1600 pixels. Three columns take 3×500 + 2×15 = 1530 pixels and four
        // would take 2045, so three fit.
        RecyclerView radios = Start.findList(activity.findViewById(R.id.fragment_radios));
        // 1600 pixels across, cards of 500 and 15 between them.
        assertEquals(3, ((GridLayoutManager) radios.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aListShowsPlaceholdersWhileLoadingThenItsCardsOrNoMediaWhenEmpty() {
        startApp();
        // With no recent media, the list is expected to show a single no-media row.
        RecyclerView recent = Start.findList(activity.findViewById(R.id.fragment_recent));
        assertTrue(recent.getAdapter() instanceof NoMediaAdapter);
        assertEquals(1, recent.getAdapter().getItemCount());

        // A horizontal "lastPodcasts" list is added by hand so it can be checked right after
        // commitNow, before its data arrives: ten placeholders first, then six cards once loaded.
        HorizonMediaListFragment list = new HorizonMediaListFragment();
        list.setArguments(arguments("lastPodcasts"));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView podcasts = list.binding.recyclerView;
        assertTrue(podcasts.getAdapter() instanceof HorizontalPlaceholderAdapter);
        assertEquals(10, podcasts.getAdapter().getItemCount());
        waitUntil(() -> podcasts.getAdapter() instanceof HorizontalCardAdapter);
        assertEquals(6, podcasts.getAdapter().getItemCount());
    }

    @Test
    public void aRecycledCardDropsTheSubtitleOfItsLastItem() {
        startApp();
        // A podcast and a radio are bound in turn to one holder, the way recycling reuses it.
        Podcast podcast = new Podcast(501, "u", "News", new Date(), "Morning", 10);
        Radio radio = new Radio(1, false, "u", "Radio One", "radio-one", 1, null, 0);
        HorizontalCardAdapter adapter = new HorizontalCardAdapter(Arrays.asList(podcast, radio), item -> { });
        MediaViewHolder holder = (MediaViewHolder) adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("News", holder.subtitleView.getText().toString());
        // Rebinding to the radio must clear the podcast's subtitle text instead of keeping it.
        adapter.bindViewHolder(holder, 1);
        assertEquals("", holder.subtitleView.getText().toString());
    }

    @Test
    public void anUnknownListTypeIsRefused() {
        startApp();
        VerticalMediaListFragment list = new VerticalMediaListFragment();
        // The fragment does not know the type "unknown", so adding it throws
        // IllegalArgumentException.
        list.setArguments(arguments("unknown"));
        assertThrows(IllegalArgumentException.class, () ->
                activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow());
        // The refused list stays in the activity's fragment manager, which cannot be taken down.
        controller = null;
    }

    /**
     * Builds the two arguments the list fragments read: the list type and a title.
     */
    private static Bundle arguments(String listType) {
        Bundle arguments = new Bundle();
        arguments.putString("listType", listType);
        arguments.putString("listTitle", "List");
        return arguments;
    }
}
