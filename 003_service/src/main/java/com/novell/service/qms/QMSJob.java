package com.novell.service.qms;

/**
 * A job in a print queue.
 */
public interface QMSJob
{
    /**
     * The job number the queue gave the job; 0 before it is submitted.
     */
    int getID();
}
