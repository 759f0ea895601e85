// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

import com.novell.service.security.channels.NativeCodeChannelProxy;

import java.util.Arrays;
import java.util.Vector;

/**
 * The framework's entry: the protocols it is configured with (class names, comma separated, in
 * the system property PROTOCOLS), each initialised with a native code channel.
 */
public class Authenticator
{
    public static final String PROTOCOLS = "com.novell.java.security.protocols";
    private static AuthenticatorProtocol[] protocols;

    /** A class that cannot be made a protocol gives ConfigurationException. */
    static synchronized AuthenticatorProtocol[] getProtocols()
    {
        if (protocols == null)
        {
            String[] names = System.getProperty(PROTOCOLS, "com.novell.service.security.protocols.XplatProtocolProxy,"
                + "com.novell.service.security.protocols.ServiceAuthProtocolProxy").split(",");
            AuthenticatorProtocol[] p = new AuthenticatorProtocol[names.length];
            try
            {
                for (int i = 0; i < names.length; i++)
                    p[i] = (AuthenticatorProtocol)Class.forName(names[i].trim()).getConstructor().newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                throw new ConfigurationException(e);
            }
            new NativeCodeChannelProxy().init(p);
            protocols = p;
        }
        return protocols;
    }

    /** The identities each protocol reports (a protocol may report null: none). */
    public static Identity[] getIdentities()
    {
        Vector<Identity> found = new Vector<>();
        for (AuthenticatorProtocol p : getProtocols())
        {
            Identity[] identities = p.getIdentities(null);
            if (identities != null)
                found.addAll(Arrays.asList(identities));
        }
        return found.toArray(new Identity[0]);
    }
}
