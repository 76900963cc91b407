// Stand-in for the printer SDK's ZebraP12Info (not the maker's code).
package com.zebra.sdk.certificate;

import com.zebra.sdk.certificate.internal.CertificateHelper;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateEncodingException;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The contents of a PKCS#12 file: its first private-key entry, read with the JDK's "PKCS12"
 * KeyStore.
 */
public class ZebraP12Info {

  /** A password-based cipher that the JDK can both run and name in an EncryptedPrivateKeyInfo. */
  private static final String KEY_ENCRYPTION = "PBEWithSHA1AndDESede";

  private final KeyStore keyStore;
  private final String keyAlias;

  public ZebraP12Info(InputStream inputStream, String password) throws KeyStoreException, ZebraCertificateException {
    keyStore = KeyStore.getInstance("PKCS12");
    try {
      keyStore.load(inputStream, password == null ? null : password.toCharArray());
    } catch (IOException | GeneralSecurityException e) {
      throw new ZebraCertificateException(e);
    }
    for (String alias : Collections.list(keyStore.aliases())) {
      if (keyStore.isKeyEntry(alias)) {
        keyAlias = alias;
        return;
      }
    }
    throw new ZebraCertificateException("The PKCS#12 data holds no private key");
  }

  /** The private key entry's certificate as PEM. */
  public String getCertificateContent() throws CertificateEncodingException, KeyStoreException {
    return CertificateHelper.toPem("CERTIFICATE", keyStore.getCertificate(keyAlias).getEncoded());
  }

  /**
   * The private key, read with keyPassword, as an ENCRYPTED PRIVATE KEY PEM (PKCS#8) protected
   * by pemPassword.
   */
  public String getEncryptedPrivateKeyContent(String keyPassword, String pemPassword) throws KeyStoreException, ZebraCertificateException {
    try {
      Key key = keyStore.getKey(keyAlias, keyPassword.toCharArray());
      Cipher cipher = Cipher.getInstance(KEY_ENCRYPTION);
      cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(KEY_ENCRYPTION).generateSecret(new PBEKeySpec(pemPassword.toCharArray())));
      EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(cipher.getParameters(), cipher.doFinal(key.getEncoded()));
      return CertificateHelper.toPem("ENCRYPTED PRIVATE KEY", info.getEncoded());
    } catch (KeyStoreException e) {
      throw e;
    } catch (IOException | GeneralSecurityException e) {
      throw new ZebraCertificateException(e);
    }
  }

  public KeyStore getKeyStore() {
    return keyStore;
  }
}
