/*
 * Stand-in back end, part of stubs/server (see ShopServer): its https side. The app reaches its
 * https URLs through the JVM's https proxy (-Dhttps.proxyHost/-Dhttps.proxyPort). This tunnel takes
 * each CONNECT, ends TLS with the stand-in certificate (shopserver.p12, which the tests and the start
 * trust with -Djavax.net.ssl.trustStore) and hands the plain HTTP inside to ShopServer's own port.
 */
package shopserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class Tunnel {

	private static final char[] PASSWORD = "shopserver".toCharArray();

	private Tunnel() {
	}

	/** Listens on tlsPort of 127.0.0.1; its threads are daemons. */
	static void start(int tlsPort, final int plainPort) throws IOException {
		final SSLContext ssl;
		try (InputStream in = Tunnel.class.getResourceAsStream("shopserver.p12")) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, PASSWORD);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, PASSWORD);
			ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
		} catch (Exception e) {
			throw new IOException("stand-in certificate shopserver/shopserver.p12 cannot be loaded", e);
		}
		final ServerSocket listen = new ServerSocket(tlsPort, 50, InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			while (true) {
				try {
					final Socket client = listen.accept();
					daemon(() -> serve(client, ssl, plainPort));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	private static void serve(Socket client, SSLContext ssl, int plainPort) {
		try {
			// The CONNECT request ends with an empty line; nothing more comes before our answer.
			InputStream in = client.getInputStream();
			int last4 = 0, b;
			while (last4 != 0x0d0a0d0a && (b = in.read()) != -1)
				last4 = (last4 << 8) | b;
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
			tls.setUseClientMode(false);
			Socket plain = new Socket(InetAddress.getByName("127.0.0.1"), plainPort);
			daemon(() -> pipe(tls, plain));
			pipe(plain, tls);
		} catch (IOException e) {
			close(client);
		}
	}

	/** Copies from one socket to the other until either ends, then closes both. */
	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// the other side closed
		}
		close(from);
		close(to);
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "shopserver-tls");
		t.setDaemon(true);
		t.start();
	}
}
