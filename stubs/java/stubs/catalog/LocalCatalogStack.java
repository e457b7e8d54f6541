package stubs.catalog;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Volley stack for the start command and the tests: sends the catalog hosts written in the app's
 * code to the stand-in CatalogServer on 127.0.0.1, keeping path and query; any other url goes out
 * unchanged. Give it to the app as VolleyClient's third constructor argument.
 */
public final class LocalCatalogStack extends HurlStack {
    /** The hosts the app's catalog calls are written against. */
    public static final Set<String> CATALOG_HOSTS = new HashSet<>(Arrays.asList(
            "api.catalog.example", "api.broadcaster.example", "api.radio-platform.example"));

    private final CatalogServer server;

    public LocalCatalogStack(CatalogServer server) {
        this.server = server;
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        // An https catalog url becomes plain http here and its port is replaced; HurlStack alone
        // keeps the url as given.
        if (CATALOG_HOSTS.contains(url.getHost())) {
            url = new URL(server.baseUrl() + url.getFile());
        }
        return super.createConnection(url);
    }
}
