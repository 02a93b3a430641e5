/*
 * Fetches a URL as text with one plain GET through HttpURLConnection. The body is read in
 * 4096-character chunks, and the connection is always disconnected.
 */
package com.caltelix.utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {

    private String url;

    public DownloadUtil(String url) {
        this.url = url;
    }

    /**
     * Downloads the address given at construction with an HTTP GET
     *
     * @return the body as UTF-8 text; on any failure "" or the text read so far, never null
     */
    public String downloadStringContent() {
        StringBuilder content = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // getInputStream throws for a 4xx or 5xx status, so an error body never reaches
                // content and the caller gets empty text.
                InputStream in = connection.getInputStream();
                // The body is decoded as UTF-8 whatever charset the response declares.
                InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                char[] buffer = new char[4096];
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    content.append(buffer, 0, n);
                }
                reader.close();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }
}
