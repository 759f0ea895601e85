/*
 * Connects to the first server session the session manager reports and prints that server's counts
 * and description, read through ServerAttributes. It then opens a QueueDirContext for the queue
 * named by the first argument and creates a job. One line of text is written through the stream
 * from submit, and the stream is closed before every job binding is listed with its position,
 * entry time and description.
 */
import com.novell.service.qms.naming.QMSEnvironment;
import com.novell.service.qms.naming.QueueDirContext;
import com.novell.service.qms.naming.QueueJobDirContext;
import com.novell.service.security.protocols.XplatProtocolProxy;
import com.novell.service.server.ServerAttributes;
import com.novell.service.server.ServerCounts;
import com.novell.service.server.ServerDescription;
import com.novell.service.session.Session;
import com.novell.service.session.SessionAttr;
import com.novell.service.session.SessionAttrs;

import java.io.OutputStream;
import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attributes;

/**
 * On the first server session: prints the server's counts and description, submits a print job
 * to the queue named on the command line (default PRINTQ_0) and lists the queue.
 */
public class QueueExample {
	public static void main(String[] args) throws Exception {
		SessionAttrs attrs = new SessionAttrs();
		attrs.add(new SessionAttr("SESSION_TYPE", "SERVER"));
		// Takes the first session whose SESSION_TYPE is SERVER.
		Session server = XplatProtocolProxy.getSessionManager(null).search(attrs).next();

		Attributes serverAttrs = new ServerAttributes(server);
		// get(id) returns the attribute and its get() the value object behind it, cast to the
		// interface named by the id.
		ServerCounts counts = (ServerCounts)serverAttrs.get(ServerCounts.ATTR_ID).get();
		ServerDescription description = (ServerDescription)serverAttrs.get(ServerDescription.ATTR_ID).get();
		System.out.println(server.getDomainName() + ": " + description.getRevision() + " (" + description.getRevisionDate() + "), "
			+ description.getCompanyName() + ", " + description.getCopyrightNotice());
		System.out.println("connections " + counts.getConnectionsInUse() + " in use of " + counts.getMaxConnections()
			+ " (most ever " + counts.getMaxConnectionsUsed() + "), volumes " + counts.getMaxVolumes()
			+ ", SFT level " + counts.getSFTLevel() + ", TTS level " + counts.getTTSLevel()
			+ ", NCP requests " + counts.getNumberOfNCPRequests());

		// The QMS context reads the session and queue name from this environment; PRINTQ_0 is used
		// when no argument is given.
		Hashtable env = new Hashtable();
		env.put(QMSEnvironment.SESSION, server);
		env.put(QMSEnvironment.QUEUE, args.length > 0 ? args[0] : "PRINTQ_0");
		QueueDirContext queue = new QueueDirContext(env);
		// An empty name creates a new job in the queue; the job's name is read back afterwards
		// with getNameInNamespace.
		QueueJobDirContext job = (QueueJobDirContext)queue.createSubcontext("");
		job.setDescription("QueueExample");
		// The job data goes through the stream from submit, which is closed before the queue is
		// listed.
		OutputStream out = job.submit();
		out.write("Hello from QueueExample\n".getBytes());
		out.close();
		System.out.println("submitted job " + job.getNameInNamespace());

		// Each binding's object is a job context, read for its position, entry time and
		// description.
		for (NamingEnumeration jobs = queue.listBindings(""); jobs.hasMore(); ) {
			Binding binding = (Binding)jobs.next();
			QueueJobDirContext listed = (QueueJobDirContext)binding.getObject();
			System.out.println(listed.getPosition() + ". job " + binding.getName() + "  " + listed.getEntryTime() + "  " + listed.getDescription());
		}
		// the session manager's RMI exports would keep the JVM running
		System.exit(0);
	}
}
