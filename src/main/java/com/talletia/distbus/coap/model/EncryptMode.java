package com.talletia.distbus.coap.model;

/** How the bus secures its CoAP traffic when a demo mode fixes it: DTLS with certificates, AES payloads, or none. */
public enum EncryptMode {
    DTLS,
    AES,
    NON
}
