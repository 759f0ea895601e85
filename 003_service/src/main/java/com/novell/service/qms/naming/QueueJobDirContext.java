/*
 * Represents one queue-management job as a JNDI directory context that has no children and can
 * only be read, searched, modified in place, or looked up by the empty name. The job's entry is
 * cached in jobInfo: the id constructor reads it from the server, the no-id constructor starts
 * blank, and submit turns a blank job into a real one by opening an output stream. Setters change
 * the cache and push it to the server only once jobExists is true. Searches walk an RFC 1960
 * filter over this job's own attributes and pick an Integer, Date or String comparison from
 * attrTypes. Attribute modification maps REPLACE operations onto the setters through modAttrList.
 */
package com.novell.service.qms.naming;

import com.novell.service.jncp.NSIException;
import com.novell.service.jncp.NSIExceptionBuilder;
import com.novell.service.qms.NWQueueJob;
import com.novell.service.qms.QMSJob;
import com.novell.service.qms.QMSOutputStream;
import com.novell.service.rfc1960.Rfc1960Parser;
import com.novell.service.rfc1960.SearchStringComponent;
import com.novell.service.session.SessionException;
import com.novell.utility.naming.NamingEnumerator;
import com.novell.utility.naming.directory.SearchEnumerator;
import com.novell.utility.naming.directory.SearchFilterFactory;
import com.sun.jndi.toolkit.ctx.AtomicDirContext;
import com.sun.jndi.toolkit.ctx.Continuation;
import com.sun.jndi.toolkit.ctx.StringHeadTail;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.CompoundName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeModificationException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidSearchFilterException;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/** A Queue Job fronted by a context
 */
public class QueueJobDirContext extends AtomicDirContext implements QMSJob {
    /**
     * Shared by every instance. a_getNameParser returns it and c_parseComponent uses it to split
     * names, so its parse must yield CompoundName objects or the cast there fails.
     */
    private static NameParser nameParser = new QMSNameParser();
    /**
     * Built per job from the queue's environment. addToEnvironment and removeFromEnvironment act
     * on this object, and it supplies the calls service used for every server request.
     */
    private QMSEnvironment environment;
    private QueueDirContext queue;
    /**
     * Zero until the id constructor sets it or submit reads the job number. getNameInNamespace,
     * a_lookup and every server call use it to name the job.
     */
    private int jobID = 0;
    /**
     * Set only by submit. While it is non-null, cancel aborts this stream instead of removing the
     * job through the calls service.
     */
    private QMSOutputStream os = null;
    /**
     * False for a job built without an id until submit runs. While false, setters change only the
     * cache, setPosition does nothing, getPosition skips the server read and cancel returns at
     * once.
     */
    private boolean jobExists = false;
    /**
     * Cached queue entry that every getter reads. getPosition and setPosition replace the whole
     * entry from the server, so other getters see fresh values after those calls.
     */
    private NWQueueJob jobInfo;
    /**
     * Case labels for the switch in a_modifyAttributes; modAttrList maps each modifiable attribute
     * id to one of these.
     */
    private static final int TARGETSERVERID = 1;
    private static final int TARGETEXECUTIONTIME = 2;
    private static final int TYPE = 3;
    private static final int POSITION = 4;
    private static final int CONTROLFLAGS = 5;
    private static final int DESCRIPTION = 6;
    /**
     * Maps each attribute id to the tag that searchObject uses to choose compareInteger,
     * compareDate or compareString for a filter component.
     */
    private static Hashtable attrTypes;
    /**
     * Holds only the six attribute ids that a_modifyAttributes can change; a REPLACE on any other
     * id is reported back as an unexecuted modification.
     */
    private static Hashtable modAttrList;

    static {
        attrTypes = new Hashtable();
        attrTypes.put("ClientStation", "Integer");
        attrTypes.put("ClientTask", "Integer");
        attrTypes.put("ClientID", "Integer");
        attrTypes.put("TargetServerID", "Integer");
        attrTypes.put("TargetExecutionTime", "Date");
        attrTypes.put("EntryTime", "Date");
        attrTypes.put("ID", "Integer");
        attrTypes.put("Type", "Integer");
        attrTypes.put("Position", "Integer");
        attrTypes.put("ControlFlags", "Integer");
        attrTypes.put("Description", "String");

        modAttrList = new Hashtable();
        modAttrList.put("TargetServerID", new Integer(TARGETSERVERID));
        modAttrList.put("TargetExecutionTime", new Integer(TARGETEXECUTIONTIME));
        modAttrList.put("Type", new Integer(TYPE));
        modAttrList.put("Position", new Integer(POSITION));
        modAttrList.put("ControlFlags", new Integer(CONTROLFLAGS));
        modAttrList.put("Description", new Integer(DESCRIPTION));
    }

