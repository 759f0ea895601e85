/*
 * Implements the queue level of a JNDI directory on the toolkit's atomic-context base. The
 * constructor resolves the queue name to its ID once, through the session's calls service. Listing
 * asks the server for the job number list and wraps each number in a QueueJobDirContext, and
 * lookup turns a numeric name into a job context. Each atomic operation reports to the
 * Continuation: setSuccess on success, or setError plus fillInException on failure. Bind, rename,
 * attribute, search and schema operations all throw OperationNotSupportedException.
 */
package com.novell.service.qms.naming;

import com.novell.utility.naming.NamingEnumerator;
import com.sun.jndi.toolkit.ctx.AtomicDirContext;
import com.sun.jndi.toolkit.ctx.Continuation;
import com.sun.jndi.toolkit.ctx.StringHeadTail;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.CompoundName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;

/**
 * A print queue on a server, named by QMSEnvironment.QUEUE over the server's Session in
 * QMSEnvironment.SESSION. Its bindings are its jobs, named by job number; createSubcontext("")
 * gives a new job to submit.
 */
public class QueueDirContext extends AtomicDirContext
{
    /**
     * Object type passed with the name to getObjectID when the queue is resolved.
     */
    private static final short OT_PRINT_QUEUE = 3;
    /**
     * One parser shared by all instances; QMSNameParser keeps no per-call state.
     */
    private static NameParser nameParser = new QMSNameParser();
    private QMSEnvironment environment;
    private String queueName;
    private int queueID;

    public QueueDirContext(Hashtable environment) throws NamingException
    {
        // QMSEnvironment clones the table, so later changes to the caller's table do not reach
        // this context.
        this.environment = new QMSEnvironment(environment);
        queueName = (String)environment.get(QMSEnvironment.QUEUE);
        try
        {
            // queueID is fixed here for the life of the context. Any failure, including a missing
            // session, becomes NameNotFoundException for the queue name, with the cause attached.
            queueID = this.environment.getCallsService().getObjectID(queueName, OT_PRINT_QUEUE);
        }
        catch (Exception e)
        {
            NamingException ne = new NameNotFoundException(queueName);
            ne.setRootCause(e);
            throw ne;
        }
    }

    public int getID()
    {
        return queueID;
    }

    public String getNameInNamespace()
    {
        return queueName;
    }

    /**
     * The jobs now in the queue, in queue order. A failing server call is thrown unchecked, with
     * the NSIException as its cause.
     */
    public Enumeration listJobs()
    {
        // Each call builds a fresh snapshot, so jobs added or removed later do not show in an
        // earlier enumeration.
        Vector jobs = new Vector();
        try
        {
            int[] ids = environment.getCallsService().getQueueJobList2(queueID);
            for (int i = 0; i < ids.length; i++)
                jobs.addElement(new QueueJobDirContext(this, ids[i]));
        }
        catch (Exception e)
        {
            // Rethrown unchecked because this method declares no checked exceptions;
            // a_listBindings passes it on without setting a Continuation error.
            throw new IllegalStateException(e.getMessage(), e);
        }
        return jobs.elements();
    }

    public Hashtable getEnvironment()
    {
        // Hands out a copy, so changes must go through addToEnvironment and removeFromEnvironment.
        return environment.getEnvironment(true);
    }

    public Object addToEnvironment(String key, Object value)
    {
        return environment.addToEnvironment(key, value);
    }

    public Object removeFromEnvironment(String key)
    {
        return environment.removeFromEnvironment(key);
    }

    /**
     * Holds no resources of its own, so closing does nothing.
     */
    public void close()
    {
    }

    /**
     * Records the failing name on the continuation, then lets it fill in the resolved-name details
     * on e; the caller throws the result.
     */
    private NamingException fail(String name, NamingException e, Continuation k)
    {
        k.setError(this, name);
        return k.fillInException(e);
    }

    private Object unsupported(String name, Continuation k) throws NamingException
    {
        throw fail(name, new OperationNotSupportedException(), k);
    }

    protected Object a_lookup(String name, Continuation k) throws NamingException
    {
        try
        {
            // Only a decimal job number is a valid name. A NamingException from building the job
            // context is passed on with the continuation's error set.
            Object job = new QueueJobDirContext(this, Integer.parseInt(name));
            k.setSuccess();
            return job;
        }
        catch (NumberFormatException e)
        {
            // A non-numeric name such as abc is reported as not found, not as a parse error.
            throw fail(name, new NameNotFoundException(name), k);
        }
        catch (NamingException e)
        {
            throw fail(name, e, k);
        }
    }

