/*
 * Runs a real Californium CoAP server on loopback with the connect resource added, and posts JSON
 * requests to it from a CoapClient. setUp gives each test a fresh server bound to a free port, and
 * tearDown destroys it. Each answer is parsed as JSON and checked for the echoed msgId, errCode
 * and errMsg.
 */
package com.talletia.distbus.coap;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.elements.config.Configuration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;

/** The bus's connect resource answering a device's POST over CoAP on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnectResourceTest {
    private CoapServer server;
    private String uri;

    @Before
    public void setUp() {
        // The same configuration becomes the standard one and is also given to the server and the
        // endpoint, so parts that read the standard settings see the same values.
        Configuration config = Configuration.createStandardWithoutFile();
        Configuration.setStandard(config);
        server = new CoapServer(config);
        // Port 0 lets the system pick a free port. The real port is read from the endpoint after
        // start, once it is bound.
        CoapEndpoint endpoint = new CoapEndpoint.Builder().setConfiguration(config)
                .setInetSocketAddress(new InetSocketAddress("127.0.0.1", 0)).build();
        server.addEndpoint(endpoint);
        server.add(new ConnectResource());
        server.start();
        uri = "coap://127.0.0.1:" + endpoint.getAddress().getPort() + "/connect";
    }

    @After
    public void tearDown() {
        server.destroy();
    }

    private JSONObject post(String payload) throws Exception {
        // Each request gets its own client, shut down in finally so its threads end even when the
        // post or the JSON parsing throws.
        CoapClient client = new CoapClient(uri);
        try {
            CoapResponse response = client.post(payload, MediaTypeRegistry.APPLICATION_JSON);
            return JSON.parseObject(response.getResponseText());
        } finally {
            client.shutdown();
        }
    }

    @Test
    public void connectIsAnsweredOkWithTheRequestsMsgId() throws Exception {
        JSONObject answer = post("{\"msgId\":7,\"action\":\"connect\"}");
        assertEquals(7, answer.getIntValue("msgId"));
        assertEquals(0, answer.getIntValue("errCode"));
        assertEquals("ok", answer.getString("errMsg"));
    }

    @Test
    public void unknownActionAndUnhandledMessageAreRefusedWith110() throws Exception {
        // Error code 110 answers both an action the resource does not know and a common message
        // that no callback takes. The second check also shows that the msgId is echoed on errors.
        assertEquals(110, post("{\"msgId\":8,\"action\":\"reboot\"}").getIntValue("errCode"));
        // no receive callback is registered, so a common message finds no handler
        JSONObject answer = post("{\"msgId\":9,\"action\":\"sendCommonMsg\"}");
        assertEquals(110, answer.getIntValue("errCode"));
        assertEquals(9, answer.getIntValue("msgId"));
    }
}
