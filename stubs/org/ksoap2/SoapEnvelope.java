// Stand-in for ksoap2-android's SoapEnvelope (no registry serves ksoap2): the SOAP versions.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    /** The envelope namespace of a version: 1.2 for 120, 1.1 otherwise. */
    public static String namespaceOf(int version) {
        return version == VER12 ? ENV12 : ENV11;
    }
}
