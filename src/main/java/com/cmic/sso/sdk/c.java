/*
 * Builds an SSLContext whose only trust anchor is one X.509 certificate, supplied as a Base64
 * string. The constructor decodes and parses the certificate first. It then places the certificate
 * in an empty in-memory key store, feeds that store to a trust manager factory and initializes the
 * context with the resulting trust managers. a() hands that context out.
 */
package com.cmic.sso.sdk;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * 只信任传入证书的 SSLContext
 */
public class c {
    private X509Certificate certificate;
    private SSLContext sslContext;

    /**
     * parseCertificate runs outside the try, so invalid Base64 throws out of the constructor. Any
     * exception in the key-store steps is only printed, which leaves sslContext null, so a() then
     * returns null.
     */
    public c(String str) {
        parseCertificate(str);
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store; without a load call,
            // setCertificateEntry would throw.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("cert", this.certificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            this.sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered, and a null random uses the
            // default source.
            this.sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SSLContext a() {
        return this.sslContext;
    }

    /**
     * 解析 Base64 编码的 X.509 证书
     */
    private void parseCertificate(String str) {
        // From the constructor the certificate is still null here, so the guard only matters on
        // repeat calls.
        if (this.certificate == null) {
            InputStream inputStream = null;
            try {
                inputStream = new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT));
                this.certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
            } catch (CertificateException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }
}
