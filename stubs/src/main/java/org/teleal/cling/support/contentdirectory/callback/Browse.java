/*
 * Imitates Cling's ContentDirectory Browse callback without Cling's protocol stack: run() posts
 * the SOAP request itself over HttpURLConnection, with fixed 5 s connect and 10 s read timeouts,
 * and parses the answer with Android's pull parser. Only the DIDL-Lite fields id, title,
 * childCount and res with its protocolInfo reach received(), unlike Cling's DIDL parser, which
 * also reads object classes and other properties.
 */
package org.teleal.cling.support.contentdirectory.callback;

import android.util.Xml;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ErrorCode;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.SortCriterion;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): the ContentDirectory Browse action.
 * Run by the control point, it posts the SOAP Browse to the service's control URL, reads the DIDL-Lite Result into
 * containers (id, title, childCount) and items (id, title, res with its protocolInfo) and hands them to received();
 * an error reaches failure() with the invocation's ActionException. */
public abstract class Browse implements Runnable {
    private final Service service;
    private final String objectId;
    private final BrowseFlag flag;
    private final String filter;
    private final long firstResult;
    private final Long maxResults;
    private final SortCriterion[] orderBy;

    public Browse(Service service, String objectId, BrowseFlag flag, String filter, long firstResult,
                  Long maxResults, SortCriterion... orderBy) {
        this.service = service;
        this.objectId = objectId;
        this.flag = flag;
        this.filter = filter;
        this.firstResult = firstResult;
        this.maxResults = maxResults;
        this.orderBy = orderBy;
    }

    public Service getService() {
        return service;
    }

    public String getObjectId() {
        return objectId;
    }

    @Override
    public void run() {
        ActionInvocation invocation = new ActionInvocation();
        DIDLContent didl;
        try {
            updateStatus(Status.LOADING);
            didl = parseDidl(result(post()));
        } catch (Exception e) {
            invocation.setFailure(new ActionException(ErrorCode.ACTION_FAILED, "Browse failed: " + e, e));
            // Every error, a non-200 HTTP status or unparsable XML included, arrives here with
            // ErrorCode.ACTION_FAILED and a null UpnpResponse; Cling passes the response it
            // received where there was one.
            failure(invocation, null);
            return;
        }
        received(invocation, didl);
        updateStatus(didl.getContainers().isEmpty() && didl.getItems().isEmpty() ? Status.NO_CONTENT : Status.OK);
    }

    private String post() throws Exception {
        StringBuilder sort = new StringBuilder();
        for (SortCriterion criterion : orderBy) {
            sort.append(sort.length() == 0 ? "" : ",").append(criterion);
        }
        String type = service.getServiceType().toString();
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
                + "<u:Browse xmlns:u=\"" + type + "\">"
                + "<ObjectID>" + escape(objectId) + "</ObjectID><BrowseFlag>" + flag + "</BrowseFlag>"
                + "<Filter>" + escape(filter) + "</Filter><StartingIndex>" + firstResult + "</StartingIndex>"
                + "<RequestedCount>" + (maxResults == null ? 0 : maxResults) + "</RequestedCount>"
                + "<SortCriteria>" + escape(sort.toString()) + "</SortCriteria></u:Browse></s:Body></s:Envelope>";
        HttpURLConnection connection = (HttpURLConnection) service.getControlURI().toURL().openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPACTION", "\"" + type + "#Browse\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String localName(XmlPullParser parser) {
        String name = parser.getName();
        return name.substring(name.indexOf(':') + 1);
    }

    /** The DIDL-Lite text of the SOAP answer's Result argument. */
    private static String result(String soap) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(soap));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "Result".equals(localName(parser))) {
                return parser.nextText();
            }
        }
        throw new IllegalStateException("no Result in the Browse answer");
    }

    private static DIDLContent parseDidl(String text) throws Exception {
        DIDLContent didl = new DIDLContent();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(text));
        DIDLObject current = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = localName(parser);
            if ("container".equals(name)) {
                Container container = new Container();
                String count = parser.getAttributeValue(null, "childCount");
                container.setChildCount(count == null ? null : Integer.valueOf(count));
                current = container;
                didl.getContainers().add(container);
            } else if ("item".equals(name)) {
                current = new Item();
                didl.getItems().add((Item) current);
            } else if (current != null && "title".equals(name)) {
                current.setTitle(parser.nextText());
                continue;
            } else if (current != null && "res".equals(name)) {
                String info = parser.getAttributeValue(null, "protocolInfo");
                current.getResources().add(new Res(new Res.ProtocolInfo(info == null ? "" : info), parser.nextText().trim()));
                continue;
            } else {
                continue;
            }
            current.setId(parser.getAttributeValue(null, "id"));
        }
        return didl;
    }

    public void failure(ActionInvocation invocation, UpnpResponse operation) {
        failure(invocation, operation, invocation.getFailure() == null ? null : invocation.getFailure().getMessage());
    }

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

    public abstract void received(ActionInvocation actionInvocation, DIDLContent didl);

    public abstract void updateStatus(Status status);
}
