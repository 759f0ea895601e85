// Stand-in for a NetWare server session, where Bindery logins go (outside this program).
package netware.standin;

import java.util.Properties;

/** A server's services are registered in services here (their constructors may throw). */
public class ServerSession extends DomainSession
{
    ServerSession(SessionManager manager, String server, Properties data) throws Exception
    {
        super(manager, server, server, "BINDERY", "SERVER", data);
        services.put(com.novell.service.session.xplat.CallsService.KEY, new FileServer());
    }
}
