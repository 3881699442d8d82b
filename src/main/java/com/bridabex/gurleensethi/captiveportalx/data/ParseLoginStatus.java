/*
 * A stateless RxJava mapper, used by login, that parses the raw login response text into a
 * LoginResult with XmlResponseParser.parseStatusResponse, the same call ParseLoginResult makes.
 */
package com.bridabex.gurleensethi.captiveportalx.data;

import com.bridabex.gurleensethi.captiveportalx.model.LoginResult;
import com.bridabex.gurleensethi.captiveportalx.network.parser.XmlResponseParser;

import io.reactivex.functions.Function;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class ParseLoginStatus implements Function<String, LoginResult> {

    public static final ParseLoginStatus INSTANCE = new ParseLoginStatus();

    @Override
    public final LoginResult apply(String it) throws IOException, ParserConfigurationException, SAXException {

        return XmlResponseParser.INSTANCE.parseStatusResponse(it);
    }
}
