// Stand-in for ksoap2-android's HeaderProperty, written for this project (the library is not
// available from a registry here). Covers only what the app uses.
package org.ksoap2;

/** One HTTP header: a name and its value. */
public class HeaderProperty {
    private String key;
    private String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
