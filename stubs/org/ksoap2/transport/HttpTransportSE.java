// Stand-in for ksoap2-android's HttpTransportSE: posts a SOAP 1.1 or 1.2 envelope over HTTP with the
// JDK and parses the answer into envelope.bodyIn.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
        byte[] request = envelope.toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        if (envelope.version == SoapEnvelope.VER12) {
            connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
        } else {
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        }
        connection.setFixedLengthStreamingMode(request.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] answer = in == null ? new byte[0] : in.readAllBytes();
        connection.disconnect();
        Element response = responseElement(answer, status);
        SoapObject body = new SoapObject(response.getNamespaceURI(), response.getLocalName());
        for (Node n = response.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                // Each child element becomes a SoapPrimitive of its whole text content, so nested
                // elements are flattened to text, whereas ksoap2 parses complex children into
                // SoapObjects.
                body.addProperty(n.getLocalName(), new SoapPrimitive(n.getTextContent()));
            }
        }
        envelope.bodyIn = body;
    }

    /** The first element of the answer's Body; a fault or an HTTP error throws. */
    private static Element responseElement(byte[] answer, int status) throws Exception {
        Element response = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer));
            Node body = document.getDocumentElement().getFirstChild();
            while (body != null && !"Body".equals(body.getLocalName())) {
                body = body.getNextSibling();
            }
            for (Node n = body == null ? null : body.getFirstChild(); n != null && response == null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    response = (Element) n;
                }
            }
        } catch (Exception e) {
            throw new IOException("HTTP " + status + ": no SOAP answer", e);
        }
        // A SOAP Fault makes call throw an IOException in this stub; in ksoap2, a fault is stored
        // in bodyIn as a SoapFault and thrown by getResponse.
        if (response == null || "Fault".equals(response.getLocalName())) {
            throw new IOException("HTTP " + status + ": " + (response == null ? "empty body" : response.getTextContent()));
        }
        return response;
    }
}
