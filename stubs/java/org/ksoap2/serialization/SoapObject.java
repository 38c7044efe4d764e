// Stand-in for ksoap2-android's SoapObject, written for this project (the library is not
// available from a registry here). Covers only what the app uses.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An element with child elements: an ordered list of named properties. */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    /** Adds a property typed by its value's class (Object for null). */
    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.setName(name);
        info.setType(value == null ? Object.class : value.getClass());
        info.setValue(value);
        return addProperty(info);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    /** The first property with this name; throws when there is none, as ksoap2 does. */
    public Object getProperty(String name) {
        for (PropertyInfo p : properties) {
            if (name.equals(p.getName())) {
                return p.getValue();
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo p = properties.get(index);
        info.setName(p.getName());
        info.setType(p.getType());
        info.setValue(p.getValue());
    }
}