    /**
     * Creates a job that is not yet in the queue: jobInfo starts as an empty NWQueueJob and
     * jobExists stays false until submit.
     */
    protected QueueJobDirContext(QueueDirContext queue) throws NamingException {
        this.queue = queue;
        environment = new QMSEnvironment(queue.getEnvironment());
        jobInfo = new NWQueueJob();
    }

    /**
     * Binds to an existing job. A SessionException from the read becomes NameNotFoundException,
     * any other failure becomes a NamingException with the original as root cause, and jobExists
     * is set only after the read succeeds.
     */
    protected QueueJobDirContext(QueueDirContext queue, int id) throws NamingException {
        this(queue);
        jobID = id;
        try {
            environment.getCallsService().readQueueJobEntry2(queue.getID(), jobID, jobInfo);
        } catch (SessionException se) {
            NamingException ne = new NameNotFoundException();
            ne.setRootCause(se);
            throw ne;
        } catch (Exception e) {
            NamingException ne = new NamingException();
            ne.setRootCause(e);
            throw ne;
        }
        jobExists = true;
    }

    /**
     * Records this context with an empty remaining name on the continuation, then throws
     * OperationNotSupportedException filled in from it. The return null lines after calls to it
     * are never reached.
     */
    private void NotSupported(Continuation k) throws NamingException {
        k.setError(this, "");
        throw k.fillInException(new OperationNotSupportedException());
    }

    //DirContext methods
    protected void a_bind(String name, Object obj, Continuation k)
                throws NamingException {
        NotSupported(k);
    }

    protected void a_bind(String name, Object obj, Attributes attributes, Continuation k)
                throws NamingException {
        NotSupported(k);
    }

    protected Context a_createSubcontext(String name, Continuation k)
                throws NamingException {
        NotSupported(k);
        return null;
    }

    protected DirContext a_createSubcontext(String name, Attributes attributes, Continuation k)
                throws NamingException {
        NotSupported(k);
        return null;
    }

    protected void a_destroySubcontext(String name, Continuation k)
                throws NamingException {
        NotSupported(k);
    }

    /**
     * Only the empty name, meaning this job itself, has attributes; any other name is not found.
     * The attrIds array is passed on unchanged to QMSQueueJobAttributes.
     */
    protected Attributes a_getAttributes(String name, String[] attrIds, Continuation k)
                throws NamingException {
        if (!isEmpty(name)) {
            k.setError(this, name);
            throw k.fillInException(new NameNotFoundException());
        }

        return new QMSQueueJobAttributes(this, attrIds);
    }

    protected NameParser a_getNameParser(Continuation k)
                throws NamingException {
        k.setSuccess();
        return nameParser;
    }

    protected DirContext a_getSchema(Continuation k) throws NamingException {
        NotSupported(k);
        return null;
    }

    protected DirContext a_getSchemaClassDefinition(Continuation k)
                throws NamingException {
        NotSupported(k);
        return null;
    }

    /**
     * A job has no children, so the listing is always empty.
     */
    protected NamingEnumeration a_list(Continuation k)
                throws NamingException {
        k.setSuccess();
        return new NamingEnumerator();
    }

    /**
     * Only the empty name resolves: the object comes from QMSContextFactory, given the job id as a
     * string and this context's environment. A factory exception and a null result both end as
     * NameNotFoundException.
     */
    protected Object a_lookup(String name, Continuation k)
                throws NamingException {
        Object obj = null;

        if (isEmpty(name)) {
            try {
                obj = new QMSContextFactory().getObjectInstance(String.valueOf(jobID), null, null, getEnvironment());
            } catch (Exception e) {
                // obj stays null and is reported as not found below
            }
        }

        if (obj == null) {
            k.setError(this, name);
            throw k.fillInException(new NameNotFoundException());
        }

        k.setSuccess();
        return obj;
    }
    
    /**
     * Links are not distinguished, so this resolves exactly like a_lookup.
     */
    protected Object a_lookupLink(String name, Continuation k)
                throws NamingException {
        return a_lookup(name, k);
    }

