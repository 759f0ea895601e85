/*
 * Stand-in for a NetWare file server as a server session's CallsService reaches it: the server's
 * version info, counts and description, and its print queues with their jobs and job files, all
 * held in memory and first read from FileServer.properties. Failing calls throw NSIException with
 * the server's completion code.
 */
package netware.standin;

import com.novell.service.jncp.NSIException;
import com.novell.service.jncp.NSIExceptionBuilder;
import com.novell.service.qms.NWQueueJob;
import com.novell.service.server.CNWFSEFileServerInfo;
import com.novell.service.server.CVersionInfo;
import com.novell.service.session.xplat.CallsService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

public class FileServer implements CallsService
{
    static final int NO_QUEUE = 0x89D1, NO_Q_JOB = 0x89D5, INVALID_FILE_HANDLE = 0x8988;
    /** Control flag the server keeps on a job while its file is open. */
    static final int ENTRY_OPEN = 0x20;
    private static final short OT_PRINT_QUEUE = 3;
    /** The one connection served: station 1, task 1, logged in as object 1 (the supervisor). */
    private static final int CLIENT = 1;

    private final Properties values = new Properties();
    private final Hashtable queues = new Hashtable();
    private final Hashtable openFiles = new Hashtable();
    private int requests;
    private int nextHandle = 1;

    private static class Queue
    {
        String name;
        Vector jobs = new Vector();
        int nextNumber = 1;
    }

    private static class Job
    {
        NWQueueJob entry = new NWQueueJob();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
    }

