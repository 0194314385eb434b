// Stand-in for ksoap2-android's SoapSerializationEnvelope (org.ksoap2.serialization), which no
// reachable registry serves: holds the call to send and gives back the text of the method's result.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * This stub gives the result's text as a String; ksoap2 gives a parsed object, such as a
     * SoapPrimitive.
     */
    public Object getResponse() {
        return bodyIn;
    }
}
