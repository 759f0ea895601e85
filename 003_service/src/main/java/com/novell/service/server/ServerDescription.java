package com.novell.service.server;

import com.novell.service.jncp.NSIException;

public interface ServerDescription
{
	String attrID = "ServerDescription";

	String getCompanyName() throws NSIException;
	
	void setCompanyName(String companyName) throws NSIException;
	
	String getRevision() throws NSIException;
	
	void setRevision(String revision) throws NSIException;
	
	String getRevisionDate() throws NSIException;
	
	void setRevisionDate(String revisionDate) throws NSIException;
	
	String getCopyrightNotice() throws NSIException;
	
	void setCopyrightNotice(String copyright) throws NSIException;
	
	/**
	 * Alias of attrID under the upper-case name.
	 */
	String ATTR_ID = attrID;
}
