/*
 * Checks how the QR parser classifies text and which fields it extracts. It covers router codes of
 * key:value pairs ended by semicolons, with backslash escapes, WiFi codes, invitation links and
 * eight-digit invite codes, and rejected input. Each test parses with a new parser and reads the
 * result code, the type and the cast payload. The asserted types are 0 for a router, 101 for WiFi
 * and 2 for an invitation; result code 0 means accepted, while 1 and 2 are rejections.
 */
package com.talletia.common.qrparser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talletia.common.qrparser.parsedData.InvitationParsedInfo;
import com.talletia.common.qrparser.parsedData.ParsedResult;
import com.talletia.common.qrparser.parsedData.RouterParsedInfo;
import com.talletia.common.qrparser.parsedData.WiFiParsedInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomecareQrParserTest {

    @Test
    public void routerCodeWithEscapedFieldsGivesItsLogin() {
        // In Java this literal is my\;net, so the escaped semicolon stays inside the SSID and
        // reads back as my;net.
        ParsedResult result = new HomecareQrParser().parseCode("S:my\\;net;P:pw;SN:ZX1;WN:admin;WP:secret;");
        assertEquals(0, result.getResultCode());
        assertEquals(0, result.getType());
        RouterParsedInfo info = (RouterParsedInfo) result.getObject();
        assertEquals("my;net", info.getSsid());
        assertEquals("ZX1", info.getOid());
        assertEquals("secret", info.getWebPs());
    }

    @Test
    public void routerCodeWithTheWebPasswordFirstGivesTheWifiPassword() {
        // WP comes before P here, and both passwords still land in their own fields.
        RouterParsedInfo info = (RouterParsedInfo) new HomecareQrParser()
                .parseCode("S:home;WP:secret;P:pw;SN:ZX1;WN:admin;").getObject();
        assertEquals("pw", info.getPwd());
        assertEquals("secret", info.getWebPs());
    }

    @Test
    public void invitationLinkWithoutItsCodeIsRejected() {
        // A share link whose invite_code is empty gives result code 1.
        assertEquals(1, new HomecareQrParser().parseCode("https://example.com/share?invite_code=").getResultCode());
    }

    @Test
    public void wifiAndInvitationCodes() {
        ParsedResult wifi = new HomecareQrParser().parseCode("WIFI:S:home;T:WPA;P:pw;;");
        assertEquals(101, wifi.getType());
        assertEquals("home", ((WiFiParsedInfo) wifi.getObject()).getSsid());

        ParsedResult invite = new HomecareQrParser().parseCode("12345678");
        assertEquals(2, invite.getType());
        assertEquals("12345678", ((InvitationParsedInfo) invite.getObject()).getInviteCode());
    }

    @Test
    public void aWifiCodeWithEscapedCharactersGivesTheNameAndPasswordAsTyped() {
        // The literal reads S:Cafe\;Bar and P:p\:w\\, so unescaping gives Cafe;Bar and p:w\
        // respectively.
        WiFiParsedInfo wifi = (WiFiParsedInfo) new HomecareQrParser().parseCode("WIFI:T:WPA;S:Cafe\\;Bar;P:p\\:w\\\\;;").getObject();
        assertEquals("Cafe;Bar", wifi.getSsid());
        assertEquals("p:w\\", wifi.getPwd());
    }

    @Test
    public void rejectedCodesGiveTheirResultCode() {
        // Twelve ampersand-separated pairs led by ssid1 give result code 2, while plain text such
        // as "hello" gives 1.
        String ssidCode = "ssid1=a&b=1&c=1&d=1&e=1&f=1&g=1&h=1&i=1&j=1&k=1&l=1";
        assertEquals(2, new HomecareQrParser().parseCode(ssidCode).getResultCode());
        assertEquals(1, new HomecareQrParser().parseCode("hello").getResultCode());
    }
}
