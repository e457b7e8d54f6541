/*
 * Drives MainActivity step by step from start(): each step clicks a view, then either lets queued
 * work run through AppHost.idle or polls a condition with PlaybackJobsTest.waitUntil, and then
 * hands the screen to show. show walks the current decor view twice, once through printTexts for
 * the visible texts and once through screenshot for the picture. tapFirstCard and openPlayer look
 * up their target in the view tree at call time, so each one works only after the step before it
 * has put that screen in the window. The catalog and the media service are obtained before the
 * activity is built and are released only after it is destroyed.
 */
package be.cheriefm.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.media.adapter.MediaItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import be.garvavel.common.mediaplayer.service.MediaPlayerService;
import stubs.catalog.CatalogServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): runs MainActivity under Robolectric with the catalog stand-in in
 * place of the catalog API and goes through its screens as a user would: home, radios, a tapped
 * radio in the player, podcasts, a tapped category and one of its podcasts in the player. For each it prints the texts the screen
 * shows and writes a picture to target/screens/NAME.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp", shadows = {MediaSessionShadows.Session.class, MediaSessionShadows.Controller.class,
        MediaSessionShadows.Transport.class})
public class Start {

    @Test
    public void start() throws IOException {
        CatalogServer catalog = AppHost.startCatalog();
        MediaPlayerService service = AppHost.bindMediaService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AppHost.idle();
        show(activity, "home");

        activity.findViewById(R.id.tab_radios).performClick();
        AppHost.idle();
        show(activity, "radios");
        tapFirstCard(activity, R.id.fragment_radios);
        // The radio counts as playing only once its title has moved off the default_title string.
        // The art wait then goes on until the bitmap is exactly 600 pixels wide; any other width
        // keeps it waiting.
        PlaybackJobsTest.waitUntil(() -> activity.playerViewModel.title.getValue() != null
                && !activity.getString(R.string.default_title).equals(activity.playerViewModel.title.getValue()));
        PlaybackJobsTest.waitUntil(() -> activity.playerViewModel.albumArt.getValue() != null
                && activity.playerViewModel.albumArt.getValue().getWidth() == 600);
        openPlayer(activity);
        show(activity, "player");

        activity.findViewById(R.id.tab_podcasts).performClick();
        AppHost.idle();
        show(activity, "podcasts");
        // The two taps use different containers: on the podcasts screen the first card opens a
        // category, and on the category screen the next tap picks that category's first podcast.
        tapFirstCard(activity, R.id.fragment_category_podcast_podcast);
        AppHost.idle();
        show(activity, "category");
        tapFirstCard(activity, R.id.fragment_category_podcast_category_podcast);
        openPlayer(activity);
        // The player is opened before this wait, and the position must pass 1000 ms, so the
        // picture shows a podcast that has been playing for over a second.
        PlaybackJobsTest.waitUntil(() -> activity.playerViewModel.positionMs.getValue() != null
                && activity.playerViewModel.positionMs.getValue() > 1000);
        show(activity, "player-podcast");

        // Teardown goes from the activity's lifecycle, to the service's onDestroy called directly,
        // to the catalog last.
        controller.pause().stop().destroy();
        service.onDestroy();
        AppHost.stopCatalog(catalog);
    }

    private static void show(Activity activity, String name) throws IOException {
        System.out.println("== The " + name + " screen shows ==");
        // The texts are read before the picture is drawn, and nothing is idled in between, so both
        // come from the same state of the view tree.
        printTexts(activity.getWindow().getDecorView());
        System.out.println("== Picture: " + screenshot(activity, name) + " ==");
    }

    /** Opens the player with a tap on the audio bar. */
    static void openPlayer(Activity activity) {
        ((View) activity.findViewById(R.id.audiobar_cover).getParent()).performClick();
        // Idles so that the screen opened by the click is in place before the caller reads or
        // draws it.
        AppHost.idle();
    }

    /** Taps the first card of the list in the given container of the current screen. */
    static void tapFirstCard(Activity activity, int containerId) {
        RecyclerView list = findList(activity.findViewById(containerId));
        // The adapter and its items can be set after the screen first appears, so tapping before a
        // child is laid out would find no child 0.
        PlaybackJobsTest.waitUntil(() -> list.getAdapter() instanceof MediaItemAdapter && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
    }

    // Searches depth-first, the view itself before its children and the children in index order;
    // returns the first RecyclerView met, or null when the subtree holds none.
    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree, so hidden parts of
        // the window print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as Button are printed too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view is drawn at its current laid-out size; a view that was never measured has
        // a width or height of 0, for which Bitmap.createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a picture with the same name from an
        // earlier run is overwritten.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
