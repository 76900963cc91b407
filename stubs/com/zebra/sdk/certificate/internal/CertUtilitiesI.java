// Stand-in for the printer SDK's CertUtilitiesI (not the maker's code).
package com.zebra.sdk.certificate.internal;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;

/**
 * Certificate conversions.
 */
public interface CertUtilitiesI {

  String convertDerCertToPemCert(byte[] derCertificate);

  Certificate[] getCertificateChain(String alias, KeyStore keyStore) throws KeyStoreException;
}
