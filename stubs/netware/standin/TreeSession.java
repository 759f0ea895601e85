// Stand-in for a NetWare NDS tree session (outside this program).
package netware.standin;

import com.novell.service.session.SessionException;

import java.util.Properties;

/** Its domain name is the tree name padded with underscores to 32 characters, as NetWare pads it. */
public class TreeSession extends DomainSession
{
    TreeSession(SessionManager manager, String tree, Properties data) throws SessionException
    {
        super(manager, tree, tree + "_".repeat(Math.max(0, 32 - tree.length())), "NDS", "TREE", data);
    }
}
