// Stand-in for ksoap2-android's HttpTransportSE (org.ksoap2.transport), which no reachable registry
// serves: a small SOAP 1.1 client. call() posts the envelope's SoapObject to the URL with its
// SOAPAction and puts the text of the answer's result element into envelope.bodyIn. A SOAP fault
// or an HTTP error ends in an IOException, a timeout in SocketTimeoutException and an unreadable
// answer in XmlPullParserException.
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpTransportSE {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final String url;
    private final int timeout;
    /**
     * Kept only so callers can set it; this stub records no request or response dumps, unlike
     * ksoap2, whose debug flag keeps the sent and received XML in requestDump and responseDump.
     */
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapObject request = (SoapObject) envelope.bodyOut;
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(SOAP_NS).append("\"><soap:Body>")
                .append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        for (Map.Entry<String, Object> property : request.properties.entrySet()) {
            body.append('<').append(property.getKey()).append('>')
                    .append(escape(String.valueOf(property.getValue())))
                    .append("</").append(property.getKey()).append('>');
        }
        body.append("</").append(request.name).append("></soap:Body></soap:Envelope>");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            try {
                // Here bodyIn gets only the result element's text as a String, unlike ksoap2,
                // which puts the parsed body object there.
                envelope.bodyIn = readResult(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The text of the first element inside the Body's answer element; a Fault's faultstring is
     * thrown.
     */
    private static String readResult(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, "utf-8");
        int depthOfBody = -1;
        boolean fault = false;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if (depthOfBody < 0) {
                if ("Body".equals(parser.getName()) && SOAP_NS.equals(parser.getNamespace())) {
                    depthOfBody = parser.getDepth();
                }
            } else if (parser.getDepth() == depthOfBody + 1) {
                fault = "Fault".equals(parser.getName()) && SOAP_NS.equals(parser.getNamespace());
            } else if (fault && "faultstring".equals(parser.getName())) {
                // A fault becomes a plain IOException holding just the faultstring, unlike
                // ksoap2's SoapFault, which also carries the fault code.
                throw new IOException(parser.nextText());
            } else if (!fault && parser.getDepth() == depthOfBody + 2) {
                return parser.nextText();
            }
        }
        if (depthOfBody < 0) {
            throw new XmlPullParserException("No SOAP Body in the answer");
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
