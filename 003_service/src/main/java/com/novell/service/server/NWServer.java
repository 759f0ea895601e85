/*
 * Declares NLM load and unload by path and clock get and set, each failing with NSIException.
 */
package com.novell.service.server;

import com.novell.service.jncp.NSIException;

import java.util.Calendar;

public interface NWServer
{
	public void loadNLM(String nlmPath) throws NSIException;
	
	public void unloadNLM(String nlmPath) throws NSIException;
	
	public Calendar getTime() throws NSIException;
	
	public void setTime(Calendar time) throws NSIException;
}
