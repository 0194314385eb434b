// Stand-in for ksoap2-android's SoapEnvelope (org.ksoap2), which no reachable registry serves:
// the SOAP version, the request object going out and the answer coming back.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
