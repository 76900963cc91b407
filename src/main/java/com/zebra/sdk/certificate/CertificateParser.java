package com.zebra.sdk.certificate;

import com.zebra.sdk.certificate.internal.CertUtilitiesFactory;
import com.zebra.sdk.certificate.internal.CertUtilitiesI;
import com.zebra.sdk.util.internal.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Parses PEM text, DER certificates, a DER PKCS#8 RSA key or a PKCS#12 store into
 * ZebraCertificateInfo. Stored text always uses CRLF line endings.
 */
public class CertificateParser {

    /**
     * The lazy .*? makes each match stop at the first END marker, so several blocks in one file
     * match separately.
     */
    private static final String PRIVATE_KEY_PATTERN =
            "(-----BEGIN( RSA)? PRIVATE KEY-----.*?-----END( RSA)? PRIVATE KEY-----)";
    private static final String CERTIFICATE_PATTERN =
            "(-----BEGIN CERTIFICATE-----.*?-----END CERTIFICATE-----)";
    private static final String PEM_PATTERN =
            "(-----BEGIN .*?-----.*?-----END .*?-----)";

    private static void addCertificate(ZebraCertificateInfo certInfo, CertificateFactory factory, String certPem) throws CertificateException {
        X509Certificate cert = (X509Certificate) factory.generateCertificate(
                new ByteArrayInputStream(certPem.getBytes()));

        // -1 means the certificate is not a CA, so it is stored as the client certificate. A later
        // non-CA certificate overwrites an earlier one.
        if (cert.getBasicConstraints() == -1) {
            certInfo.clientCertificate = certPem;
        } else {
            certInfo.caCertificates.add(certPem);
        }
    }

    private static Matcher getMatcher(String pattern, String text) {
        Pattern p = Pattern.compile(
                pattern, Pattern.DOTALL | Pattern.MULTILINE);
        return p.matcher(text);
    }

    private static String getPrivateKeyFromPem(String pem) {
        Matcher matcher = getMatcher(PRIVATE_KEY_PATTERN, pem);
        String result = matcher.find() ? matcher.group(0) : null;
        // CRLF is first collapsed to LF so it does not become CR CR LF. For example "a\r\nb\nc"
        // becomes "a\r\nb\r\nc".
        return result == null ? null : result.replace("\r\n", "\n").replace("\n",  "\r\n");
    }

    /*
     * Try to parse the user input as a certificate.
     */
    private static boolean parseAsCertificate(byte[] input, ZebraCertificateInfo zebraCertInfo) throws IOException {
        final CertificateFactory factory;
        try {
            factory = CertificateFactory.getInstance(
                    "X.509", CertUtilitiesFactory.getCertificateHelper().getCertificateProvider());
            Collection<? extends Certificate> certificates =
                    factory.generateCertificates(new ByteArrayInputStream(input));

            for (Certificate c : certificates) {
                StringWriter sw = new StringWriter();
                CertUtilitiesFactory.getCertificateHelper().pemWriterHelper(c, sw);

                String certPem = sw.toString().replace("\r\n", "\n").replace("\n",  "\r\n");
                addCertificate(zebraCertInfo, factory, certPem);
            }

            return true;
        } catch (CertificateException e) { }

        return false;
    }

    /*
     * Try to parse the user input as a DER-formatted private key
     */
    private static boolean parseAsDerPrivateKey(byte[] input, ZebraCertificateInfo zebraCertInfo) {
        // Any failure, such as a non-RSA key or data that is not PKCS#8, returns false so the next
        // format is tried.
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(input);
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PrivateKey key = kf.generatePrivate(spec);
            StringWriter sw = new StringWriter();
            CertUtilitiesFactory.getCertificateHelper().pemWriterHelper(key, sw);
            zebraCertInfo.privateKey = sw.toString().replace("\r\n", "\n").replace("\n",  "\r\n");
            return true;
        } catch (Exception e) { }

