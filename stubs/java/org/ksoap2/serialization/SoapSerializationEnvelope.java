/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (see org.ksoap2.SoapEnvelope): writes the
 * request envelope and reads the operation's result from the reply.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Properties in the operation's namespace, as a .NET service expects them. */
    public boolean dotNet;
    private SoapObject bodyOut;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = (SoapObject) soapObject;
    }

    /**
     * The operation's result: a SoapPrimitive for text, a SoapObject for a structure or an empty
     * element, null when the reply holds none.
     */
    public Object getResponse() {
        return response;
    }

    /** Writes the operation element and one child element per property, in order. */
    public void write(XmlSerializer xml) throws IOException {
        String childNamespace = dotNet ? bodyOut.namespace : "";
        xml.startDocument("UTF-8", null);
        xml.setPrefix("v", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Body");
        xml.setPrefix(dotNet ? "" : "n0", bodyOut.namespace);
        xml.startTag(bodyOut.namespace, bodyOut.name);
        for (int i = 0; i < bodyOut.names.size(); i++) {
            Object value = bodyOut.values.get(i);
            xml.startTag(childNamespace, bodyOut.names.get(i));
            if (value != null) {
                xml.text(value.toString());
            }
            xml.endTag(childNamespace, bodyOut.names.get(i));
        }
        xml.endTag(bodyOut.namespace, bodyOut.name);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
    }

    /** Reads the first child of the operation's response element in the reply's Body. */
    public void parse(XmlPullParser xml, InputStream in) throws IOException, XmlPullParserException {
        xml.setInput(in, null);
        while (!(xml.next() == XmlPullParser.START_TAG && ENV.equals(xml.getNamespace())
                && xml.getName().equals("Body"))) {
            if (xml.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("No SOAP Body in the reply");
            }
        }
        xml.nextTag();
        response = xml.nextTag() == XmlPullParser.START_TAG ? read(xml) : null;
    }

    private static Object read(XmlPullParser xml) throws IOException, XmlPullParserException {
        SoapObject structure = new SoapObject(xml.getNamespace(), "anyType");
        StringBuilder text = new StringBuilder();
        while (xml.next() != XmlPullParser.END_TAG) {
            if (xml.getEventType() == XmlPullParser.START_TAG) {
                structure.addProperty(xml.getName(), read(xml));
            } else if (xml.getEventType() == XmlPullParser.TEXT) {
                text.append(xml.getText());
            }
        }
        if (structure.names.isEmpty() && text.length() > 0) {
            return new SoapPrimitive(text.toString());
        }
        return structure;
    }
}
