package com.novell.service.qms.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

/**
 * Builds a job context from a job ID string and a queue environment (QMSEnvironment's keys).
 */
public class QMSContextFactory implements ObjectFactory
{
    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment)
            throws Exception
    {
        if (!(obj instanceof String))
            return null;
        return new QueueJobDirContext(new QueueDirContext(environment), Integer.parseInt((String)obj));
    }
}
