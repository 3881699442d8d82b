/*
 * Parses the portal's XML bodies into result objects, with each public method reading the text of
 * fixed child tags under one named root element. All three go through parseElement, which builds a
 * fresh DOM with external entities and external DTD loading switched off wherever the parser
 * supports them. Missing or empty elements are not tolerated: the lookups throw rather than return
 * null fields.
 */
package com.bridabex.gurleensethi.captiveportalx.network.parser

import com.bridabex.gurleensethi.captiveportalx.model.LiveResult
import com.bridabex.gurleensethi.captiveportalx.model.LoginResult
import com.bridabex.gurleensethi.captiveportalx.model.LogoutResult

import java.io.StringReader

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import org.w3c.dom.Element
import org.xml.sax.InputSource

object XmlResponseParser {
    /**
     * Swallows ParserConfigurationException, so an implementation lacking a feature still parses,
     * just without that setting.
     */
    private fun trySetFeature(fact: DocumentBuilderFactory, feature: String, value: Boolean) {
        try {
            fact.setFeature(feature, value)
        } catch (e: ParserConfigurationException) {
            // Feature not supported by this parser implementation
        }
    }

    private fun parseElement(xmlString: String, elementName: String): Element{
        val fact = DocumentBuilderFactory.newInstance()
        trySetFeature(fact, "http://xml.org/sax/features/external-general-entities", false)
        trySetFeature(fact, "http://xml.org/sax/features/external-parameter-entities", false)
        trySetFeature(fact, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        fact.isExpandEntityReferences = false
        val builder = fact.newDocumentBuilder()
        val inStream = InputSource()
        inStream.characterStream = StringReader(xmlString)
        val doc = builder.parse(inStream)
        // Merges adjacent text nodes, so the first child that the callers read holds the tag's
        // whole text.
        doc.documentElement.normalize()
        // Takes the first match anywhere in the document; with no match, item(0) is null and the
        // cast throws.
        return doc.getElementsByTagName(elementName).item(0) as Element
    }

    fun parseStatusResponse(xmlString: String): LoginResult {
        val mainNode = parseElement(xmlString, "requestresponse")
        // Reads the first text child of the first status tag; an empty <status/> has no child, so
        // the nodeValue access throws.
        val status = mainNode.getElementsByTagName("status")
                .item(0).childNodes.item(0).nodeValue
        val msg = mainNode.getElementsByTagName("message")
                .item(0).childNodes.item(0).nodeValue

        return LoginResult(status, msg)
    }

    /**
     * Uses the same extraction as parseStatusResponse and differs only in the result type it
     * builds.
     */
    fun parseMessageResponse(xmlString: String): LogoutResult{
        val mainNode = parseElement(xmlString, "requestresponse")
        val status = mainNode.getElementsByTagName("status")
                .item(0).childNodes.item(0).nodeValue
        val msg = mainNode.getElementsByTagName("message")
               .item(0).childNodes.item(0).nodeValue

        return LogoutResult(status, msg)
    }

    fun parseLiveAckResponse(xmlString: String): LiveResult{
        val mainNode = parseElement(xmlString, "liverequestresponse")
        val ack = mainNode.getElementsByTagName("ack")
                .item(0).childNodes.item(0).nodeValue

        return LiveResult(ack)
    }
}
