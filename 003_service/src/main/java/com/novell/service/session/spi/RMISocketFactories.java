/*
 * Holds the port a remote object is exported on, and one shared factory that serves as both its
 * client and its server socket factory. The server side binds to the loopback address only, so
 * only local clients can connect. A backlog of 0 means the default backlog. The client side opens
 * a plain socket to whatever host it is given.
 */
package com.novell.service.session.spi;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

/**
 * The port and socket factories a remote object is exported with: it listens on the loopback
 * address only.
 */
public class RMISocketFactories
{
    private final int port;
    private final Loopback loopback = new Loopback();

    /** port 0 takes any free port. */
    public RMISocketFactories(int port)
    {
        this.port = port;
    }

    public int getPort()
    {
        return port;
    }

    public RMIClientSocketFactory getClientSocketFactory()
    {
        return loopback;
    }

    public RMIServerSocketFactory getServerSocketFactory()
    {
        return loopback;
    }

    /**
     * Serializable because RMI sends the client socket factory to callers along with the stub.
     */
    static class Loopback implements RMIClientSocketFactory, RMIServerSocketFactory, Serializable
    {
        public Socket createSocket(String host, int port) throws IOException
        {
            return new Socket(host, port);
        }

        public ServerSocket createServerSocket(int port) throws IOException
        {
            return new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        }

        /**
         * RMI compares socket factories to decide whether exported objects can share a listener,
         * so any two Loopback instances count as equal and hash alike.
         */
        public boolean equals(Object o)
        {
            return o instanceof Loopback;
        }

        public int hashCode()
        {
            return Loopback.class.getName().hashCode();
        }
    }
}
