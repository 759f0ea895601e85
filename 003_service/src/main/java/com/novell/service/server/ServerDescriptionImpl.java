package com.novell.service.server;

import com.novell.service.jncp.NSIException;
import com.novell.service.jncp.NSIExceptionBuilder;
import com.novell.service.rfc1960.SearchStringComponent;
import com.novell.service.session.Session;
import com.novell.service.session.xplat.CallsService;
import com.novell.utility.naming.directory.StaticAttributeValue;

import java.util.NoSuchElementException;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeModificationException;
import javax.naming.directory.BasicAttribute;

public class ServerDescriptionImpl
		implements StaticAttributeValue,
										ServerDescription
{
	/**
	 * Stays null after the public no-argument constructor, so the query returns early and all four
	 * strings remain null.
	 */
	private Session session;
	
	private String companyName;
	private String revision;
	private String revisionDate;
	private String copyrightNotice;
	
	/**
	 * Cleared at the start of the query, before the session check, so a failed or session-less
	 * query is not repeated.
	 */
	private boolean empty = true;
	
	
	public ServerDescriptionImpl()
	{
		super();
	}


	protected ServerDescriptionImpl(Session session)
	{
		super();
		this.session = session;
	}



	public void
	addAttribute(Attribute attribute)
			throws NamingException
	{
		throw new AttributeModificationException();
	}



	public Attribute
	buildAttribute()
			throws NamingException
	{
		return new BasicAttribute(attrID, this);
	}



	public boolean
	compare(SearchStringComponent operation)
			throws NamingException
	{
		boolean result = false;
		// PRESENT always matches, EQUAL delegates to equals on the filter's replacement object,
		// and anything else is false.
		switch (operation.getOperationType())
		{
			// presence test
			case SearchStringComponent.PRESENT:
				result = true;
				break;

			// equality test
			case SearchStringComponent.EQUAL:
				result = equals(operation.getReplacementObject());
				break;

			default :
				break;
		}

		return result;
	}



	public void
	deleteAttribute(Attribute attribute)
			throws NamingException
	{
		throw new AttributeModificationException();
	}



	public boolean
	equals(Object object)
	{
		boolean result = false;
		if (object != null)
		{
			if (object instanceof ServerDescriptionImpl)
			{
				ServerDescriptionImpl sdi = (ServerDescriptionImpl)object;
				if (sdi == this)
					result = true;
				else
				{
					try
					{
						// Only this side is loaded explicitly; the other side loads through its
						// own getters as each comparison runs.
						if (empty == true)
							getFileServerDescription();
						
						// Stops at the first differing string. Because sameString lets two nulls
						// match, two objects built without a session compare equal, while null
						// against "x" does not.
						if (sameString(companyName, sdi.getCompanyName()))
						{
							if (sameString(revision, sdi.getRevision()))
							{
								if (sameString(revisionDate, sdi.getRevisionDate()))
								{
									if (sameString(copyrightNotice, sdi.getCopyrightNotice()))
											result = true;
								}
							}
						}
					}
					catch (NSIException e)
					{
						// A query failure on either side yields false instead of an exception.
						return false;
					}
				}
			}
		}

		return result;
	}



	// null-safe string value comparison
	private static boolean
	sameString(String first, String second)
	{
		return first == null ? second == null : first.equals(second);
	}



	public String
	getCompanyName()
			throws NSIException
	{
		if (empty == true)
			getFileServerDescription();
		
		return companyName;
	}



	public String
	getCopyrightNotice()
			throws NSIException
	{
		if (empty == true)
			getFileServerDescription();
		
		return copyrightNotice;
	}



	private void
	getFileServerDescription()
			throws NSIException
	{
		empty = false;
		
		if (session == null)
			return;
		
		// Four empty buffers are handed to the service to be filled. toString copies them, so
		// after a successful query none of the four fields is null.
		StringBuffer companyName = new StringBuffer();
		StringBuffer revision = new StringBuffer();
		StringBuffer revisionDate = new StringBuffer();
		StringBuffer copyrightNotice = new StringBuffer();
		
		try
		{
			((CallsService)session.getService(CallsService.KEY)).getFileServerDescription(companyName, revision, revisionDate, copyrightNotice);
		}
		catch (Exception e)
		{
			// Lookup and call failures alike become an NSIException built from the original.
			throw NSIExceptionBuilder.build(e);
		}
		
		this.companyName = companyName.toString();
		this.revision = revision.toString();
		this.revisionDate = revisionDate.toString();
		this.copyrightNotice = copyrightNotice.toString();
	}



	public String
	getID()
	{
		return ServerDescription.attrID;
	}



	public String
	getRevision()
			throws NSIException
	{
		if (empty == true)
			getFileServerDescription();
		
		return revision;
	}



	public String
	getRevisionDate()
			throws NSIException
	{
		if (empty == true)
			getFileServerDescription();
		
		return revisionDate;
	}



	public Object
	getStaticInterface()
	{
		return this;
	}



	public boolean
	hasMoreElements()
	{
		return false;
	}



	public void
	modifyAttribute(Attribute attribute)
			throws NamingException
	{
		throw new AttributeModificationException();
	}



	public Object
	nextElement()
	{
		throw new NoSuchElementException();
	}



	public void
	setCompanyName(String companyName)
			throws NSIException
	{
		// Loading before assigning keeps a later first read from running the query and replacing
		// the value just set.
		if (empty == true)
			getFileServerDescription();
		
		this.companyName = companyName;
	}



	public void
	setCopyrightNotice(String copyright)
			throws NSIException
	{
		if (empty == true)
			getFileServerDescription();
		
		this.copyrightNotice = copyright;
	}



	public void
	setRevision(String revision)
			throws NSIException
	{
		if (empty == true)
			getFileServerDescription();
		
		this.revision = revision;
	}



	public void
	setRevisionDate(String revisionDate)
			throws NSIException
	{
		if (empty == true)
			getFileServerDescription();
		
		this.revisionDate = revisionDate;
	}
}
