/*
 * A stateless RxJava mapper, used by pollStatus, that turns each keep-alive response text into a
 * LiveResult through XmlResponseParser.parseLiveAckResponse.
 */
package com.bridabex.gurleensethi.captiveportalx.data;

import com.bridabex.gurleensethi.captiveportalx.model.LiveResult;
import com.bridabex.gurleensethi.captiveportalx.network.parser.XmlResponseParser;

import io.reactivex.functions.Function;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class ParseStatusFunction implements Function<String, LiveResult> {

    public static final ParseStatusFunction INSTANCE = new ParseStatusFunction();

    @Override
    public final LiveResult apply(String it) throws IOException, ParserConfigurationException, SAXException {

        return XmlResponseParser.INSTANCE.parseLiveAckResponse(it);
    }
}