    /**
     * Only DirContext.REPLACE_ATTRIBUTE is applied. Add and remove operations, ids outside
     * modAttrList and values that fail are collected as ModificationItems and thrown together in
     * one AttributeModificationException after every attribute has been tried. Values that did
     * apply stay applied.
     */
    protected void a_modifyAttributes(String name, int modOp, Attributes attributes, Continuation k)
                throws NamingException {
        if (!isEmpty(name)) {
            k.setError(this, name);
            throw k.fillInException(new NameNotFoundException());
        }

        Vector unexecutedMods = new Vector();
        boolean unexecuted = false;
        NamingEnumeration attrIds = attributes.getAll();
        while (attrIds.hasMoreElements()) {
            Attribute attr = (Attribute)attrIds.next();
            String attrId = attr.getID();
            // Non-replace operations are never executed, not even for the six modifiable ids.
            if (modOp != DirContext.REPLACE_ATTRIBUTE) {
                unexecutedMods.addElement(new ModificationItem(modOp, attr));
                unexecuted = true;
                continue;
            }
            Integer index = (Integer)modAttrList.get(attrId);
            if (index == null) {
                unexecutedMods.addElement(new ModificationItem(modOp, attr));
                unexecuted = true;
                continue;
            }
            // Each value of a multi-valued attribute is passed in turn to the matching setter, so
            // the last value's setter call is the last one to run.
            Enumeration values = attr.getAll();
            while (values.hasMoreElements()) {
                try {
                    switch (index.intValue()) {
                        case TARGETSERVERID:
                            setTargetServerID(((Integer)values.nextElement()).intValue());
                            break;
                        case TARGETEXECUTIONTIME:
                            setTargetExecutionTime((Date)values.nextElement());
                            break;
                        case TYPE:
                            setType(((Integer)values.nextElement()).intValue());
                            break;
                        case POSITION:
                            setPosition(((Integer)values.nextElement()).intValue());
                            break;
                        case CONTROLFLAGS:
                            setControlFlags(((Integer)values.nextElement()).intValue());
                            break;
                        case DESCRIPTION:
                            setDescription((String)values.nextElement());
                            break;
                        default:
                            unexecutedMods.addElement(new ModificationItem(modOp, attr));
                            unexecuted = true;
                            break;
                    }
                } catch (Exception e) {
                    unexecutedMods.addElement(new ModificationItem(modOp, attr));
                    unexecuted = true;
                };
            }
        }

        // Copies the Vector into an array because setUnexecutedModifications takes a
        // ModificationItem array.
        if (unexecuted) {
            AttributeModificationException ame = new AttributeModificationException();
            int size = unexecutedMods.size();
            ModificationItem[] mods = new ModificationItem[size];
            for (int i = 0; i<size; i++) {
                mods[i] = (ModificationItem)unexecutedMods.elementAt(i);
            }
            ame.setUnexecutedModifications(mods);
            k.setError(this, name);
            throw k.fillInException(ame);
        }
    }

    /**
     * Applies the items one at a time by wrapping each attribute in a one-entry Attributes and
     * calling the other a_modifyAttributes. It stops at the first failure, and the items before it
     * remain applied.
     */
    protected void a_modifyAttributes(String name, ModificationItem[] mods, Continuation k)
                throws NamingException {
        if (!isEmpty(name)) {
            k.setError(this, name);
            throw k.fillInException(new NameNotFoundException());
        }
        Attributes attributes = new BasicAttributes();

        for (int i = 0; i<mods.length; i++) {
            Attribute attr = mods[i].getAttribute();
            attributes.put(attr);
            try {
                a_modifyAttributes(name, mods[i].getModificationOp(), attributes, k);
            } catch (NamingException ne) {
                AttributeModificationException ame = new AttributeModificationException();
                ame.setRootCause(ne);
                // The unexecuted list runs from the failing item to the end and is set only when
                // at least two items remain. With five items failing at index 2 it holds items 2,
                // 3 and 4, but a failure on the last item leaves the list unset and only the root
                // cause reports it.
                if ((mods.length - i) > 1) {
                    ModificationItem[] tmods = new ModificationItem[mods.length - i];
                    int j = 0;
                    while (i<mods.length) {
                        tmods[j] = mods[i];
                        i++;
                        j++;
                    }
                    ame.setUnexecutedModifications(tmods);
                }

                k.setError(this, name);
                throw k.fillInException(ame);
            }//catch
            // Empties the holder so the next item is sent on its own.
            attributes.remove(attr.getID());
        }
    }

