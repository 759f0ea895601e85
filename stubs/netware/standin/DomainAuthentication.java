// Stand-in for a NetWare domain's directory authentication (outside this program): a concrete
// ShibbolethImpl over the users of netware.properties, exported over RMI on 127.0.0.1, so that
// clients get a ShibbolethImpl_Stub.
package netware.standin;

import com.novell.service.jncp.NSIExceptionBuilder;
import com.novell.service.session.AlreadyAuthenticatedException;
import com.novell.service.session.SessionException;
import com.novell.service.session.spi.RMISocketFactories;
import com.novell.service.session.xplat.ShibbolethImpl;
import com.novell.service.session.xplat.ShibbolethRemote;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

class DomainAuthentication extends ShibbolethImpl
{
    /** Completion codes: no such object, bad password. */
    static final int NO_SUCH_OBJECT = 0x89FC, BAD_PASSWORD = 0x89DE;

    private final Properties passwords = new Properties();
    private final List<String> services;
    private final Hashtable<Integer, String> nasLogins = new Hashtable<>();
    private int nextNasID = 1;
    /** The user or service authenticated to the domain, or null. */
    volatile String user;

    DomainAuthentication(RMISocketFactories factories, String domain, Properties data) throws RemoteException
    {
        super(factories);
        String prefix = domain + ".user.";
        for (String key : data.stringPropertyNames())
            if (key.startsWith(prefix))
                passwords.setProperty(key.substring(prefix.length()), data.getProperty(key));
        services = Arrays.asList(data.getProperty(domain + ".services", "").split(","));
    }

    private void check(String username, String password) throws SessionException
    {
        String known = passwords.getProperty(username);
        if (known == null)
            throw NSIExceptionBuilder.build(NO_SUCH_OBJECT);
        if (!known.equals(password))
            throw NSIExceptionBuilder.build(BAD_PASSWORD);
    }

    private void notAuthenticated() throws SessionException
    {
        if (user != null)
            throw new AlreadyAuthenticatedException(user + " is already authenticated");
    }

    private void requireUser() throws SessionException
    {
        if (user == null)
            throw new SessionException("Not authenticated");
    }

    public synchronized void authenticate(String username, String password) throws SessionException
    {
        notAuthenticated();
        check(username, password);
        user = username;
    }

    public synchronized ShibbolethRemote.NMASAndFDN authenticateNAS(String username, String password)
        throws SessionException
    {
        check(username, password);
        ShibbolethRemote.NMASAndFDN result = new ShibbolethRemote.NMASAndFDN();
        result.authenticatedFDN = username;
        result.nmasID = nextNasID++;
        nasLogins.put(result.nmasID, username);
        return result;
    }

    public synchronized void authenticateService(String serviceName) throws SessionException
    {
        notAuthenticated();
        if (!services.contains(serviceName))
            throw NSIExceptionBuilder.build(NO_SUCH_OBJECT);
        user = serviceName;
    }

    public synchronized void changePassword(String username, String oldPassword, String newPassword)
        throws SessionException
    {
        check(username, oldPassword);
        // A changed password is kept only in this in-memory copy of the users read from
        // netware.properties and is lost when the process ends, unlike a real NetWare directory,
        // which stores it.
        passwords.setProperty(username, newPassword);
    }

    /** Sets a user's password without the old one: needs an authenticated session. */
    public synchronized void setPassword(String username, String password) throws SessionException
    {
        requireUser();
        if (passwords.getProperty(username) == null)
            throw NSIExceptionBuilder.build(NO_SUCH_OBJECT);
        passwords.setProperty(username, password);
    }

    public synchronized void unauthenticate() throws SessionException
    {
        requireUser();
        user = null;
    }

    public synchronized void unauthenticateNAS(int nmasID) throws SessionException
    {
        if (nasLogins.remove(nmasID) == null)
            throw new SessionException("No NAS authentication " + nmasID);
    }

    public synchronized void verifyPassword(String username, String password) throws SessionException
    {
        check(username, password);
    }
}
