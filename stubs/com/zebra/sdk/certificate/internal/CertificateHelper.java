// Stand-in for the printer SDK's certificate helper returned by CertUtilitiesFactory, named CertificateHelper here (not the maker's code).
package com.zebra.sdk.certificate.internal;

import java.io.IOException;
import java.io.Writer;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Base64;

/**
 * Security provider and PEM writing for certificate parsing, with the JDK's own classes. PEM text
 * uses CRLF line endings and 64-character Base64 lines, and ends with the END line.
 */
public class CertificateHelper implements CertUtilitiesI {

  /**
   * The JDK's own provider ("SUN"), whose X.509 factory refuses data that holds no certificate
   * (another provider installed first may answer such data with no certificates instead).
   */
  public Provider getCertificateProvider() {
    return Security.getProvider("SUN");
  }

  /** Writes a certificate (CERTIFICATE) or a private key (PKCS#8 PRIVATE KEY) as PEM. */
  public void pemWriterHelper(Object certificateOrKey, Writer writer) throws IOException, CertificateException {
    if (certificateOrKey instanceof Certificate) {
      writer.write(toPem("CERTIFICATE", ((Certificate) certificateOrKey).getEncoded()));
    } else {
      writer.write(toPem("PRIVATE KEY", ((PrivateKey) certificateOrKey).getEncoded()));
    }
  }

  @Override
  public String convertDerCertToPemCert(byte[] derCertificate) {
    return toPem("CERTIFICATE", derCertificate);
  }

  @Override
  public Certificate[] getCertificateChain(String alias, KeyStore keyStore) throws KeyStoreException {
    return keyStore.getCertificateChain(alias);
  }

  public static String toPem(String label, byte[] der) {
    return "-----BEGIN " + label + "-----\r\n" + Base64.getMimeEncoder(64, "\r\n".getBytes()).encodeToString(der)
        + "\r\n-----END " + label + "-----";
  }
}
