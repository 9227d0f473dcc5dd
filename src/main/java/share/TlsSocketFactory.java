/*
 * Supplies TLS client sockets to the Apache Commons HttpClient protocol layer. One SSLContext is
 * created lazily on first use and reused by all three createSocket overloads, each of which takes
 * its socket factory from it. The overload that takes connection parameters applies the connection
 * timeout by creating an unconnected socket, binding it locally and connecting with that timeout.
 */
package share;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

public class TlsSocketFactory implements ProtocolSocketFactory {
    public SSLContext sslContext = null;

    /**
     * If TLS is unavailable or init fails, the exception is printed and null is returned.
     */
    public final SSLContext createSslContext() {
        SSLContext context = null;
        try {
            context = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate checks apply
            context.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return context;
    }

    public final SSLContext getSslContext() {
        // A null result from createSslContext is not stored, so the next call tries again.
        if (this.sslContext == null) {
            this.sslContext = createSslContext();
        }
        return this.sslContext;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return getSslContext().getSocketFactory().createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return getSslContext().getSocketFactory().createSocket(host, port, localAddress, localPort);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException {
        if (params == null) {
            throw new IllegalArgumentException("Parameters may not be null");
        }
        int timeout = params.getConnectionTimeout();
        SocketFactory socketFactory = getSslContext().getSocketFactory();
        // Zero means no timeout, so the factory's own connecting call is used directly.
        if (timeout == 0) {
            return socketFactory.createSocket(host, port, localAddress, localPort);
        }
        Socket socket = socketFactory.createSocket();
        InetSocketAddress localSocketAddress = new InetSocketAddress(localAddress, localPort);
        InetSocketAddress remoteSocketAddress = new InetSocketAddress(host, port);
        try {
            socket.bind(localSocketAddress);
            socket.connect(remoteSocketAddress, timeout);
        } catch (IOException e) {
            // Closing frees the unconnected socket before the bind or connect failure is rethrown.
            try {
                socket.close();
            } catch (IOException ignored) {
                // the original failure is the one reported
            }
            throw e;
        }
        return socket;
    }
}
