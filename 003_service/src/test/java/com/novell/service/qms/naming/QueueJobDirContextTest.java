/*
 * Exercises the directory view of one print queue through the first server session the session
 * manager finds. It covers listing, lookup and creation of jobs, job data written through submit,
 * cancel, attribute reads and modifications, searches and position changes. Every test shares the
 * one QueueDirContext opened before them all. Each test expects jobs 1 ("Quarterly report") and 2
 * ("Staff list") to be in the queue already. Jobs the tests add are not all cancelled, so checks
 * on other jobs go by ID or by relative position rather than by counts.
 */
package com.novell.service.qms.naming;

import static org.junit.jupiter.api.Assertions.*;

import com.novell.service.jncp.NSIException;
import com.novell.service.qms.QMSOutputStream;
import com.novell.service.security.protocols.XplatProtocolProxy;
import com.novell.service.session.Session;
import com.novell.service.session.SessionAttr;
import com.novell.service.session.SessionAttrs;
import com.novell.service.session.xplat.CallsService;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.directory.AttributeModificationException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidSearchFilterException;
import javax.naming.directory.SearchControls;
import netware.standin.FileServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QueueJobDirContextTest
{
    static Session server;
    static QueueDirContext queue;

    @BeforeAll
    static void openQueue() throws Exception
    {
        SessionAttrs attrs = new SessionAttrs();
        attrs.add(new SessionAttr("SESSION_TYPE", "SERVER"));
        // next takes the first session the search found and throws when there is none.
        server = XplatProtocolProxy.getSessionManager(null).search(attrs).next();
        Hashtable env = new Hashtable();
        env.put(QMSEnvironment.SESSION, server);
        env.put(QMSEnvironment.QUEUE, "PRINTQ_0");
        queue = new QueueDirContext(env);
    }

    /**
     * Looks a job up by its decimal job number. An unknown number throws NameNotFoundException.
     */
    static QueueJobDirContext job(int id) throws Exception
    {
        return (QueueJobDirContext)queue.lookup(String.valueOf(id));
    }

    /** A job submitted with the given description and started. */
    static QueueJobDirContext submitted(String description) throws Exception
    {
        // With the empty name, createSubcontext gives a job that is not yet on the server. The job
        // gets its number only when submit enters it.
        QueueJobDirContext job = (QueueJobDirContext)queue.createSubcontext("");
        job.setDescription(description);
        // Closing the stream that submit returns starts the job.
        job.submit().close();
        return job;
    }

    static Vector<String> names(NamingEnumeration list) throws Exception
    {
        Vector<String> names = new Vector<>();
        while (list.hasMore())
            names.add(((NameClassPair)list.next()).getName());
        return names;
    }

    /**
     * Counts matches with OBJECT_SCOPE, so the result is 1 when the job itself matches and 0
     * otherwise. args fill the {n} placeholders in the filter.
     */
    static int hits(DirContext job, String filter, Object... args) throws Exception
    {
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.OBJECT_SCOPE);
        return names(job.search("", filter, args, controls)).size();
    }

    @Test
    void queueListsBindsAndCreatesJobs() throws Exception
    {
        // The listing starts with the preexisting jobs 1 and 2, each bound to the
        // QueueJobDirContext class.
        NamingEnumeration list = queue.list("");
        NameClassPair first = (NameClassPair)list.next();
        assertEquals("1", first.getName());
        assertEquals(QueueJobDirContext.class.getName(), first.getClassName());
        assertEquals("2", ((NameClassPair)list.next()).getName());
        assertEquals("Quarterly report", job(1).getDescription());
        assertEquals(8, job(1).getControlFlags());
        // The name in the namespace is the queue name, a slash, then the job number.
        assertEquals("PRINTQ_0/2", job(2).getNameInNamespace());
        QueueJobDirContext created = (QueueJobDirContext)queue.createSubcontext("");
        // A created job has ID 0 and no listing entry until submit enters it on the server.
        assertEquals(0, created.getID());
        assertFalse(names(queue.list("")).contains("0"));
        assertThrows(NameNotFoundException.class, () -> queue.lookup("99"));
    }

    @Test
    void submittedDataIsWrittenAndTheJobStartsOnClose() throws Exception
    {
        QueueJobDirContext job = (QueueJobDirContext)queue.createSubcontext("");
        job.setType(4);
        QMSOutputStream out = job.submit();
        out.write("page one".getBytes());
        // The flags are reread from the server. While the stream is open, bit 0x20 is set; closing
        // the stream clears it. This bit is how the test tells an open job from a started one.
        assertEquals(0x20, job(job.getID()).getControlFlags() & 0x20);
        out.close();
        QueueJobDirContext started = job(job.getID());
        assertEquals(0, started.getControlFlags() & 0x20);
        // The type set before submit reaches the server as part of the job entry.
        assertEquals(4, started.getType());
        assertTrue(names(queue.list("")).contains(String.valueOf(job.getID())));
        // The service under CallsService.KEY is a FileServer, and its readJobFile returns the
        // bytes written into the job.
        FileServer fs = (FileServer)server.getService(CallsService.KEY);
        assertEquals("page one", new String(fs.readJobFile(queue.getID(), job.getID())));
        // Submitting a job that has already started fails with server completion code 34859.
        assertEquals(34859, assertThrows(NSIException.class, job::submit).getCCode());
    }

    @Test
    void cancelAbortsAnOpenJobAndRemovesAStartedOne() throws Exception
    {
        QueueJobDirContext open = (QueueJobDirContext)queue.createSubcontext("");
        // Writing one byte leaves the job open. cancel then aborts it, and lookup no longer finds
        // its number.
        open.submit().write(1);
        open.cancel();
        assertThrows(NameNotFoundException.class, () -> job(open.getID()));
        QueueJobDirContext started = job(submitted("to cancel").getID());
        started.cancel();
        assertFalse(names(queue.list("")).contains(String.valueOf(started.getID())));
        // Once the job is removed, both a second cancel and a position read fail with the same
        // completion code, 0x89D5.
        assertEquals(0x89D5, assertThrows(NSIException.class, started::cancel).getCCode());
        assertEquals(0x89D5, assertThrows(NSIException.class, started::getPosition).getCCode());
    }

    @Test
    void attributesAreReadAllOrAsAsked() throws Exception
    {
        Attributes all = job(2).getAttributes("");
        // Reading with no IDs returns all 11 attributes, including Description, Position and
        // EntryTime.
        assertEquals(11, all.size());
        assertEquals("Staff list", all.get("Description").get());
        assertEquals(2, all.get("Position").get());
        assertEquals(job(2).getEntryTime(), all.get("EntryTime").get());
        // Asking for the IDs ID and Type returns just those two attributes.
        Attributes asked = job(2).getAttributes("", new String[] { "ID", "Type" });
        assertEquals(2, asked.size());
        assertEquals(1, asked.get("Type").get());
        // Only the empty name denotes the job itself; any other name is not found.
        assertThrows(NameNotFoundException.class, () -> job(2).getAttributes("x"));
    }

    @Test
    void replaceOfTheSixIdsWritesThroughAndTheRestIsUnexecuted() throws Exception
    {
        QueueJobDirContext job = submitted("before");
        // One day after the epoch, in milliseconds. The Date read back must equal it exactly.
        Date at = new Date(86400000L);
        BasicAttributes replace = new BasicAttributes();
        replace.put("Description", "after");
        replace.put("TargetExecutionTime", at);
        replace.put("ControlFlags", 0x40);
        job.modifyAttributes("", DirContext.REPLACE_ATTRIBUTE, replace);
        // Rereading through a fresh lookup shows that the values reached the server, not just this
        // object.
        QueueJobDirContext reread = job(job.getID());
        assertEquals("after", reread.getDescription());
        assertEquals(at, reread.getTargetExecutionTime());
        assertEquals(0x40, reread.getControlFlags());

        BasicAttributes refused = new BasicAttributes();
        refused.put("ClientID", 7);
        refused.put("Type", "not a number");
        // ClientID is not one of the writable fields, and Type refuses a String, so both come back
        // unexecuted and the type stays as it was.
        AttributeModificationException e = assertThrows(AttributeModificationException.class,
            () -> job.modifyAttributes("", DirContext.REPLACE_ATTRIBUTE, refused));
        assertEquals(2, e.getUnexecutedModifications().length);
        BasicAttributes added = new BasicAttributes("Type", 3);
        // Only REPLACE writes. An ADD, even of a writable ID, comes back unexecuted, and the type
        // keeps the 0 it was created with.
        e = assertThrows(AttributeModificationException.class, () -> job.modifyAttributes("", DirContext.ADD_ATTRIBUTE, added));
        assertEquals("Type", e.getUnexecutedModifications()[0].getAttribute().getID());
        assertEquals(0, job(job.getID()).getType());
    }

    @Test
    void searchByFilterByArgumentsAndByMatchingAttributes() throws Exception
    {
        QueueJobDirContext job = job(1);
        // Substring items ignore case, so quart* matches Quarterly. ID=* asks only that ID be
        // present.
        assertEquals(1, hits(job, "(&(Description=quart*)(Type=0)(ID=*))"));
        // Neither branch holds. Description=Quart is an exact match, not a prefix. Type<=0 holds
        // for type 0, so its negation fails.
        assertEquals(0, hits(job, "(|(Description=Quart)(!(Type<=0)))"));
        // {n} operands take the args by index and compare as their own types, so a Date bounds
        // EntryTime.
        assertEquals(1, hits(job, "(&(ID={0})(Description={1})(EntryTime<={2}))", 1, "Quarterly report", new Date()));
        assertEquals(0, hits(job, "(ID={0})", 2));
        // With SUBTREE_SCOPE and only ID requested, the one result carries a single attribute.
        SearchControls subtree = new SearchControls(SearchControls.SUBTREE_SCOPE, 0, 0, new String[] { "ID" }, true, false);
        assertEquals(1, job.search("", "(ID=1)", subtree).next().getAttributes().size());
        // Default controls use ONELEVEL_SCOPE, which finds nothing under a job.
        assertFalse(job.search("", "(ID=1)", new SearchControls()).hasMore());
        // Search by matching attributes checks the job itself: 1 hit when its Description equals
        // the value, 0 for job 2's description.
        assertEquals(1, names(job.search("", new BasicAttributes("Description", "Quarterly report"))).size());
        assertEquals(0, names(job.search("", new BasicAttributes("Description", "Staff list"))).size());
        BasicAttributes present = new BasicAttributes();
        // A BasicAttribute with no value only asks that the attribute be present, like the =* item
        // SearchFilterFactory writes.
        present.put(new BasicAttribute("Type"));
        assertEquals(1, names(job.search("", present)).size());
    }

    @Test
    void comparisonsFollowTheValueTypeAndOperation() throws Exception
    {
        QueueJobDirContext job = job(2);
        // The target time in milliseconds, since date filters take that number as their operand.
        long t = job.getTargetExecutionTime().getTime();
        // Integers and dates hold under equality and ordering. Strings hold under exact equality,
        // substring and presence.
        String[] held = { "(Type=1)", "(Type>=1)", "(Type<=1)", "(Type>=0)", "(Type<=2)",
            "(TargetExecutionTime=" + t + ")", "(TargetExecutionTime>=" + (t - 1) + ")", "(TargetExecutionTime<=" + t + ")",
            "(Description=Staff list)", "(Description=*list)", "(Description=*)" };
        // Approximate matching fails for every type. Substrings never match an integer. Strings
        // refuse ordering, and their equality is case-sensitive. An unknown ID does not match.
        String[] failed = { "(Type~=1)", "(Type=*1*)", "(Type>=2)", "(Type<=0)", "(TargetExecutionTime~=" + t + ")",
            "(TargetExecutionTime<=" + (t - 1) + ")", "(TargetExecutionTime>=" + (t + 1) + ")",
            "(Description=staff list)", "(Description>=A)", "(Description<=Z)", "(Description~=Staff list)", "(Unknown=*)" };
        for (String f : held)
            assertEquals(1, hits(job, f), f);
        for (String f : failed)
            assertEquals(0, hits(job, f), f);
        // A String argument never equals the integer type, even when its text is 1.
        assertEquals(0, hits(job, "(Type={0})", "1"));
        // These filters throw instead of failing to match: operands that do not parse as the
        // attribute's type, an int one past Integer.MAX_VALUE, an index past the one arg, and a
        // filter without parentheses.
        for (String bad : new String[] { "(Type=one)", "(Type=2147483648)", "(EntryTime>=yesterday)", "(Type={3})", "Type=1" })
            assertThrows(InvalidSearchFilterException.class, () -> hits(job, bad, 1), bad);
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.OBJECT_SCOPE);
        // A placeholder is also refused when no args are given at all.
        assertThrows(InvalidSearchFilterException.class, () -> job.search("", "(Type={0})", controls));
    }

    @Test
    void positionChangesOnTheServer() throws Exception
    {
        QueueJobDirContext first = submitted("first"), second = submitted("second");
        // The second job submitted lands one position after the first.
        int at = first.getPosition();
        assertEquals(at + 1, second.getPosition());
        second.setPosition(at);
        assertEquals(at, second.getPosition());
        assertEquals(at + 1, first.getPosition());
        // Moving the second job to the first's position pushes the first down by one. A fresh
        // lookup reads the new position, so the move was made on the server.
        assertEquals(at, job(second.getID()).getAttributes("", new String[] { "Position" }).get("Position").get());
    }

    @Test
    void lookupOfTheEmptyNameGivesTheJobAgain() throws Exception
    {
        // lookup with the empty name returns a context for the same job, read again with the same
        // description.
        QueueJobDirContext again = (QueueJobDirContext)job(2).lookup("");
        assertEquals(2, again.getID());
        assertEquals("Staff list", again.getDescription());
        // A job not yet submitted has no server entry, so even the empty name is not found.
        assertThrows(NameNotFoundException.class, () -> ((DirContext)queue.createSubcontext("")).lookup(""));
    }
}
