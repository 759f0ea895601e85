/*
 * Lists a queue's jobs as JNDI name-class pairs, each named by its decimal job id and typed as
 * QueueJobDirContext. The job enumeration is taken once from the queue at construction; next,
 * nextElement and hasMore all delegate to it, and close does nothing.
 */
package com.novell.service.qms.naming;

import com.novell.service.qms.QMSJob;

import java.util.Enumeration;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

class QueueNameClassEnumerator implements NamingEnumeration {
    private Enumeration jobs;

    public QueueNameClassEnumerator(QueueDirContext queue) {
        jobs = queue.listJobs();
    }

    public void close() throws NamingException {
    }
    public boolean hasMore() {
        return hasMoreElements();
    }
    public boolean hasMoreElements() {
        return jobs.hasMoreElements();
    }
    public Object next() {
        QMSJob qjob = (QMSJob)jobs.nextElement();
        String name = String.valueOf(qjob.getID());
        String className = "com.novell.service.qms.naming.QueueJobDirContext";

        return new NameClassPair(name, className);
    }
    public Object nextElement() {
        return next();
    }
}
