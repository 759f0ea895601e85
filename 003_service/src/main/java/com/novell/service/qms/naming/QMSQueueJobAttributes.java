/*
 * Turns a QueueJobDirContext's getter values into JNDI attributes keyed by fixed IDs. An unknown
 * ID, and any getter that returns null, leaves its attribute out.
 */
package com.novell.service.qms.naming;

import javax.naming.NamingException;
import javax.naming.directory.BasicAttributes;

/**
 * A job's attributes, taken from its getters: all of them, or the IDs asked for. Position is
 * taken first, since reading it refreshes the job's entry from the server.
 */
public class QMSQueueJobAttributes extends BasicAttributes
{
    /**
     * With ids null, the getters are read in this order.
     */
    private static final String[] ALL = {"Position", "ClientStation", "ClientTask", "ClientID",
        "TargetServerID", "TargetExecutionTime", "EntryTime", "ID", "Type", "ControlFlags", "Description"};

    public QMSQueueJobAttributes(QueueJobDirContext job, String[] ids) throws NamingException
    {
        // A null ids array means every ID in ALL; an empty array gives no attributes.
        String[] wanted = ids == null ? ALL : ids;
        for (int i = 0; i < wanted.length; i++)
        {
            Object value = value(job, wanted[i]);
            // A null value, such as an unset target execution time or an unknown ID, leaves the
            // attribute out instead of storing null.
            if (value != null)
                put(wanted[i], value);
        }
    }

    private static Object value(QueueJobDirContext job, String id) throws NamingException
    {
        switch (id)
        {
            case "Position":
                // Any exception from the Position read becomes a NamingException, with the
                // original kept as its root cause.
                try
                {
                    return Integer.valueOf(job.getPosition());
                }
                catch (Exception e)
                {
                    NamingException ne = new NamingException(e.getMessage());
                    ne.setRootCause(e);
                    throw ne;
                }
            case "ClientStation": return Integer.valueOf(job.getClientStation());
            case "ClientTask": return Integer.valueOf(job.getClientTask());
            case "ClientID": return Integer.valueOf(job.getClientID());
            case "TargetServerID": return Integer.valueOf(job.getTargetServerID());
            case "TargetExecutionTime": return job.getTargetExecutionTime();
            case "EntryTime": return job.getEntryTime();
            case "ID": return Integer.valueOf(job.getID());
            case "Type": return Integer.valueOf(job.getType());
            case "ControlFlags": return Integer.valueOf(job.getControlFlags());
            case "Description": return job.getDescription();
            // An ID not listed here yields null, so the constructor skips it.
            default: return null;
        }
    }
}
