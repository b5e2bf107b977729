/*
 * Checks the SSLContext returned by new c(...).a() by running real TLS handshakes over loopback
 * against servers that present keys from a PKCS12 test resource. handshake copies one alias's key
 * and chain into a fresh in-memory store, builds a server context from it, accepts one connection
 * on a background thread, and reports whether the client side's handshake completes. The tests
 * expect a context built from one alias's certificate to accept that alias and refuse another, and
 * expect malformed text to fail.
 */
package com.cmic.sso.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CTest {
    private static final char[] PASSWORD = "secret123".toCharArray();

    /** Whether client completes a TLS handshake with a server on loopback that shows alias's key. */
    private static boolean handshake(SSLContext client, KeyStore keys, String alias) throws Exception {
        // A one-entry store means the server's key manager can present only this alias, so the
        // result shows which certificate the client accepts.
        KeyStore one = KeyStore.getInstance("PKCS12");
        // load(null, null) initialises an empty store; setKeyEntry on an unloaded store throws
        // KeyStoreException.
        one.load(null, null);
        one.setKeyEntry(alias, keys.getKey(alias, PASSWORD), PASSWORD, keys.getCertificateChain(alias));
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(one, PASSWORD);
        SSLContext server = SSLContext.getInstance("TLS");
        // No client certificate is requested, so only the client's trust decides whether the
        // handshake succeeds.
        server.init(factory.getKeyManagers(), null, null);
        try (SSLServerSocket socket = (SSLServerSocket) server.getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The server handshake runs on its own thread because both ends block until the other
            // answers; its IOException on a refused handshake is dropped since only the client's
            // result is reported.
            new Thread(() -> {
                try (Socket accepted = socket.accept()) {
                    ((SSLSocket) accepted).startHandshake();
                } catch (IOException ignored) {
                }
            }).start();
            try (SSLSocket socketToServer = (SSLSocket) client.getSocketFactory()
                    .createSocket(InetAddress.getLoopbackAddress(), socket.getLocalPort())) {
                socketToServer.startHandshake();
                return true;
            } catch (SSLException e) {
                return false;
            }
        }
    }

    private static KeyStore keys() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // Every key entry in the resource is read with the same password, and the store is
        // expected to hold the aliases trusted and other.
        keys.load(CTest.class.getResourceAsStream("/certs.p12"), PASSWORD);
        return keys;
    }

    @Test
    public void contextTrustsOnlyTheGivenCertificate() throws Exception {
        KeyStore keys = keys();
        // Passes the DER encoding of the trusted alias's certificate as Base64 text.
        SSLContext context = new c(Base64.getEncoder().encodeToString(keys.getCertificate("trusted").getEncoded())).a();
        assertTrue(handshake(context, keys, "trusted"));
        assertFalse(handshake(context, keys, "other"));
    }

    @Test
    public void badCertificateTextTrustsNothing() throws Exception {
        // Text that is not Base64 is expected to fail in the constructor, while Base64 that
        // decodes to something other than a certificate is expected to give a context that accepts
        // no server.
        assertThrows(IllegalArgumentException.class, () -> new c("not base64 !"));
        SSLContext context = new c(Base64.getEncoder().encodeToString("no certificate".getBytes())).a();
        assertFalse(handshake(context, keys(), "trusted"));
    }
}
