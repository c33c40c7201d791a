/*
 * Volley HTTP stack that behaves like HurlStack with the given URL rewriter and SSL socket
 * factory, but sends "Connection: close" on every request so each connection ends after its
 * response instead of being kept alive.
 */
package nl.seldavan.toon.android.certificate;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

public class NoKeepAliveHttpStack extends HurlStack {
    public NoKeepAliveHttpStack(HurlStack.UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
    }

    @Override protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection urlConnection = super.createConnection(url);
        urlConnection.setRequestProperty("Connection", "close");
        return urlConnection;
    }
}
