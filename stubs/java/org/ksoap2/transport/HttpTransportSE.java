/*
 * Stand-in for ksoap2-android's HttpTransportSE (see org.ksoap2.SoapEnvelope): POSTs the envelope
 * to the service and reads its reply.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Network errors and any HTTP status but 200 throw IOException; a reply that is not SOAP XML
     * throws XmlPullParserException.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        XmlSerializer xml = factory.newSerializer();
        xml.setOutput(body, "UTF-8");
        envelope.write(xml);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            try (OutputStream out = connection.getOutputStream()) {
                body.writeTo(out);
            }
            int status = connection.getResponseCode();
            // Only status 200 passes in this stub; ksoap2's HttpTransportSE also accepts 202, and
            // it throws HttpResponseException, a subclass of IOException, for the other statuses
            // rather than a plain IOException.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                envelope.parse(factory.newPullParser(), in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
