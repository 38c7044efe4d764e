// Stand-in for ksoap2-android's PropertyInfo, written for this project (the library is not
// available from a registry here). Covers only what the app uses.
package org.ksoap2.serialization;

/** A named, typed value of a SoapObject. */
public class PropertyInfo {
    private String name;
    private Object type = Object.class;
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
