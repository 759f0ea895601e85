/*
 * Walks a Hashtable's keys, turns each stored value into an object through NamingManager and
 * returns it as a Binding under that key. The constructor captures the one key enumeration that
 * next and hasMore share.
 */
package com.novell.service.server;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import javax.naming.Binding;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.spi.NamingManager;

class ServerBindingEnumerator
 		implements NamingEnumeration
{
	private Enumeration names;
	private Hashtable table;
	private Hashtable env;



	public
	ServerBindingEnumerator(Hashtable table, Hashtable env)
	{
		super();
		this.table = table;
		this.names = this.table.keys();
		this.env = env;
	}



	public void
	close()
 			throws NamingException
	{
		return;
	}



	public boolean
	hasMore()
	{
		return hasMoreElements();
	}



	public boolean
	hasMoreElements()
	{
		return names.hasMoreElements();
	}



	public Object
	next()
 			throws NamingException
	{
		try
		{
			String name = (String) names.nextElement();
			Object id = table.get(name);
			// A null object is thrown and then rewrapped by the catch below, so any failure, even
			// exhausted keys or a non-String key, surfaces as a NamingException with the cause
			// attached.
			Object object = NamingManager.getObjectInstance(id, null, null, env);
			if (object == null)
				throw new NamingException();
			else
				return new Binding(name, object);
		}
		catch (Exception e)
		{
			NamingException ee = new NamingException();
			ee.setRootCause(e);
			throw ee;
		}
	}



	public Object
	nextElement()
	{
		try
		{
			return next();
		}
		catch (NamingException e)
		{
			throw new NoSuchElementException(e.getMessage());
		}
	}
}
