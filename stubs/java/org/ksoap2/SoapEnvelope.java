// Stand-in for ksoap2-android's SoapEnvelope, written for this project (the library is not
// available from a registry here). Covers only what the app uses.
package org.ksoap2;

/** Base of the envelope: SOAP version, the outgoing body object and the parsed incoming one. */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public int version;
    /** What is sent: the method's SoapObject. */
    public Object bodyOut;
    /** What was received: the body's first element, or a SoapFault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
