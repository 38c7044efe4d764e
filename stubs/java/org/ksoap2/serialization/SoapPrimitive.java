// Stand-in for ksoap2-android's SoapPrimitive, written for this project (the library is not
// available from a registry here). Covers only what the app uses.
package org.ksoap2.serialization;

/** The text of a leaf element that carries no xsd:string type. */
public class SoapPrimitive {
    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
