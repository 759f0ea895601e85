/*
 * Plain mutable holder for a queue job entry, with a getter and setter for each field and no
 * checks or copies. QMSOutputStream passes one to the server call that creates the job. It then
 * reads the job's number and file handle back for every later write, start and abort call.
 */
package com.novell.service.qms;

import java.util.Date;

/**
 * A queue job entry as the server reads and writes it. A null target execution time means as soon
 * as possible.
 */
public class NWQueueJob
{
    private int clientStation;
    private int clientTask;
    private int clientID;
    private int targetServerID;
    private Date targetExecutionTime;
    private Date jobEntryTime;
    /**
     * Filled in by the server when the job is created; QMSOutputStream passes it when starting,
     * aborting or removing the job.
     */
    private int jobNumber;
    private int jobType;
    private int jobPosition;
    private int jobControlFlags;
    /**
     * Stored as raw bytes with no encoding applied, and null until set.
     */
    private byte[] jobFileName;
    /**
     * Filled in by the create call; every write and the final close or abort use this handle.
     */
    private int jobFileHandle;
    private int servicingServerStation;
    private int servicingServerTask;
    private int servicingServerID;
    /**
     * Defaults to an empty string, and the next field to an empty array, so a fresh entry returns
     * null for neither unless a setter stores null.
     */
    private String jobDescription = "";
    private byte[] clientRecordArea = new byte[0];

    public int getClientStation() { return clientStation; }
    public void setClientStation(int clientStation) { this.clientStation = clientStation; }
    public int getClientTask() { return clientTask; }
    public void setClientTask(int clientTask) { this.clientTask = clientTask; }
    public int getClientID() { return clientID; }
    public void setClientID(int clientID) { this.clientID = clientID; }
    public int getTargetServerID() { return targetServerID; }
    public void setTargetServerID(int targetServerID) { this.targetServerID = targetServerID; }
    public Date getTargetExecutionTime() { return targetExecutionTime; }
    public void setTargetExecutionTime(Date time) { this.targetExecutionTime = time; }
    public Date getJobEntryTime() { return jobEntryTime; }
    public void setJobEntryTime(Date time) { this.jobEntryTime = time; }
    public int getJobNumber() { return jobNumber; }
    public void setJobNumber(int jobNumber) { this.jobNumber = jobNumber; }
    public int getJobType() { return jobType; }
    public void setJobType(int jobType) { this.jobType = jobType; }
    public int getJobPosition() { return jobPosition; }
    public void setJobPosition(int jobPosition) { this.jobPosition = jobPosition; }
    public int getJobControlFlags() { return jobControlFlags; }
    public void setJobControlFlags(int flags) { this.jobControlFlags = flags; }
    /**
     * Arrays go in and out by reference, so changing one after the call also changes this entry.
     */
    public byte[] getJobFileName() { return jobFileName; }
    public void setJobFileName(byte[] name) { this.jobFileName = name; }
    public int getJobFileHandle() { return jobFileHandle; }
    public void setJobFileHandle(int handle) { this.jobFileHandle = handle; }
    public int getServicingServerStation() { return servicingServerStation; }
    public void setServicingServerStation(int station) { this.servicingServerStation = station; }
    public int getServicingServerTask() { return servicingServerTask; }
    public void setServicingServerTask(int task) { this.servicingServerTask = task; }
    public int getServicingServerID() { return servicingServerID; }
    public void setServicingServerID(int id) { this.servicingServerID = id; }
    public String getJobDescription() { return jobDescription; }
    public void setJobDescription(String description) { this.jobDescription = description; }
    public byte[] getClientRecordArea() { return clientRecordArea; }
    public void setClientRecordArea(byte[] area) { this.clientRecordArea = area; }
}
