// Stand-in for the news API server behind the app's fixed URLs, which can't be reached from here.
// Two servers on this machine answer the paths that the app builds, from news.json beside this
// folder: one for http, one for https (a CONNECT tunnel, then TLS with a certificate for the host
// that the app's https URLs name). While it is open, the JVM's proxy settings send the app's
// requests to it; closing it clears them.
package newsserver;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsServer implements Closeable {

    private static final String HTTPS_HOST = "karobardaily.com";
    /** The recent feed (group 1 null) or a category's list, with the count per page. */
    private static final Pattern LIST = Pattern.compile(".*/(?:recent|category/(\\w+))/(\\d+)");
    private static final Pattern ARTICLE = Pattern.compile(".*/(?:news|post)/(\\w+)");
    private static final Pattern PAGE = Pattern.compile("page=(\\d+)");
    private static final String[] ARTICLE_FIELDS = {"id", "title", "content", "image"};

    /** Newest first, as the file lists them. */
    private final JSONArray articles;
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();
    private final SSLSocketFactory previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    public NewsServer() throws IOException, JSONException {
        articles = new JSONArray(new String(
                NewsServer.class.getResourceAsStream("/news.json").readAllBytes(), StandardCharsets.UTF_8));
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return answer(request);
                } catch (JSONException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }

            @Override
            public MockResponse peek() {
                // the https server answers the proxy's CONNECT, then speaks TLS
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        };
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(HTTPS_HOST).build();
        http.setDispatcher(dispatcher);
        https.setDispatcher(dispatcher);
        https.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http.start(loopback, 0);
        https.start(loopback, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
    }

    private MockResponse answer(RecordedRequest request) throws JSONException {
        if (request.getMethod().equals("CONNECT")) {
            return new MockResponse();
        }
        // the http server gets absolute targets, the https one paths
        URI target = URI.create(request.getRequestLine().split(" ")[1]);
        Matcher list = LIST.matcher(target.getPath());
        Matcher article = ARTICLE.matcher(target.getPath());
        if (list.matches()) {
            int count = Integer.parseInt(list.group(2));
            Matcher page = PAGE.matcher(target.getQuery() == null ? "" : target.getQuery());
            int first = (page.find() ? Integer.parseInt(page.group(1)) - 1 : 0) * count;
            JSONArray news = new JSONArray();
            int found = 0;
            for (int i = 0; i < articles.length(); i++) {
                JSONObject each = articles.getJSONObject(i);
                if (list.group(1) == null || list.group(1).equals(each.getString("category"))) {
                    if (found >= first && found < first + count) {
                        news.put(new JSONObject(each, ARTICLE_FIELDS));
                    }
                    found++;
                }
            }
            if (found > 0) {
                return json(new JSONObject().put("news", news));
            }
        } else if (article.matches()) {
            for (int i = 0; i < articles.length(); i++) {
                JSONObject each = articles.getJSONObject(i);
                if (each.getString("id").equals(article.group(1))) {
                    return json(new JSONObject(each, ARTICLE_FIELDS));
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    @Override
    public void close() throws IOException {
        for (String setting : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(setting);
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        http.shutdown();
        https.shutdown();
    }
}
