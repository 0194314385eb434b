// Stand-in for ksoap2-android's SoapEnvelope (org.ksoap2), which no reachable registry serves:
// the request object going out and the answer coming back (SOAP 1.1 only).
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
