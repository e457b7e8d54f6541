/*
 * Launches MainActivity after starting the local catalog and registering the media service, and
 * lets the main looper run. It then checks that the navigation host starts on the home destination
 * and that the media browser has connected to the registered service.
 */
package be.cheriefm.app;

import androidx.navigation.fragment.NavHostFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import stubs.catalog.CatalogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private CatalogServer catalog;

    @After
    public void stopCatalog() {
        // Null when startCatalog failed before assignment. Otherwise the server and Picasso are
        // stopped even if the test failed.
        if (catalog != null) {
            AppHost.stopCatalog(catalog);
        }
    }

    @Test
    public void appStartsOnHomeInItsNavigationHost() throws IOException {
        catalog = AppHost.startCatalog();
        AppHost.bindMediaService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idle();

        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        assertEquals(R.id.homeFragment, host.getNavController().getCurrentDestination().getId());
        assertTrue(controller.get().mediaBrowser.isConnected());
        controller.pause().stop().destroy();
    }
}
