// Stand-in for the ksoap2-android HttpTransportSE: POSTs a SOAP 1.1 envelope to a URL with
// HttpURLConnection and hands the response envelope back to the SoapSerializationEnvelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

    private static final int TIMEOUT_MS = 60_000;

    /** Accepted for compatibility; this stand-in does not keep request/response dumps. */
    public boolean debug;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends envelope.bodyOut as a SOAP 1.1 request and stores the result in the envelope.
     * Throws an IOException for a network or HTTP error or a SOAP Fault, and an
     * XmlPullParserException if the answer is not a SOAP envelope.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        byte[] request = envelope.createRequest().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            connection.setFixedLengthStreamingMode(request.length);

            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }

            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                try (InputStream in = connection.getInputStream()) {
                    envelope.parseResponse(in);
                }
                return;
            }

            // A SOAP 1.1 service reports a fault with HTTP 500 and a Fault envelope.
            String httpError = "HTTP " + status + " " + connection.getResponseMessage() + " from " + url;
            InputStream error = connection.getErrorStream();
            if (error == null) {
                throw new IOException(httpError);
            }
            try (InputStream in = error) {
                envelope.parseResponse(in);
            } catch (XmlPullParserException notAnEnvelope) {
                throw new IOException(httpError);
            }
            throw new IOException(httpError);
        } finally {
            connection.disconnect();
        }
    }
}
