// Stand-in for ksoap2-android's SoapObject (org.ksoap2.serialization), which no reachable registry
// serves: a SOAP method call, its namespace and name and its properties in order.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {

    public final String namespace;
    public final String name;
    public final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // A repeated name replaces the earlier value in this stub; ksoap2 keeps both properties.
        properties.put(name, value);
        return this;
    }
}
