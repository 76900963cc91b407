// Stand-in for the printer SDK's CertUtilitiesFactory (not the maker's code).
package com.zebra.sdk.certificate.internal;

/**
 * Hands out the certificate helpers.
 */
public class CertUtilitiesFactory {

  private CertUtilitiesFactory() {
  }

  public static CertUtilitiesI getCertUtilities() {
    throw new UnsupportedOperationException("not written yet");
  }

  public static CertificateHelper getCertificateHelper() {
    throw new UnsupportedOperationException("not written yet");
  }
}
