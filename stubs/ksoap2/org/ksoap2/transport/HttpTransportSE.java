/*
 * Stand-in for ksoap2-android, which no registry serves: posts an envelope over HTTP and reads
 * the answer back into it.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * A fault answer (HTTP 500) is thrown as SoapFault, any other failure as IOException.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        // Unlike ksoap2's call, which also declares XmlPullParserException for an answer that
        // can't be parsed, this stub's call declares only IOException.
        byte[] request = envelope.toXml().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_INTERNAL_ERROR && connection.getErrorStream() != null) {
                try (InputStream in = connection.getErrorStream()) {
                    envelope.parse(in);
                }
            } else if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            } else {
                try (InputStream in = connection.getInputStream()) {
                    envelope.parse(in);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
