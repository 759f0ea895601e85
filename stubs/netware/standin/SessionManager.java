// Stand-in for the NetWare session manager (outside this program): the root session over the NDS
// trees and servers of netware.properties. The program makes it from the system property
// com.novell.service.session.spi.SessionManagerService=netware.standin.SessionManager.
package netware.standin;

import com.novell.service.session.Session;
import com.novell.service.session.SessionAttrs;
import com.novell.service.session.SessionEnumerator;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionService;
import com.novell.service.session.spi.RMISocketFactories;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class SessionManager implements Session
{
    private final Hashtable env;
    private final Vector<DomainSession> sessions = new Vector<>();
    final RMISocketFactories factories;

    public SessionManager(Hashtable env) throws Exception
    {
        this.env = env;
        if (System.getProperty("java.rmi.server.hostname") == null)
            System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        Properties data = new Properties();
        try (InputStream in = SessionManager.class.getResourceAsStream("netware.properties"))
        {
            data.load(in);
        }
        factories = new RMISocketFactories(Integer.parseInt(data.getProperty("rmi.port", "0")));
        for (String tree : data.getProperty("trees", "").split(","))
            sessions.add(new TreeSession(this, tree, data));
        for (String server : data.getProperty("servers", "").split(","))
            sessions.add(new ServerSession(this, server, data));
    }

    public String getName()
    {
        return "SessionManager";
    }

    public String getDomainName()
    {
        return null;
    }

    public Hashtable getEnvironment()
    {
        return env;
    }

    public SessionService getService(String key) throws SessionException
    {
        throw new SessionException("The session manager serves no " + key);
    }

    /** The domain sessions that have every attribute asked for. */
    public SessionEnumerator search(SessionAttrs attrs)
    {
        Vector found = new Vector();
        for (DomainSession s : sessions)
            if (s.matches(attrs))
                found.add(s);
        return new SessionEnumerator(found);
    }
}
