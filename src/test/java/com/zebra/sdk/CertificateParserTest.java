package com.zebra.sdk;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zebra.sdk.certificate.CertificateParser;
import com.zebra.sdk.certificate.ZebraCertificateException;
import com.zebra.sdk.certificate.ZebraCertificateInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * CertificateParser.parseCertificate on PEM, DER and PKCS#12 input. The inputs come from
 * src/test/resources/certs/chain.p12 (made once with keytool: a client key whose certificate is
 * signed by a CA, password "secret").
 */
public class CertificateParserTest {
    private static final String PASSWORD = "secret";

    private byte[] p12;
    private Certificate client;
    private Certificate ca;
    private PrivateKey key;

    @Before
    public void setUp() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/certs/chain.p12")) {
            p12 = IOUtils.toByteArray(in);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new ByteArrayInputStream(p12), PASSWORD.toCharArray());
        Certificate[] chain = store.getCertificateChain("client");
        client = chain[0];
        ca = chain[1];
        key = (PrivateKey) store.getKey("client", PASSWORD.toCharArray());
    }

    @Test
    public void eachFormatGivesClientCertificateKeyAndCaChain() throws Exception {
        // PEM with LF line ends and text around the blocks; the CA comes first.
        String pem = "Subject: test chain\n" + pem("CERTIFICATE", ca.getEncoded()) + "junk\n"
                + pem("CERTIFICATE", client.getEncoded()) + pem("PRIVATE KEY", key.getEncoded());
        ZebraCertificateInfo info = parse(pem.getBytes(US_ASCII), null);
        assertEquals(client, certificate(info.clientCertificate));
        assertEquals(1, info.caCertificates.size());
        assertEquals(ca, certificate(info.caCertificates.get(0)));
        assertTrue(Arrays.equals(key.getEncoded(), der(info.privateKey)));

        info = parse(client.getEncoded(), null);
        assertEquals(client, certificate(info.clientCertificate));
        assertNull(info.privateKey);
        assertNull(info.getCaChain());

        info = parse(key.getEncoded(), null);
        assertNull(info.clientCertificate);
        assertTrue(info.privateKey.startsWith("-----BEGIN PRIVATE KEY-----\r\n"));
        assertTrue(Arrays.equals(key.getEncoded(), der(info.privateKey)));

        info = parse(p12, PASSWORD);
        assertEquals(client, certificate(info.clientCertificate));
        assertEquals(ca, certificate(info.getCaChain()));
        // The key comes encrypted with the file's password.
        assertTrue(info.privateKey.startsWith("-----BEGIN ENCRYPTED PRIVATE KEY-----\r\n"));
        EncryptedPrivateKeyInfo encrypted = new EncryptedPrivateKeyInfo(der(info.privateKey));
        byte[] decrypted = encrypted.getKeySpec(SecretKeyFactory.getInstance(encrypted.getAlgName())
                .generateSecret(new PBEKeySpec(PASSWORD.toCharArray()))).getEncoded();
        assertTrue(Arrays.equals(key.getEncoded(), decrypted));
    }

    @Test
    public void aStreamStillArrivingIsReadToItsEnd() throws Exception {
        byte[] pem = pem("CERTIFICATE", client.getEncoded()).getBytes(US_ASCII);
        // available() counts only the first 100 bytes, as with data still arriving
        InputStream arriving = new SequenceInputStream(new ByteArrayInputStream(pem, 0, 100), new ByteArrayInputStream(pem, 100, pem.length - 100));
        assertEquals(client, certificate(CertificateParser.parseCertificate(arriving, null, null).clientCertificate));
    }

    @Test
    public void pkcs7ArmourIsUnwrappedIntoTheChain() throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        byte[] pkcs7 = factory.generateCertPath(Arrays.asList(client, ca)).getEncoded("PKCS7");
        ZebraCertificateInfo info = parse(pem("PKCS7", pkcs7).getBytes(US_ASCII), null);
        assertEquals(client, certificate(info.clientCertificate));
        assertEquals(List.of(ca), Arrays.asList(certificate(info.getCaChain())));
    }

    @Test
    public void wrongPasswordOrUnknownDataIsRefused() throws Exception {
        for (byte[] input : new byte[][] {p12, "neither PEM nor DER".getBytes(US_ASCII)}) {
            try {
                parse(input, "wrong");
                fail("parsed " + new String(input, US_ASCII));
            } catch (ZebraCertificateException expected) {
                // the PKCS#12 attempt, the last format tried, reports the failure
            }
        }
    }

    private static ZebraCertificateInfo parse(byte[] input, String password) throws Exception {
        ZebraCertificateInfo info = CertificateParser.parseCertificate(new ByteArrayInputStream(input), null, password);
        for (String text : new String[] {info.clientCertificate, info.privateKey, info.getCaChain()}) {
            assertTrue("CRLF line ends only", text == null || !text.replace("\r\n", "").contains("\n"));
        }
        return info;
    }

    private static String pem(String label, byte[] der) {
        return "-----BEGIN " + label + "-----\n" + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(der)
                + "\n-----END " + label + "-----\n";
    }

    private static byte[] der(String pem) {
        return Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
    }

    private static Certificate certificate(String pem) throws Exception {
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem.getBytes(US_ASCII)));
    }
}
