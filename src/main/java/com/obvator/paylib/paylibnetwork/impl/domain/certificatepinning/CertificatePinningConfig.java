/*
 * Holds a fixed table of certificate pins, each a CertificatePin that pairs a wildcard host
 * pattern with a pin string; getPins() hands the table to callers as a Collection. Twelve pins
 * share a pattern built per instance from HostNames.INSTANCE.bankPrefix(), and two more share a
 * second fixed pattern.
 */
package com.obvator.paylib.paylibnetwork.impl.domain.certificatepinning;

import java.util.Collection;
import java.util.List;

import com.obvator.paylib.paylibutils.lib.HostNames;

import kotlin.collections.w;

/** Public key pins (base64 SHA-256) per host pattern. */
public final class CertificatePinningConfig {
    /**
     * This must stay declared above pins, because instance field initializers run in source order
     * and pins reads this value, which must already be set.
     */
    public final String hostPattern = "**." + HostNames.INSTANCE.bankPrefix() + "bank.ru";
    /**
     * One pin string is listed under both host patterns, so it appears in the set for each of
     * them.
     */
    public final List pins = w.s(new CertificatePin(hostPattern, "4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng="), new CertificatePin(hostPattern, "RkhWTcfJAQN/YxOR12VkPo+PhmIoSfWd/JVkg44einY="), new CertificatePin(hostPattern, "86fLIetopQLDNxFZ0uMI66Xpl1pFgLlHHn9v6kT0i4I="), new CertificatePin(hostPattern, "IQBnNBEiFuhj+8x6X8XLgh01V9Ic5/V3IRQLNFFc7v4="), new CertificatePin(hostPattern, "hETpgVvaLC0bvcGG3t0cuqiHvr4XyP2MTwCiqhgRWwU="), new CertificatePin(hostPattern, "Vu4+B6PSzUSmrPZia7tPO6DJsPKYY1Uuw4xs4pcf9bk="), new CertificatePin(hostPattern, "LrLVqGD+UOnCQjaFUpgBUORdtTIaWwBeJtZ2JTpAm/U="), new CertificatePin(hostPattern, "S0mHTmqv2QhJEfy5vyPVERSnyMEliJzdC8RXduOjhAs="), new CertificatePin(hostPattern, "v5hq7yRUY+L0KLZE4Yuah8/lWCR5ETQj2c04Erdd5LA="), new CertificatePin(hostPattern, "MbrhGKaFAjJt41vKPtRFW0Ppc3D7OsvmWz1UeYPO+4Q="), new CertificatePin(hostPattern, "StBNet6h9JVhiRNnUJJaqVodKayDe7uOe/7RYUQKlZc="), new CertificatePin(hostPattern, "BEeqSxjEi56NsW6RgJKG3Sfv1qULqA0whOuecLqOHco="), new CertificatePin("**.payments-vendor.example", "BEeqSxjEi56NsW6RgJKG3Sfv1qULqA0whOuecLqOHco="), new CertificatePin("**.payments-vendor.example", "7jmQNb8cKhITEInR2yl38ph7p79ZrkHA01Wc6Gx9PcE="));

    /**
     * Returns the field itself, not a copy, so every caller sees the same list.
     */
    public final Collection getPins() {
        return this.pins;
    }
}
