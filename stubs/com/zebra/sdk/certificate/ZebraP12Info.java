// Stand-in for the printer SDK's ZebraP12Info (not the maker's code).
package com.zebra.sdk.certificate;

import java.io.InputStream;
import java.security.KeyStore;

/**
 * The contents of a PKCS#12 file.
 */
public class ZebraP12Info {

  public ZebraP12Info(InputStream inputStream, String password) {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getCertificateContent() {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getEncryptedPrivateKeyContent(String alias, String password) {
    throw new UnsupportedOperationException("not written yet");
  }

  public KeyStore getKeyStore() {
    throw new UnsupportedOperationException("not written yet");
  }
}
