// Stand-in for ksoap2-android's SoapFault, written for this project (the library is not
// available from a registry here). Covers only what the app uses.
package org.ksoap2;

import java.io.IOException;

/** A soap:Fault received from the server. */
public class SoapFault extends IOException {
    private static final long serialVersionUID = 1L;
    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
