// Stand-in for the Garvevo ad network (not rebuilt): an HTTP GET that follows redirects, also across http and https.
package com.garvevo.mobilesdk.publisher.adprovider.net.request.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FollowRedirectHttpRequest {

    private static final int MAX_REDIRECTS = 5;

    private final String url;

    public FollowRedirectHttpRequest(String url) {
        this.url = url;
    }

    /** Stores the body under the last path segment of the final URL in the folder and returns the file's path. */
    public String downloadFile(String folder) throws IOException {
        URL current = new URL(url);
        for (int redirects = 0; redirects <= MAX_REDIRECTS; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) current.openConnection();
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            if (code >= 300 && code < 400 && connection.getHeaderField("Location") != null) {
                current = new URL(current, connection.getHeaderField("Location"));
                connection.disconnect();
                continue;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + current);
            }
            String name = new File(current.getPath()).getName();
            File file = new File(folder, name.isEmpty() ? "download" : name);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
            return file.getAbsolutePath();
        }
        throw new IOException("Too many redirects for " + url);
    }
}