    protected Object a_lookupLink(String name, Continuation k) throws NamingException
    {
        // Queue names carry no links, so lookupLink is a plain lookup.
        return a_lookup(name, k);
    }

    protected NamingEnumeration a_list(Continuation k) throws NamingException
    {
        k.setSuccess();
        return new QueueNameClassEnumerator(this);
    }

    protected NamingEnumeration a_listBindings(Continuation k) throws NamingException
    {
        Vector bindings = new Vector();
        // Each job is bound under its decimal job number, the same string a_lookup accepts.
        for (Enumeration jobs = listJobs(); jobs.hasMoreElements(); )
        {
            QueueJobDirContext job = (QueueJobDirContext)jobs.nextElement();
            bindings.addElement(new Binding(String.valueOf(job.getID()), job));
        }
        k.setSuccess();
        return new NamingEnumerator(bindings);
    }

    /**
     * A new job has no number until it is submitted, so only the empty name is taken.
     */
    protected Context a_createSubcontext(String name, Continuation k) throws NamingException
    {
        // unsupported() always throws, so a non-empty name never gets past this line.
        if (!isEmpty(name))
            unsupported(name, k);
        k.setSuccess();
        // The new context has no job number yet.
        return new QueueJobDirContext(this);
    }

    /**
     * Attributes given are set on the new job (REPLACE), to travel with it when submitted.
     */
    protected DirContext a_createSubcontext(String name, Attributes attributes, Continuation k)
            throws NamingException
    {
        DirContext job = (DirContext)a_createSubcontext(name, k);
        if (attributes != null)
            job.modifyAttributes("", DirContext.REPLACE_ATTRIBUTE, attributes);
        return job;
    }

    protected NameParser a_getNameParser(Continuation k)
    {
        k.setSuccess();
        return nameParser;
    }

    protected StringHeadTail c_parseComponent(String name, Continuation k) throws NamingException
    {
        CompoundName cname = (CompoundName)nameParser.parse(name);
        // A single component becomes the head with no tail; Q/12/x splits into head Q and tail
        // 12/x.
        if (cname.size() < 2)
            return new StringHeadTail(name, null);
        return new StringHeadTail(cname.get(0), cname.getSuffix(1).toString());
    }

    /**
     * Each bind, rebind, unbind, rename and destroy throws OperationNotSupportedException, with
     * the name recorded on the continuation.
     */
    protected void a_bind(String name, Object obj, Continuation k) throws NamingException { unsupported(name, k); }
    protected void a_bind(String name, Object obj, Attributes attrs, Continuation k) throws NamingException { unsupported(name, k); }
    protected void a_rebind(String name, Object obj, Continuation k) throws NamingException { unsupported(name, k); }
    protected void a_rebind(String name, Object obj, Attributes attrs, Continuation k) throws NamingException { unsupported(name, k); }
    protected void a_unbind(String name, Continuation k) throws NamingException { unsupported(name, k); }
    protected void a_rename(String name, Name newName, Continuation k) throws NamingException { unsupported(name, k); }
    protected void a_destroySubcontext(String name, Continuation k) throws NamingException { unsupported(name, k); }
    /**
     * The casts here and below only satisfy the return types, since unsupported never returns.
     */
    protected Attributes a_getAttributes(String name, String[] ids, Continuation k) throws NamingException { return (Attributes)unsupported(name, k); }
    protected void a_modifyAttributes(String name, int op, Attributes attrs, Continuation k) throws NamingException { unsupported(name, k); }
    protected void a_modifyAttributes(String name, ModificationItem[] mods, Continuation k) throws NamingException { unsupported(name, k); }
    /**
     * Search and schema calls here take no name, so the empty name is recorded.
     */
    protected NamingEnumeration a_search(Attributes attrs, String[] ids, Continuation k) throws NamingException { return (NamingEnumeration)unsupported("", k); }
    protected NamingEnumeration a_search(String name, String filter, SearchControls sc, Continuation k) throws NamingException { return (NamingEnumeration)unsupported(name, k); }
    protected NamingEnumeration a_search(String name, String filter, Object[] args, SearchControls sc, Continuation k) throws NamingException { return (NamingEnumeration)unsupported(name, k); }
    protected DirContext a_getSchema(Continuation k) throws NamingException { return (DirContext)unsupported("", k); }
    protected DirContext a_getSchemaClassDefinition(Continuation k) throws NamingException { return (DirContext)unsupported("", k); }
}
