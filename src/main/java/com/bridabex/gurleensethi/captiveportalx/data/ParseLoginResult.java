/*
 * A stateless RxJava mapper, used by loginWithRetry, that turns the raw login response text into a
 * LoginResult through XmlResponseParser.parseStatusResponse.
 */
package com.bridabex.gurleensethi.captiveportalx.data;

import com.bridabex.gurleensethi.captiveportalx.model.LoginResult;
import com.bridabex.gurleensethi.captiveportalx.network.parser.XmlResponseParser;

import io.reactivex.functions.Function;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class ParseLoginResult implements Function<String, LoginResult> {

    public static final ParseLoginResult INSTANCE = new ParseLoginResult();

    @Override
    public final LoginResult apply(String it) throws IOException, ParserConfigurationException, SAXException {

        return XmlResponseParser.INSTANCE.parseStatusResponse(it);
    }
}