    public FileServer() throws IOException, ParseException
    {
        try (InputStream in = FileServer.class.getResourceAsStream("FileServer.properties"))
        {
            values.load(in);
        }
        requests = Integer.parseInt(values.getProperty("numOfNCPRequests"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        TreeMap jobs = new TreeMap();
        for (String key : values.stringPropertyNames())
        {
            String[] k = key.split("\\.");
            if (k[0].equals("queue"))
                queue(Integer.parseInt(k[1], 16)).name = values.getProperty(key);
            else if (k[0].equals("job"))
                jobs.put(Integer.parseInt(k[2]), key);
        }
        for (Object number : jobs.keySet())
        {
            String key = (String)jobs.get(number);
            String[] f = values.getProperty(key).split("\\|", -1);
            Queue q = queue(Integer.parseInt(key.split("\\.")[1], 16));
            Job job = enter(q, (Integer)number);
            NWQueueJob e = job.entry;
            e.setJobEntryTime(format.parse(f[0]));
            e.setTargetExecutionTime(f[1].isEmpty() ? null : format.parse(f[1]));
            e.setJobType(Integer.parseInt(f[2]));
            e.setJobControlFlags(Integer.parseInt(f[3]));
            e.setTargetServerID(Integer.parseInt(f[4]));
            e.setJobDescription(f[5]);
            e.setClientRecordArea(f[6].getBytes());
            job.file.writeBytes(f[7].getBytes());
        }
    }

    private Queue queue(int queueID)
    {
        Queue q = (Queue)queues.get(queueID);
        if (q == null)
            queues.put(queueID, q = new Queue());
        return q;
    }

    private Queue existingQueue(int queueID) throws NSIException
    {
        requests++;
        Queue q = (Queue)queues.get(queueID);
        if (q == null)
            throw NSIExceptionBuilder.build(NO_QUEUE);
        return q;
    }

    private Job job(Queue q, int jobNumber) throws NSIException
    {
        for (int i = 0; i < q.jobs.size(); i++)
        {
            Job job = (Job)q.jobs.elementAt(i);
            if (job.entry.getJobNumber() == jobNumber)
                return job;
        }
        throw NSIExceptionBuilder.build(NO_Q_JOB);
    }

    private Job enter(Queue q, int jobNumber)
    {
        Job job = new Job();
        job.entry.setJobNumber(jobNumber);
        job.entry.setJobFileName(String.format("%08X.Q", jobNumber).getBytes());
        job.entry.setClientStation(CLIENT);
        job.entry.setClientTask(CLIENT);
        job.entry.setClientID(CLIENT);
        q.jobs.addElement(job);
        q.nextNumber = Math.max(q.nextNumber, jobNumber + 1);
        return job;
    }

    private Job openFile(int fileHandle) throws NSIException
    {
        requests++;
        Job job = (Job)openFiles.get(fileHandle);
        if (job == null)
            throw NSIExceptionBuilder.build(INVALID_FILE_HANDLE);
        return job;
    }

    private void closeFile(Queue q, int jobNumber, int fileHandle) throws NSIException
    {
        Job job = job(q, jobNumber);
        if (openFile(fileHandle) != job)
            throw NSIExceptionBuilder.build(INVALID_FILE_HANDLE);
        openFiles.remove(fileHandle);
        job.entry.setJobControlFlags(job.entry.getJobControlFlags() & ~ENTRY_OPEN);
    }

    private static void copyChangeable(NWQueueJob from, NWQueueJob to)
    {
        to.setTargetServerID(from.getTargetServerID());
        to.setTargetExecutionTime(from.getTargetExecutionTime());
        to.setJobType(from.getJobType());
        to.setJobControlFlags(from.getJobControlFlags());
        to.setJobDescription(from.getJobDescription());
        to.setClientRecordArea(from.getClientRecordArea().clone());
    }

    private static void read(Queue q, Job job, NWQueueJob to)
    {
        NWQueueJob e = job.entry;
        copyChangeable(e, to);
        to.setJobNumber(e.getJobNumber());
        to.setJobPosition(q.jobs.indexOf(job) + 1);
        to.setJobEntryTime(e.getJobEntryTime());
        to.setJobFileName(e.getJobFileName());
        to.setJobFileHandle(e.getJobFileHandle());
        to.setClientStation(e.getClientStation());
        to.setClientTask(e.getClientTask());
        to.setClientID(e.getClientID());
        to.setServicingServerStation(e.getServicingServerStation());
        to.setServicingServerTask(e.getServicingServerTask());
        to.setServicingServerID(e.getServicingServerID());
    }

    /** Sets each int field of a server struct that the data file names. */
    private void fill(Object struct) throws NSIException
    {
        requests++;
        values.setProperty("numOfNCPRequests", String.valueOf(requests));
        try
        {
            for (Field field : struct.getClass().getDeclaredFields())
            {
                String value = values.getProperty(field.getName());
                field.setAccessible(true);
                if (value != null)
                    field.setInt(struct, Integer.parseInt(value));
            }
        }
        catch (IllegalAccessException e)
        {
            throw NSIExceptionBuilder.build(e);
        }
    }

    public void getFileServerInfo(CNWFSEFileServerInfo info) throws NSIException
    {
        fill(info);
    }

    public void getFileServerVersionInfo(CVersionInfo info) throws NSIException
    {
        fill(info);
    }

    public void getFileServerDescription(StringBuffer companyName, StringBuffer revision,
            StringBuffer revisionDate, StringBuffer copyrightNotice)
    {
        requests++;
        companyName.append(values.getProperty("companyName"));
        revision.append(values.getProperty("revision"));
        revisionDate.append(values.getProperty("revisionDate"));
        copyrightNotice.append(values.getProperty("copyrightNotice"));
    }

    public int getObjectID(String objectName, short objectType) throws NSIException
    {
        requests++;
        for (Object id : queues.keySet())
        {
            // Only print queue names are looked up, so any other object type gives NO_SUCH_OBJECT,
            // unlike a NetWare server, whose bindery also holds users, servers and other object
            // types.
            if (objectType == OT_PRINT_QUEUE && ((Queue)queues.get(id)).name.equals(objectName))
                return (Integer)id;
        }
        throw NSIExceptionBuilder.build(DomainAuthentication.NO_SUCH_OBJECT);
    }

    public int[] getQueueJobList2(int queueID) throws NSIException
    {
        Queue q = existingQueue(queueID);
        int[] numbers = new int[q.jobs.size()];
        for (int i = 0; i < numbers.length; i++)
            numbers[i] = ((Job)q.jobs.elementAt(i)).entry.getJobNumber();
        return numbers;
    }

    public void readQueueJobEntry2(int queueID, int jobNumber, NWQueueJob job) throws NSIException
    {
        Queue q = existingQueue(queueID);
        read(q, job(q, jobNumber), job);
    }

    public void changeQueueJobEntry2(int queueID, NWQueueJob job) throws NSIException
    {
        NWQueueJob e = job(existingQueue(queueID), job.getJobNumber()).entry;
        int open = e.getJobControlFlags() & ENTRY_OPEN;
        copyChangeable(job, e);
        e.setJobControlFlags(job.getJobControlFlags() & ~ENTRY_OPEN | open);
    }

    /** Positions count from 1; one past the end or more puts the job last. */
    public void changeQueueJobPosition2(int queueID, int jobNumber, int newPosition) throws NSIException
    {
        Queue q = existingQueue(queueID);
        Job job = job(q, jobNumber);
        q.jobs.removeElement(job);
        q.jobs.insertElementAt(job, Math.min(Math.max(newPosition, 1), q.jobs.size() + 1) - 1);
    }

    public void removeJobFromQueue2(int queueID, int jobNumber) throws NSIException
    {
        Queue q = existingQueue(queueID);
        Job job = job(q, jobNumber);
        q.jobs.removeElement(job);
        openFiles.values().remove(job);
    }

    public void createQueueJobAndFile2(int queueID, NWQueueJob job) throws NSIException
    {
        Queue q = existingQueue(queueID);
        Job entered = enter(q, q.nextNumber);
        copyChangeable(job, entered.entry);
        entered.entry.setJobControlFlags(job.getJobControlFlags() | ENTRY_OPEN);
        entered.entry.setJobEntryTime(new Date());
        entered.entry.setJobFileHandle(nextHandle);
        openFiles.put(nextHandle++, entered);
        read(q, entered, job);
    }

    public void writeFile(int fileHandle, byte[] data, int offset, int length) throws NSIException
    {
        openFile(fileHandle).file.write(data, offset, length);
    }

    public void closeFileAndStartQueueJob2(int queueID, int jobNumber, int fileHandle) throws NSIException
    {
        closeFile(existingQueue(queueID), jobNumber, fileHandle);
    }

    public void closeFileAndAbortQueueJob2(int queueID, int jobNumber, int fileHandle) throws NSIException
    {
        Queue q = existingQueue(queueID);
        closeFile(q, jobNumber, fileHandle);
        q.jobs.removeElement(job(q, jobNumber));
    }

    /** The job's file as written, as a print server servicing the job reads it. */
    public byte[] readJobFile(int queueID, int jobNumber) throws NSIException
    {
        Queue q = existingQueue(queueID);
        return job(q, jobNumber).file.toByteArray();
    }
}
