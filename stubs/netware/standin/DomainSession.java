// Stand-in for a NetWare domain session (an NDS tree or a server; outside this program).
package netware.standin;

import com.novell.service.session.Session;
import com.novell.service.session.SessionAttr;
import com.novell.service.session.SessionAttrs;
import com.novell.service.session.SessionEnumerator;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionService;
import com.novell.service.session.xplat.SemaphoreService;
import com.novell.service.session.xplat.SemaphoreServiceWrapper;
import com.novell.service.session.xplat.ShibbolethImpl;
import com.novell.service.session.xplat.ShibbolethRemote;
import com.novell.service.session.xplat.ShibbolethWrapper;

import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A domain session, named after the user authenticated to it; it serves Shibboleth (over its
 * DomainAuthentication, exported on 127.0.0.1), SemaphoreService and what a subclass adds to
 * services.
 */
public class DomainSession implements Session
{
    private final SessionManager manager;
    private final String domainName;
    private final Hashtable<String, Object> attributes = new Hashtable<>();
    final DomainAuthentication directory;
    /** The services of this session by key. */
    protected final Hashtable<String, SessionService> services = new Hashtable<>();

    DomainSession(SessionManager manager, String domain, String domainName, String provider, String type, Properties data)
        throws SessionException
    {
        this.manager = manager;
        this.domainName = domainName;
        attributes.put("SESSION_PROVIDER", provider);
        attributes.put("SESSION_TYPE", type);
        try
        {
            directory = new DomainAuthentication(manager.factories, domain, data);
            services.put(ShibbolethImpl.KEY, new ShibbolethWrapper((ShibbolethRemote)RemoteObject.toStub(directory)));
        }
        catch (RemoteException e)
        {
            throw new SessionException("Cannot export the authentication of " + domain, e);
        }
        services.put(SemaphoreService.KEY, new SemaphoreServiceWrapper(new Semaphores()));
    }

    public String getName()
    {
        String user = directory.user;
        return user != null ? user : domainName;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public Hashtable getEnvironment()
    {
        return manager.getEnvironment();
    }

    public SessionService getService(String key) throws SessionException
    {
        SessionService service = services.get(key);
        if (service == null)
            throw new SessionException(domainName + " serves no " + key);
        return service;
    }

    /** A domain session has no sessions below it. */
    public SessionEnumerator search(SessionAttrs attrs)
    {
        return new SessionEnumerator(new Vector());
    }

    boolean matches(SessionAttrs attrs)
    {
        attributes.put("IS_AUTHENTICATED_STATE", Boolean.valueOf(directory.user != null));
        for (Enumeration e = attrs.elements(); e.hasMoreElements();)
        {
            SessionAttr attr = (SessionAttr)e.nextElement();
            if (!attr.getValue().equals(attributes.get(attr.getId())))
                return false;
        }
        return true;
    }
}
