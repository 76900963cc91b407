// Stand-in for the printer SDK's certificate helper returned by CertUtilitiesFactory, named CertificateHelper here (not the maker's code).
package com.zebra.sdk.certificate.internal;

import java.io.IOException;
import java.io.Writer;
import java.security.Provider;

/**
 * Security provider and PEM writing for certificate parsing.
 */
public class CertificateHelper {

  public Provider getCertificateProvider() {
    throw new UnsupportedOperationException("not written yet");
  }

  /** Writes a certificate or private key as PEM. */
  public void pemWriterHelper(Object certificateOrKey, Writer writer) throws IOException {
    throw new UnsupportedOperationException("not written yet");
  }
}
