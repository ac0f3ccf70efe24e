// Replacement for ksoap2's SoapSerializationEnvelope (ksoap2 is not served): writes the request
// as a SOAP 1.1 envelope and reads the reply's body back into SoapObjects.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** .NET style: the parameters are written in the method's namespace, without type attributes. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first value of the reply's body element, such as a method's result. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public void write(XmlSerializer xs) throws IOException {
        xs.setPrefix("v", ENV);
        xs.setPrefix("i", XSI);
        xs.startTag(ENV, "Envelope");
        xs.startTag(ENV, "Body");
        writeObject(xs, (SoapObject) bodyOut);
        xs.endTag(ENV, "Body");
        xs.endTag(ENV, "Envelope");
    }

    private void writeObject(XmlSerializer xs, SoapObject object) throws IOException {
        xs.setPrefix(dotNet ? "" : "n0", object.namespace);
        xs.startTag(object.namespace, object.name);
        String propertyNamespace = dotNet ? object.namespace : "";
        for (PropertyInfo property : object.properties) {
            if (property.value instanceof SoapObject) {
                writeObject(xs, (SoapObject) property.value);
                continue;
            }
            xs.startTag(propertyNamespace, property.name);
            if (!dotNet) {
                xs.attribute(XSI, "type", "d:string");
            }
            xs.text(String.valueOf(property.value));
            xs.endTag(propertyNamespace, property.name);
        }
        xs.endTag(object.namespace, object.name);
    }

    /** Reads Envelope/Body; a Fault in the body is thrown as an IOException. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (p.nextTag() == XmlPullParser.START_TAG && !"Body".equals(p.getName())) {
            skip(p);
        }
        p.require(XmlPullParser.START_TAG, ENV, "Body");
        p.nextTag();
        Object body = readElement(p);
        if (body instanceof SoapObject && "Fault".equals(((SoapObject) body).name)) {
            throw new IOException("SOAP fault: " + body);
        }
        bodyIn = body instanceof SoapObject ? body : null;
    }

    /** An element with child elements becomes a SoapObject, any other its text. */
    private Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(p.getNamespace(), p.getName());
        StringBuilder text = new StringBuilder();
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() == XmlPullParser.START_TAG) {
                PropertyInfo property = new PropertyInfo();
                property.setName(p.getName());
                property.setValue(readElement(p));
                object.addProperty(property);
            } else if (p.getEventType() == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        return object.getPropertyCount() > 0 ? object : text.toString().trim();
    }

    private void skip(XmlPullParser p) throws IOException, XmlPullParserException {
        for (int depth = 1; depth > 0; ) {
            int event = p.next();
            depth += event == XmlPullParser.START_TAG ? 1 : event == XmlPullParser.END_TAG ? -1 : 0;
        }
    }
}