    protected void a_rebind(String name, Object obj, Continuation k)
                throws NamingException {
        NotSupported(k);
    }

    protected void a_rebind(String name, Object obj, Attributes attributes, Continuation k)
                throws NamingException {
        NotSupported(k);
    }

    protected void a_rename(String name, Name newName, Continuation k)
                throws NamingException {
        NotSupported(k);
    }

    /**
     * Passes an empty argument array, so operands come from the filter text itself and an {n}
     * operand makes the filter invalid.
     */
    protected NamingEnumeration a_search(String name, String filter, 
                                         SearchControls controls, Continuation k)
                throws NamingException {
        return a_search(name, filter, new Object[0], controls, k);
    }

    /**
     * Only the empty name can be searched. ONELEVEL_SCOPE and null controls give an empty result
     * because the job has no children. Object and subtree scopes test the filter against this job
     * alone, giving zero or one result.
     */
    protected NamingEnumeration a_search(String name, String filter, Object[] args,
                                         SearchControls controls, Continuation k)
                throws NamingException {
        if (!isEmpty(name)) {
            k.setError(this, name);
            throw k.fillInException(new NameNotFoundException());
        }

        try {
            if (controls != null &&
                controls.getSearchScope() != SearchControls.ONELEVEL_SCOPE) {
                Rfc1960Parser searchFilter = new Rfc1960Parser(filter);
                Vector searchResults = new Vector();
                SearchResult result = searchObject(searchFilter, controls, args);
                if (result != null) {
                    searchResults.addElement(result);
                }
                k.setSuccess();
                return new SearchEnumerator(searchResults);
            }
            k.setSuccess();
            return new SearchEnumerator();
        } catch (IllegalArgumentException iae) {
            k.setError(this, name);
            NamingException ne = new InvalidSearchFilterException();
            ne.setRootCause(iae);
            throw k.fillInException(ne);
        } catch (NamingException ne) {
            k.setError(this, name);
            throw k.fillInException(ne);
        }
    }

    /**
     * Turns the matching attributes into a filter expression with its argument array and searches
     * this object only. Null or empty attributes return an empty enumeration without building a
     * filter.
     */
    protected NamingEnumeration a_search(Attributes attributes, String[] attrIds, Continuation k)
                throws NamingException {
        if (attributes == null || attributes.size() == 0) {
            k.setSuccess();
            return new SearchEnumerator();
        }

        SearchFilterFactory factory = new SearchFilterFactory(attributes);
        SearchControls specs = new SearchControls();
        specs.setReturningAttributes(attrIds);
        specs.setSearchScope(SearchControls.OBJECT_SCOPE);
        return a_search("", factory.getExpression(), factory.getArgs(), specs, k);
    }

    protected void a_unbind(String name, Continuation k)
                throws NamingException {
        NotSupported(k);
    }

    //environment methods
    public Object addToEnvironment(String key, Object value)
                throws NamingException {
        return environment.addToEnvironment(key, value);
    }

    //AtomicDirContext methods
    protected StringHeadTail c_parseComponent(String name, Continuation k)
                throws NamingException {
        try {
            // A parse error is filled in from the continuation and rethrown.
            CompoundName cname = (CompoundName)nameParser.parse(name);
            if (cname.isEmpty() || (cname.size() == 1)) {
                return new StringHeadTail(name, null);
            } else {
                return new StringHeadTail(cname.getPrefix(1).toString(), 
                                          cname.getSuffix(1).toString());
            }
        } catch (NamingException ne) {
            throw k.fillInException(ne);
        }
    }

    /**
     * Does nothing for a job that was neither submitted nor looked up by id. A job reached by id
     * is removed from the queue through the calls service; one submitted through this object is
     * ended by aborting its output stream instead. Service failures are rebuilt as NSIException.
     */
    public void cancel() throws IOException, NSIException {
        if (!jobExists) {
            return;
        }
        if (os == null) {
            try {
                environment.getCallsService().removeJobFromQueue2(queue.getID(), jobID);
            } catch (Exception e) {
                throw NSIExceptionBuilder.build(e);
            }
        } else {
            os.abort();
        }
    }

    /**
     * Does nothing; the output stream from submit is not touched here.
     */
    public void close() throws NamingException {}

