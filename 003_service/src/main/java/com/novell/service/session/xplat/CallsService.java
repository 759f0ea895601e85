package com.novell.service.session.xplat;

import com.novell.service.jncp.NSIException;
import com.novell.service.qms.NWQueueJob;
import com.novell.service.server.CNWFSEFileServerInfo;
import com.novell.service.server.CVersionInfo;
import com.novell.service.session.SessionService;

/**
 * A server session's NetWare calls: the server's own figures and its queue management. A call
 * the server fails throws NSIException with the server's completion code.
 */
public interface CallsService extends SessionService
{
    String KEY = "com.novell.service.session.xplat.CallsService.4461766964";

    void getFileServerInfo(CNWFSEFileServerInfo info) throws NSIException;

    void getFileServerVersionInfo(CVersionInfo info) throws NSIException;

    void getFileServerDescription(StringBuffer companyName, StringBuffer revision,
            StringBuffer revisionDate, StringBuffer copyrightNotice) throws NSIException;

    int getObjectID(String objectName, short objectType) throws NSIException;

    /**
     * The queue's job numbers, in queue order.
     */
    int[] getQueueJobList2(int queueID) throws NSIException;

    void readQueueJobEntry2(int queueID, int jobNumber, NWQueueJob job) throws NSIException;

    /**
     * Writes the entry's target server and time, type, control flags, description and client
     * record area to the job with its job number.
     */
    void changeQueueJobEntry2(int queueID, NWQueueJob job) throws NSIException;

    void changeQueueJobPosition2(int queueID, int jobNumber, int newPosition) throws NSIException;

    void removeJobFromQueue2(int queueID, int jobNumber) throws NSIException;

    /**
     * Enters the job, open and not yet serviceable, and fills in job's number, position, entry
     * time, client and file fields.
     */
    void createQueueJobAndFile2(int queueID, NWQueueJob job) throws NSIException;

    void writeFile(int fileHandle, byte[] data, int offset, int length) throws NSIException;

    void closeFileAndStartQueueJob2(int queueID, int jobNumber, int fileHandle) throws NSIException;

    void closeFileAndAbortQueueJob2(int queueID, int jobNumber, int fileHandle) throws NSIException;
}
