/*
 * Stand-in for the ksoap2-android library (org.ksoap2), which no registry serves: a small
 * working replacement with only the members that this app calls. SOAP 1.1.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