    /**
     * Compares only the first value of the attribute. APPROXIMATE and SUBSTRING never match; EQUAL
     * tests equality, LESS_OR_EQUAL tests at-or-before the operand, and any other type tests
     * at-or-after.
     */
    private boolean compareDate(Attribute attr, SearchStringComponent filter, Object[] args)
                throws NamingException {
        int op = filter.getOperationType();
        if (op == SearchStringComponent.APPROXIMATE || op == SearchStringComponent.SUBSTRING) {
            return false;
        }
        Enumeration attrValues;
        try {
            attrValues = attr.getAll();
        } catch (Exception e) {
            return false;
        }
        Date attributeValue = (Date)attrValues.nextElement();
        Date compareValue = null;
        if (filter.operandReplacement()) {
            try {
                // An {n} index past the end of args makes the whole filter invalid, while an
                // argument of the wrong class only makes this component false.
                compareValue = (Date)args[filter.getReplacementIndex()];
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                NamingException ine = new InvalidSearchFilterException();
                ine.setRootCause(aioobe);
                throw ine;
            } catch (ClassCastException cce) {
                return false;
            }
        } else {
            try {
                // A literal operand is read as a decimal long of milliseconds since the epoch, so
                // (TargetExecutionTime>=0) matches any time not before the epoch. A non-numeric
                // operand makes the filter invalid.
                compareValue = new Date(Long.parseLong(filter.getOperand()));
            } catch (NumberFormatException nfe) {
                NamingException ine = new InvalidSearchFilterException();
                ine.setRootCause(nfe);
                throw ine;
            }
        }
        if (op == SearchStringComponent.EQUAL) {
            return attributeValue.equals(compareValue);
        } else if (op == SearchStringComponent.LESS_OR_EQUAL) {
            // Equality is tested separately because Date.before and Date.after are strict.
            return (attributeValue.equals(compareValue) || attributeValue.before(compareValue));
        } else {
            return (attributeValue.equals(compareValue) || attributeValue.after(compareValue));
        }
    }

    /**
     * Same scheme as compareDate, applied to the first Integer value: APPROXIMATE and SUBSTRING
     * never match, EQUAL is equality, LESS_OR_EQUAL is less-or-equal, and others are
     * greater-or-equal.
     */
    private boolean compareInteger(Attribute attr, SearchStringComponent filter, Object[] args)
                throws NamingException {
        int op = filter.getOperationType();
        if (op == SearchStringComponent.APPROXIMATE || op == SearchStringComponent.SUBSTRING) {
            return false;
        }
        Enumeration attrValues;
        try {
            attrValues = attr.getAll();
        } catch (Exception e) {
            return false;
        }
        int attributeValue = ((Integer)attrValues.nextElement()).intValue();
        int compareValue = 0;
        if (filter.operandReplacement()) {
            try {
                compareValue = ((Integer)args[filter.getReplacementIndex()]).intValue();
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                NamingException ine = new InvalidSearchFilterException();
                ine.setRootCause(aioobe);
                throw ine;
            } catch (ClassCastException cce) {
                return false;
            }
        } else {
            try {
                // Example: with Position 2, (Position<=3) parses 3 and returns 2 <= 3, which is
                // true, while (Position=3) returns false.
                compareValue = Integer.parseInt(filter.getOperand());
            } catch (NumberFormatException nfe) {
                NamingException ine = new InvalidSearchFilterException();
                ine.setRootCause(nfe);
                throw ine;
            }
        }
        if (op == SearchStringComponent.EQUAL) {
            return (attributeValue == compareValue);
        } else if (op == SearchStringComponent.LESS_OR_EQUAL) {
            return (attributeValue <= compareValue);
        } else {
            return (attributeValue >= compareValue);
        }
    }

