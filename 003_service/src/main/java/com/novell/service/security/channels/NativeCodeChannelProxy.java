/*
 * A placeholder authenticator channel. It keeps the protocols passed to init and hands each one
 * this channel. Its open, close, configure, run and write methods do nothing, and every read or
 * writeRead returns 0 without touching the buffers.
 */
package com.novell.service.security.channels;

import com.novell.java.security.AuthenticatorChannel;
import com.novell.java.security.AuthenticatorProtocol;

import java.util.Properties;

public class NativeCodeChannelProxy implements AuthenticatorChannel {
  static final boolean DEBUG = false;
  protected AuthenticatorProtocol[] protocols;

  public void beginProtocol(AuthenticatorProtocol protocol) {
  }

  void close() {
  }

  public void configure(Properties config, String idmAffinity) {
  }

  public void endProtocol(AuthenticatorProtocol protocol) {
  }

  /**
   * Equality is by reference only: a channel equals nothing but itself.
   */
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    else {
      return false;
    }
  }

  public AuthenticatorProtocol[] getProtocols() {
    return protocols;
  }

  /**
   * The array is kept as given and must be non-null with no null entries, since each element is
   * initialised with this channel as its carrier.
   */
  public void init(AuthenticatorProtocol[] protocols) {
    this.protocols = protocols;
    for (int i = 0; i < this.protocols.length; i++) {
      this.protocols[i].init(this);
    }
  }

  void open() {
  }

  public int read(byte[] buffer) {
    // Reads into the whole buffer, from offset 0 for buffer.length bytes, through the ranged
    // overload.
    return read(buffer, 0, buffer.length);
  }

  public int read(byte[] buffer, int offset, int len) {
    return 0;
  }

  public void run() {
  }

  public void write(byte[] data) {
  }

  public int writeRead(byte[] data, byte[] response) {
    return writeRead(data, response, 0, response.length);
  }

  public int writeRead(byte[] data, byte[] response, int offset, int len) {
    return 0;
  }
}
