// Stand-in for ksoap2-android's HttpTransportSE, written for this project (the library is not
// available from a registry here). Covers only what the app uses, with HttpURLConnection.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/** Posts one SOAP 1.1 request over HTTP(S) and reads the reply into the envelope. */
public class HttpTransportSE {
    private final String url;
    private final int timeout = 30000;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends the envelope with the given headers (HttpURLConnection drops restricted ones such as
     * Connection) and returns the reply's headers, one entry per value, named as the server sent
     * them. An HTTP error status, a fault reply or an unreachable server throws.
     */
    public List<HeaderProperty> call(String soapAction, SoapSerializationEnvelope envelope,
            List<HeaderProperty> headers) throws IOException {
        byte[] request = envelope.writeRequest();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            if (headers != null) {
                for (HeaderProperty h : headers) {
                    if (h.getKey() != null && h.getValue() != null) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
            }
            conn.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request);
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                InputStream err = conn.getErrorStream();
                byte[] body = err == null ? new byte[0] : readAll(err);
                try {
                    envelope.parse(new ByteArrayInputStream(body));
                } catch (IOException ignored) {
                    envelope.bodyIn = null;
                }
                if (envelope.bodyIn instanceof SoapFault) {
                    throw (SoapFault) envelope.bodyIn;
                }
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            List<HeaderProperty> result = new ArrayList<HeaderProperty>();
            // Indexed access keeps the server's order and spelling; index 0 is the status line.
            for (int i = 0; conn.getHeaderField(i) != null; i++) {
                if (conn.getHeaderFieldKey(i) != null) {
                    result.add(new HeaderProperty(conn.getHeaderFieldKey(i), conn.getHeaderField(i)));
                }
            }
            envelope.parse(new ByteArrayInputStream(readAll(conn.getInputStream())));
            return result;
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }
}