    /**
     * Compares the first String value. APPROXIMATE, GREATER_OR_EQUAL and LESS_OR_EQUAL never
     * match, SUBSTRING is a substring match, and anything else is an exact, case-sensitive equals.
     */
    private boolean compareString(Attribute attr, SearchStringComponent filter, Object[] args)
                throws NamingException {
        int op = filter.getOperationType();
        if (op == SearchStringComponent.APPROXIMATE || op == SearchStringComponent.LESS_OR_EQUAL
                || op == SearchStringComponent.GREATER_OR_EQUAL) {
            return false;
        }

        Enumeration attrValues;
        try {
            attrValues = attr.getAll();
        } catch (Exception e) {
            return false;
        }
        String attributeValue = (String)attrValues.nextElement();
        String compareValue = null;

        if (filter.operandReplacement()) {
            try {
                compareValue = (String)args[filter.getReplacementIndex()];
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                NamingException ine = new InvalidSearchFilterException();
                ine.setRootCause(aioobe);
                throw ine;
            } catch (ClassCastException cce) {
                return false;
            }
        } else {
            // A literal operand is compared exactly as written in the filter.
            compareValue = filter.getOperand();
        }
        if (op == SearchStringComponent.SUBSTRING) {
            return SearchStringComponent.compareSubString(compareValue, attributeValue, true);
        } else {
            return compareValue.equals(attributeValue);
        }
    }

    /**
     * These getters return the cached entry as last read or set; only getPosition goes to the
     * server first.
     */
    public int getClientID() {
        return jobInfo.getClientID();
    }

    public byte[] getClientRecordArea() {
        return jobInfo.getClientRecordArea();
    }

    public int getClientStation() {
        return jobInfo.getClientStation();
    }

    public int getClientTask() {
        return jobInfo.getClientTask();
    }

    public int getControlFlags() {
        return jobInfo.getJobControlFlags();
    }

    public String getDescription() {
        return jobInfo.getJobDescription();
    }

    public Date getEntryTime() {
        return jobInfo.getJobEntryTime();
    }

    /**
     * Returns the environment held by this job's own QMSEnvironment.
     */
    public Hashtable getEnvironment()
                throws NamingException {
        return environment.getEnvironment(true);
    }

    public int getFileHandle() {
        return jobInfo.getJobFileHandle();
    }

    public byte[] getFileName() {
        return jobInfo.getJobFileName();
    }

    public int getID() {
        return jobID;
    }

    /**
     * Appends the job id to the queue's name, so job 12 in a queue named q is q/12.
     */
    public String getNameInNamespace()
                throws NamingException {
        return queue.getNameInNamespace() + "/" + jobID;
    }

    /**
     * Rereads the entry first so the position is the server's current value rather than the one
     * cached earlier. The read replaces all of jobInfo.
     */
    public int getPosition() throws NSIException {
        if (jobExists) {
            try {
                environment.getCallsService().readQueueJobEntry2(queue.getID(), jobID, jobInfo);
            } catch (Exception e) {
                throw NSIExceptionBuilder.build(e);
            }
        }
        return jobInfo.getJobPosition();
    }

    public int getServicingServerID() {
        return jobInfo.getServicingServerID();
    }

    public int getServicingServerStation() {
        return jobInfo.getServicingServerStation();
    }

    public int getServicingServerTask() {
        return jobInfo.getServicingServerTask();
    }

    public Date getTargetExecutionTime() {
        return jobInfo.getTargetExecutionTime();
    }

    public int getTargetServerID() {
        return jobInfo.getTargetServerID();
    }

    public int getType() {
        return jobInfo.getJobType();
    }

    public Object removeFromEnvironment(String key)
                throws NamingException {
        return environment.removeFromEnvironment(key);
    }

    /**
     * Evaluates each filter component against this job's full attribute set and lets Rfc1960Parser
     * combine the per-component results. Returns null when the filter does not match.
     */
    private SearchResult searchObject(Rfc1960Parser filter, SearchControls controls,
                                      Object[] args)
                throws NamingException {
        String[] attrIds = controls.getReturningAttributes();
        Attributes attrs = null;
        try {
            attrs = getAttributes("");
            while (filter.hasMoreElements()) {
                boolean result = false;
                SearchStringComponent component = filter.next();
                String type = component.getAttributeId();
                Attribute attr = attrs.get(type);
                // An attribute the job does not have fails its component, whatever the operator.
                if (attr == null) {
                    filter.setCompareResult(component, false);
                    continue;
                }
                // PRESENT is true whenever the attribute is present, without looking at its value.
                if (component.getOperationType() == SearchStringComponent.PRESENT) {
                    filter.setCompareResult(component, true);
                    continue;
                }
                // The attribute id is looked up in attrTypes; a tag other than the three known
                // ones makes the component false.
                String typeOfValue = (String)attrTypes.get(type);
                if (typeOfValue.equals("Integer")) {
                    result = compareInteger(attr, component, args);
                } else if (typeOfValue.equals("Date")) {
                    result = compareDate(attr, component, args);
                } else if (typeOfValue.equals("String")) {
                    result = compareString(attr, component, args);
                } else {
                    result = false;
                }
                filter.setCompareResult(component, result);
            }//while
            // compared() gives the combined result of the whole filter once every component has a
            // result.
            if (!filter.compared()) {
                return null;
            }
        } catch (InvalidSearchFilterException isfe) {
            throw isfe;
        } catch (NamingException ne) {
            return null;
        }

        Attributes obtainedAttributes;
        // Requested returning attributes are fetched again as a subset. When none are requested,
        // the full set already read is returned.
        if (attrIds != null) {
            obtainedAttributes = getAttributes("", attrIds);
        } else {
            obtainedAttributes = attrs;
        }

        // The result is named relative to this context, so its name is empty, and the object is
        // looked up only when the controls ask for it.
        return new SearchResult("", getClass().getName(), controls.getReturningObjFlag() ? lookup("") : null, obtainedAttributes);
    }

