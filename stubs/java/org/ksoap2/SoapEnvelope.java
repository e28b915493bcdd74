// Stand-in for the ksoap2-android SOAP envelope base class: holds the SOAP version and the
// outgoing body object. Only SOAP 1.1 (VER11) is supported.
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1. */
    public static final int VER11 = 110;

    /** The object sent as the content of the SOAP Body. */
    public Object bodyOut;

    protected final int version;

    public SoapEnvelope(int version) {
        if (version != VER11) {
            throw new IllegalArgumentException("Only SOAP 1.1 (VER11) is supported, got " + version);
        }
        this.version = version;
    }
}
