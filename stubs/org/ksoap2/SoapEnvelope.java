/*
 * Replacement for ksoap2 (org.ksoap2): own code written from its callers.
 * A SOAP 1.1 envelope: write() produces the request document around the outgoing body,
 * parse() reads a reply document and keeps its body (or its fault) in bodyIn.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.Writer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public int version;

	/** The outgoing body element. */
	public Object bodyOut;

	/** The incoming body: set by parse, a SoapFault when the reply is a fault. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** Writes the whole request document. */
	public void write(Writer writer) throws IOException {
		writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		writer.write("<soap:Envelope xmlns:xsi=\"" + XSI + "\" xmlns:xsd=\"" + XSD + "\" xmlns:soap=\"" + ENV
				+ "\">");
		writer.write("<soap:Body>");
		writeBody(writer);
		writer.write("</soap:Body>");
		writer.write("</soap:Envelope>");
	}

	/** Writes what goes inside soap:Body; subclasses write bodyOut. */
	protected void writeBody(Writer writer) throws IOException {
	}

	/**
	 * Reads a reply document, positioned before its start. A soap:Fault in the body becomes a
	 * SoapFault in bodyIn; otherwise the first element of the body is handed to parseBody.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		bodyIn = null;
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (ENV.equals(parser.getNamespace()) && "Body".equals(parser.getName())) {
				if (parser.nextTag() == XmlPullParser.START_TAG) {
					if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
						bodyIn = parseFault(parser);
					} else {
						parseBody(parser);
					}
				}
				return;
			}
			skip(parser);
		}
	}

	/** Reads the body's first element, positioned at its start tag. */
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		skip(parser);
	}

	private static SoapFault parseFault(XmlPullParser parser) throws IOException, XmlPullParserException {
		String faultcode = null;
		String faultstring = null;
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if ("faultcode".equals(name)) {
				faultcode = readText(parser);
			} else if ("faultstring".equals(name)) {
				faultstring = readText(parser);
			} else {
				skip(parser);
			}
		}
		return new SoapFault(faultcode, faultstring);
	}

	/** The text inside the current element (that of nested elements too); ends on its end tag. */
	protected static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		StringBuilder sb = new StringBuilder();
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.TEXT) {
				sb.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document", parser, null);
			}
		}
		return sb.toString();
	}

	/** Skips the current element, positioned at its start tag; ends on its end tag. */
	protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		readText(parser);
	}
}
