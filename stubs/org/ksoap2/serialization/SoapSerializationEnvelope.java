/*
 * Replacement for ksoap2 (org.ksoap2): own code written from its callers.
 * Writes the SoapObject set with setOutputSoapObject as
 * <method xmlns="namespace"><param>escaped value</param>...</method> (a null value as an empty
 * element with xsi:nil="true"), and reads the reply <methodResponse><methodResult>text</...>:
 * getResponse() returns that text as a String (null when the reply has no result element or it
 * is nil), or throws the SoapFault of a fault reply.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.Writer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Set by callers for .NET services; the document written is the same either way. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		return bodyIn;
	}

	@Override
	protected void writeBody(Writer writer) throws IOException {
		SoapObject call = (SoapObject) bodyOut;
		writer.write("<" + call.getName() + " xmlns=\"" + escape(call.getNamespace()) + "\">");
		for (int i = 0; i < call.propertyNames.size(); i++) {
			String name = call.propertyNames.get(i);
			Object value = call.propertyValues.get(i);
			if (value == null) {
				writer.write("<" + name + " xsi:nil=\"true\" />");
			} else {
				writer.write("<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">");
			}
		}
		writer.write("</" + call.getName() + ">");
	}

	@Override
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		if (parser.nextTag() == XmlPullParser.START_TAG) {
			boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
			String text = readText(parser);
			bodyIn = nil ? null : text;
		}
	}

	private static String escape(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
