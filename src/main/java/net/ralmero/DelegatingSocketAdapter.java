package net.ralmero;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

/**
 * An {@link SocketAdapter} that delegates calls.
 */
public final class DelegatingSocketAdapter implements SocketAdapter {
  /**
   * The delegate is set once by findSocketAdapter, then reused for every later socket whatever its
   * class.
   */
  public SocketAdapter delegate;
  public final Factory socketAdapterFactory;

  public DelegatingSocketAdapter(Factory socketAdapterFactory) {
    this.socketAdapterFactory = socketAdapterFactory;
  }

  @Override
  public boolean isSupported(SSLSocket sslSocket) {
    return socketAdapterFactory.isSupported(sslSocket);
  }

  @Override
  public String getSelectedProtocol(SSLSocket sslSocket) throws NoSuchMethodException {
    SocketAdapter socketAdapter = findSocketAdapter(sslSocket);
    // This is null when the factory does not support the socket, so no protocol is reported.
    return socketAdapter != null ? socketAdapter.getSelectedProtocol(sslSocket) : null;
  }

  /**
   * This is always true, even before a delegate exists or when none can be created.
   */
  @Override public boolean supportsTlsExtensions() {
    return true;
  }

  @Override public void configureTlsExtensions(SSLSocket sslSocket, String hostname,
      List<? extends Protocol> protocols) throws IOException, NoSuchMethodException {
    SocketAdapter socketAdapter = findSocketAdapter(sslSocket);
    // Unsupported sockets are left unconfigured without error.
    if (socketAdapter != null) socketAdapter.configureTlsExtensions(sslSocket, hostname, protocols);
  }

  /**
   * Synchronized so concurrent callers create at most one delegate. Once one is set, the support
   * check is skipped.
   */
  public final synchronized SocketAdapter findSocketAdapter(SSLSocket sslSocket) throws NoSuchMethodException {
    if (delegate == null && socketAdapterFactory.isSupported(sslSocket)) {
      delegate = socketAdapterFactory.create(sslSocket);
    }
    return delegate;
  }

  /** Creates {@link SocketAdapter} instances for a given socket. */
  public interface Factory {
    /** Returns true if the socket is supported by the delegate created by this factory. */
    boolean isSupported(SSLSocket sslSocket);

    /** Creates an adapter for {@code sslSocket}. Should only be called if {@link #isSupported}. */
    SocketAdapter create(SSLSocket sslSocket) throws NoSuchMethodException;
  }
}
