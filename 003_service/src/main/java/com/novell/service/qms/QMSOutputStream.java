package com.novell.service.qms;

import com.novell.service.jncp.NSIException;
import com.novell.service.jncp.NSIExceptionBuilder;
import com.novell.service.qms.naming.QMSEnvironment;
import com.novell.service.qms.naming.QueueDirContext;
import com.novell.service.session.xplat.CallsService;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Creates a job in the queue from the entry given (the server fills in its number, file handle
 * and entry time), writes the job's data, and starts the job on close. abort() takes the job out
 * of the queue again.
 */
public class QMSOutputStream extends OutputStream
{
    private CallsService calls;
    private int queueID;
    private NWQueueJob job;
    private boolean closed = false;

    public QMSOutputStream(QueueDirContext queue, NWQueueJob job) throws NSIException
    {
        this.queueID = queue.getID();
        this.job = job;
        try
        {
            calls = new QMSEnvironment(queue.getEnvironment()).getCallsService();
            calls.createQueueJobAndFile2(queueID, job);
        }
        catch (Exception e)
        {
            throw NSIExceptionBuilder.build(e);
        }
    }

    public void write(int b) throws IOException
    {
        write(new byte[] {(byte)b}, 0, 1);
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        try
        {
            calls.writeFile(job.getJobFileHandle(), b, off, len);
        }
        catch (NSIException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void close() throws IOException
    {
        if (closed)
            return;
        closed = true;
        try
        {
            calls.closeFileAndStartQueueJob2(queueID, job.getJobNumber(), job.getJobFileHandle());
        }
        catch (NSIException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Before close the job is dropped with its data; once started it is removed from the queue.
     */
    public void abort() throws NSIException
    {
        if (closed)
            calls.removeJobFromQueue2(queueID, job.getJobNumber());
        else
            calls.closeFileAndAbortQueueJob2(queueID, job.getJobNumber(), job.getJobFileHandle());
        closed = true;
    }
}
