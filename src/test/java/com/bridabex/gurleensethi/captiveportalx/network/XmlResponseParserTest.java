/*
 * Feeds XmlResponseParser fixed XML strings shaped like the portal's three replies and compares
 * the parsed results by equality. Login and logout replies share a requestresponse element with
 * status and message, but two different methods read them into LoginResult and LogoutResult. Live
 * replies carry a single ack element. The last test requires that both HTML lacking these elements
 * and plain text throw.
 */
package com.bridabex.gurleensethi.captiveportalx.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.bridabex.gurleensethi.captiveportalx.model.LiveResult;
import com.bridabex.gurleensethi.captiveportalx.model.LoginResult;
import com.bridabex.gurleensethi.captiveportalx.model.LogoutResult;
import com.bridabex.gurleensethi.captiveportalx.network.parser.XmlResponseParser;

import org.junit.Test;

/**
 * The parser on the replies the portal gives to login.xml, logout.xml and live.
 */
public class XmlResponseParserTest {

    /**
     * Every sample starts with this XML declaration.
     */
    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    /**
     * The parser's shared INSTANCE is used as is, with no setup.
     */
    private final XmlResponseParser parser = XmlResponseParser.INSTANCE;

    @Test
    public void readsLoginReplies() {
        // The LIVE and LOGIN outcomes go through the same method, and the status is kept as the
        // given string.
        assertEquals(new LoginResult("LIVE", "You have successfully logged in"), parser.parseStatusResponse(HEAD
                + "<requestresponse><status>LIVE</status><message>You have successfully logged in</message></requestresponse>"));
        assertEquals(new LoginResult("LOGIN", "The system could not log you on"), parser.parseStatusResponse(HEAD
                + "<requestresponse><status>LOGIN</status><message>The system could not log you on</message></requestresponse>"));
    }

    @Test
    public void readsLogoutReply() {
        assertEquals(new LogoutResult("LOGOUT", "You have successfully logged off"), parser.parseMessageResponse(HEAD
                + "<requestresponse><status>LOGOUT</status><message>You have successfully logged off</message></requestresponse>"));
    }

    @Test
    public void readsLiveReplies() {
        // ack and login_again are both just ack values to the parser.
        assertEquals(new LiveResult("ack"), parser.parseLiveAckResponse(HEAD + "<liverequestresponse><ack>ack</ack></liverequestresponse>"));
        assertEquals(new LiveResult("login_again"), parser.parseLiveAckResponse(HEAD + "<liverequestresponse><ack>login_again</ack></liverequestresponse>"));
    }

    @Test
    public void rejectsRepliesWithoutTheExpectedElements() {
        // A page served in place of the reply lacks the element; plain text is no XML at all.
        assertThrows(Exception.class, () -> parser.parseStatusResponse("<html><body>Log in</body></html>"));
        // Exception.class accepts any exception, so the test does not fix which type the parser
        // throws.
        assertThrows(Exception.class, () -> parser.parseStatusResponse("not found"));
    }
}