    /**
     * Each setter below except setPosition updates the cache first, so a job not yet submitted
     * carries the value into submit. Once the job exists, the whole cached entry is written back
     * with changeQueueJobEntry2 and failures become NSIException.
     */
    public void setClientRecordArea(byte[] area) throws NSIException {
        jobInfo.setClientRecordArea(area);
        if (!jobExists) {
            return;
        }
        try {
            environment.getCallsService().changeQueueJobEntry2(queue.getID(), jobInfo);
        } catch (Exception e) {
            throw NSIExceptionBuilder.build(e);
        }
    }

    public void setControlFlags(int flags) throws NSIException {
        jobInfo.setJobControlFlags(flags);
        if (!jobExists) {
            return;
        }
        try {
            environment.getCallsService().changeQueueJobEntry2(queue.getID(), jobInfo);
        } catch (Exception e) {
            throw NSIExceptionBuilder.build(e);
        }
    }

    public void setDescription(String description) throws NSIException {
        jobInfo.setJobDescription(description);
        if (!jobExists) {
            return;
        }
        try {
            environment.getCallsService().changeQueueJobEntry2(queue.getID(), jobInfo);
        } catch (Exception e) {
            throw NSIExceptionBuilder.build(e);
        }
    }

    /**
     * Has no effect before the job exists, because the position is changed only on the server
     * through changeQueueJobPosition2 and not in the cache.
     */
    public void setPosition(int position) throws NSIException {
        if (!jobExists) {
            return;
        }
        try {
            environment.getCallsService().changeQueueJobPosition2(queue.getID(), jobID, position);
            // refresh the cached entry so it reflects the new position
            environment.getCallsService().readQueueJobEntry2(queue.getID(), jobID, jobInfo);
        } catch (Exception e) {
            throw NSIExceptionBuilder.build(e);
        }
    }

    public void setTargetExecutionTime(Date time) throws NSIException {
        jobInfo.setTargetExecutionTime(time);
        if (!jobExists) {
            return;
        }
        try {
            environment.getCallsService().changeQueueJobEntry2(queue.getID(), jobInfo);
        } catch (Exception e) {
            throw NSIExceptionBuilder.build(e);
        }
    }

    public void setTargetServerID(int id) throws NSIException {
        jobInfo.setTargetServerID(id);
        if (!jobExists) {
            return;
        }
        try {
            environment.getCallsService().changeQueueJobEntry2(queue.getID(), jobInfo);
        } catch (Exception e) {
            throw NSIExceptionBuilder.build(e);
        }
    }

    public void setType(int type) throws NSIException {
        jobInfo.setJobType(type);
        if (!jobExists) {
            return;
        }
        try {
            environment.getCallsService().changeQueueJobEntry2(queue.getID(), jobInfo);
        } catch (Exception e) {
            throw NSIExceptionBuilder.build(e);
        }
    }

    /**
     * A job can be submitted only once, so a second call or a call on a job reached by id throws.
     * The output stream is built from the cached jobInfo, which carries any values set beforehand,
     * and jobID is read from jobInfo only after that. From here on, setters write to the server
     * and cancel aborts this stream.
     */
    public QMSOutputStream submit() throws IOException, NSIException {
        if (jobExists) {
            // job has already been submitted
            throw NSIExceptionBuilder.build(34859);
        }
        os = new QMSOutputStream(queue, jobInfo);
        jobExists = true;
        jobID = jobInfo.getJobNumber();
        return os;
    }
}
