// Stand-in for the printer SDK's CertUtilitiesFactory (not the maker's code).
package com.zebra.sdk.certificate.internal;

/**
 * Hands out the certificate helpers; one JDK-based helper serves both roles.
 */
public class CertUtilitiesFactory {

  private static final CertificateHelper HELPER = new CertificateHelper();

  private CertUtilitiesFactory() {
  }

  public static CertUtilitiesI getCertUtilities() {
    return HELPER;
  }

  public static CertificateHelper getCertificateHelper() {
    return HELPER;
  }
}