        return false;
    }

    /*
     * Try to parse the user input as a p12 file. Store results in zebraCertInfo.
     */
    private static void parseAsP12(byte[] p12File, ZebraCertificateInfo zebraCertInfo, String alias, String password) throws ZebraCertificateException, CertificateEncodingException, KeyStoreException {
        ByteArrayInputStream inputStreamFile = new ByteArrayInputStream(p12File);
        ZebraP12Info zebraP12Info = new ZebraP12Info(inputStreamFile, password);
        zebraCertInfo.clientCertificate = zebraP12Info.getCertificateContent();
        zebraCertInfo.privateKey = zebraP12Info.getEncryptedPrivateKeyContent(password, password);
        CertUtilitiesI certUtils = CertUtilitiesFactory.getCertUtilities();
        // With no alias given, the first alias in the store is used.
        String keyAlias = alias != null ? alias : zebraP12Info.getKeyStore().aliases().nextElement();
        Certificate[] chain = certUtils.getCertificateChain(keyAlias, zebraP12Info.getKeyStore());
        // Index 0 is skipped; it is the certificate already stored as clientCertificate above.
        // Only the rest are added as CA certificates.
        for (int i = 1; i < chain.length; i++) {
            byte[] encodedCert = chain[i].getEncoded();
            String certPem = certUtils.convertDerCertToPemCert(encodedCert);
            zebraCertInfo.caCertificates.add(certPem);
        }
    }

    /*
     * Try to get the input as Base64-encoded PEM string.
     * If successful, extract the CA certs, client cert, and private key (if present)
     */
    private static boolean parseAsPem(ZebraCertificateInfo zebraCertInfo, String userInput) {
        // Once a BEGIN marker is seen, no other format is tried, even if nothing can be extracted.
        if (userInput.contains("-----BEGIN")) {
            // This probably a text PEM string.
            // Extract the client cert, CA certs, and private key (if present) with some regex
            userInput = stripExtraInfo(userInput);
            // Null when the text holds no private key block.
            zebraCertInfo.privateKey = getPrivateKeyFromPem(userInput);
            processPemCertificates(zebraCertInfo, userInput);
            return true;
        }

        return false;
    }

    /**
     * Formats are tried in order: PEM, DER certificate, DER private key, then PKCS#12. Only the
     * PKCS#12 attempt lets its exceptions reach the caller.
     */
    public static ZebraCertificateInfo parseCertificate(InputStream inputStream, String alias, String password) throws IOException, ZebraCertificateException, CertificateEncodingException, KeyStoreException {
        //create a source byte array to hold the input stream data, and use an (Objective)-C style error pattern
        //i.e. use a boolean result to indicate whether or not the parser was successful.
        byte[] userInputRaw = IOUtils.toByteArray(inputStream);

        // A PKCS7-armored input is Base64-decoded here, so the PEM check below sees DER bytes and
        // falls through to the binary parsers.
        userInputRaw = stripPkcs7OpenSSLHeader(userInputRaw);
        String userInput = new String(userInputRaw);

        final ZebraCertificateInfo zebraCertInfo = new ZebraCertificateInfo();

        if (!parseAsPem(zebraCertInfo, userInput)) {
            if (!parseAsCertificate(userInputRaw, zebraCertInfo)) {
                if (!parseAsDerPrivateKey(userInputRaw, zebraCertInfo)) {
                    parseAsP12(userInputRaw, zebraCertInfo, alias, password);
                }
            }
        }

        return zebraCertInfo;
    }

    /**
     * Adds every PEM certificate found in the input to the certificate info, either as the
     * client certificate or as a CA certificate.
     */
    private static void processPemCertificates(ZebraCertificateInfo zebraCertInfo, String userInput) {
        Matcher m = getMatcher(CERTIFICATE_PATTERN, userInput);

        try {
            CertificateFactory factory;
            factory = CertificateFactory.getInstance("X.509");
            while (m.find()) {
                final String certPem = m.group(0).replace("\r\n", "\n").replace("\n", "\r\n");
                addCertificate(zebraCertInfo, factory, certPem);
            }
        } catch (CertificateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only BEGIN...END blocks, one per line, and drops any text between them. It returns an
     * empty string if no block is found.
     */
    private static String stripExtraInfo(String userInput) {

        StringBuffer sb = new StringBuffer();
        Pattern p = Pattern.compile(PEM_PATTERN, Pattern.DOTALL | Pattern.MULTILINE);
        Matcher m = p.matcher(userInput);
        while (m.find()) {
            sb.append(m.group(0)).append("\n");
        }
        return sb.toString();
    }

    /**
     * Some certificates coming from an openssl command line tool has this formatted 'PKCS7 (beginning/end) structure
     * surrounding the data - the PKCS7 title is between BEGIN and END. In this case we need just the data out. So,
     * find and remove those from the beginning and end of the given input data, second, Base64 decode the data stream.
     *
     * @param input The input data stream
     * @return Base64-decoded, stripped output
     */
    private static byte[] stripPkcs7OpenSSLHeader(byte[] input) {

        // These markers have no regex metacharacters, so replaceAll removes them literally.
        final String BEGIN_PKCS = "-----BEGIN PKCS7-----";
        final String END_PKCS = "-----END PKCS7-----";

        String inputStr = new String(input);
        if (inputStr.contains(BEGIN_PKCS)) {

            String output = inputStr.replaceAll(BEGIN_PKCS, "");
            output = output.replaceAll(END_PKCS, "");
            output = output.trim();

            return Base64.decode(output);
        }

        return input;
    }

}
