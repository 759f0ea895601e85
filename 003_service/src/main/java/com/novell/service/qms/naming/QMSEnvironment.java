package com.novell.service.qms.naming;

import com.novell.service.session.Session;
import com.novell.service.session.SessionException;
import com.novell.service.session.xplat.CallsService;

import java.util.Hashtable;

/**
 * A queue context's environment: SESSION holds the server's Session, QUEUE the queue's name.
 */
public class QMSEnvironment
{
    public static final String SESSION = "com.novell.service.qms.session";
    public static final String QUEUE = "com.novell.service.qms.queue";

    private Hashtable environment;

    public QMSEnvironment(Hashtable environment)
    {
        this.environment = environment == null ? new Hashtable() : (Hashtable)environment.clone();
    }

    public CallsService getCallsService() throws SessionException
    {
        return (CallsService)((Session)environment.get(SESSION)).getService(CallsService.KEY);
    }

    public Object addToEnvironment(String key, Object value)
    {
        return environment.put(key, value);
    }

    public Object removeFromEnvironment(String key)
    {
        return environment.remove(key);
    }

    /**
     * A copy when asked for, so callers cannot change this environment through it.
     */
    public Hashtable getEnvironment(boolean copy)
    {
        return copy ? (Hashtable)environment.clone() : environment;
    }
}
