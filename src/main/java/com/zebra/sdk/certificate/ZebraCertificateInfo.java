package com.zebra.sdk.certificate;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>ZebraCertificateInfo</code> model information about one Zebra Client Certificate. It should
 * contain multiple CA Certificate, just one Client Certificate and a Client Private Key.
 */
public class ZebraCertificateInfo {

    /**
     * Expose the certificate raw  information.
     */
    public String clientCertificate;
    /**
     * Null when no private key was found.
     */
    public String privateKey;
    /**
     * Never null; it is empty when the input holds no CA certificates.
     */
    public List<String> caCertificates = new ArrayList<String>();


    /**
     * Expose the raw data of Client Certificate and Private Key. It should be a file
     * of Zebra Printer
     */
    public static final String  CLIENT_CERT_NRD_PRINTER_FILE_NAME           = "E:CERTCLN.NRD";
    public static final String  CLIENT_PRIVATE_KEY_NRD_PRINTER_FILE_NAME    = "E:PRIVKEY.NRD";
    public static final String  CA_CERT_NRD_PRINTER_FILE_NAME                = "E:CACERTSV.NRD";


    /**
     * Return the CA certificate chain with just one CA certificate per line.
     *
     * @return String with the CA certs. Can be NULL
     */
    public String getCaChain(){
        // Returns null rather than an empty string when there are no CA certificates.
        if( caCertificates.size() == 0 ){
            return null;
        }

        StringBuffer result = new StringBuffer();
        for( String cert: caCertificates ){
            // Each certificate is followed by CRLF, so certificates A and B give "A\r\nB\r\n".
            result.append( cert + "\r\n" );
        }

        return result.toString();
    }
}
