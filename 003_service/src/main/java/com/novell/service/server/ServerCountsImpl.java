/*
 * Serves the server count attribute from two server queries. The file-server-info query supplies
 * only the NCP request count, and the version-info query supplies the connection, volume, SFT and
 * TTS values. Every getter and setter runs its group's query while that group's flag is set, so a
 * later fetch never replaces a value written by a setter. equals and compare read through those
 * same getters.
 */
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

/**
 * Attribute value whose counts are fetched from the server on first use and then cached.
 * fileServerInfoEmpty guards the NCP request count from file server info; versionInfoEmpty guards
 * the version-info counts. Each fetch runs at most once.
 */
public class ServerCountsImpl
		implements StaticAttributeValue,
										ServerCounts
{
	/**
	 * Stays null after the public no-argument constructor; the queries then return early without
	 * setting anything, so the counts stay zero.
	 */
	private Session session;
	
	private int numberOfNCPRequests;
	private short maxConnections;
	private short maxConnectionsUsed;
	private short connectionsInUse;
	private short maxVolumes;
	private byte SFTLevel;
	private byte TTSLevel;
	
	private boolean fileServerInfoEmpty = true;
	private boolean versionInfoEmpty = true;
	
	
	public ServerCountsImpl()
	{
		super();
	}


	protected ServerCountsImpl(Session session)
	{
		super();
		this.session = session;
	}



	public void
	addAttribute(Attribute attribute)
			throws NamingException
	{
		// Add, delete and modify all refuse with AttributeModificationException, so values change
		// only through the setters.
		throw new AttributeModificationException();
	}



	public Attribute
	buildAttribute()
			throws NamingException
	{
		// Wraps this object itself as the single value of an attribute with ID ServerCounts.
		return new BasicAttribute(attrID, this);
	}



	public boolean
	compare(SearchStringComponent operation)
			throws NamingException
	{
		boolean result = false;
		// PRESENT always matches, EQUAL delegates to equals on the filter's replacement object,
		// and every other operation type yields false.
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
			if (object instanceof ServerCountsImpl)
			{
				ServerCountsImpl sci = (ServerCountsImpl)object;
				if (sci == this)
					result = true;
				else
				{
					try
					{
						// Loads this object's own values; the other object's values load through
						// its getters below, so both sides may query their servers.
						if (fileServerInfoEmpty == true)
							getFileServerInfo();
						if (versionInfoEmpty == true)
							getFileServerVersionInfo();
						
						// Fields are compared in a fixed order, and the first mismatch ends the
						// chain with result still false.
						if (numberOfNCPRequests == sci.getNumberOfNCPRequests())
						{
							if (maxConnections == sci.getMaxConnections())
							{
								if (maxConnectionsUsed == sci.getMaxConnectionsUsed())
								{
									if (connectionsInUse == sci.getConnectionsInUse())
									{
										if (maxVolumes == sci.getMaxVolumes())
										{
											if (SFTLevel == sci.getSFTLevel())
											{
												if (TTSLevel == sci.getTTSLevel())
														result = true;
											}
										}
									}
								}
							}							
						}
					}
					catch (NSIException e)
					{
						// A failed server query on either side makes the objects compare unequal
						// instead of propagating the error.
						return false;
					}
				}
			}
		}

		return result;
	}



	public short
	getConnectionsInUse()
			throws NSIException
	{
		if (versionInfoEmpty == true)
			getFileServerVersionInfo();
		
		return connectionsInUse;
	}



	private void
	getFileServerInfo()
			throws NSIException
	{
		// The flag is cleared before the session check and the service call, so a missing session
		// or a thrown call is not retried. Later reads then see the defaults, which are zero
		// unless a setter wrote something.
		fileServerInfoEmpty = false;
		
		if (session == null)
			return;
		
		CNWFSEFileServerInfo fileServerInfo = new CNWFSEFileServerInfo();
		
		try
		{
			((CallsService)session.getService(CallsService.KEY)).getFileServerInfo(fileServerInfo);
		}
		catch (Exception e)
		{
			// Any exception from looking up or calling the service is rethrown as an NSIException
			// built from it.
			throw NSIExceptionBuilder.build(e);
		}
		
		numberOfNCPRequests = fileServerInfo.numOfNCPRequests;
	}


	private void
	getFileServerVersionInfo()
			throws NSIException
	{
		versionInfoEmpty = false;
		
		if (session == null)
			return;
		
		CVersionInfo versionInfo = new CVersionInfo();
		
		try
		{
			((CallsService)session.getService(CallsService.KEY)).getFileServerVersionInfo(versionInfo);
		}
		catch (Exception e)
		{
			throw NSIExceptionBuilder.build(e);
		}
		
		// Plain narrowing casts keep only the low bits. For example, 70000 maximum connections
		// becomes 70000 - 65536 = 4464, and an SFT level of 300 becomes 300 - 256 = 44.
		maxConnections = (short)versionInfo.iMaximumConnections;
		maxConnectionsUsed = (short)versionInfo.iMaxConnectionsEverUsed;
		connectionsInUse = (short)versionInfo.iConnectionsInUse;
		maxVolumes = (short)versionInfo.iMaxVolumes;
		SFTLevel = (byte)versionInfo.iSFTLevel;
		TTSLevel = (byte)versionInfo.iTTSLevel;
	}



	public String
	getID()
	{
		return ServerCounts.attrID;
	}



	public short
	getMaxConnections()
			throws NSIException
	{
		if (versionInfoEmpty == true)
			getFileServerVersionInfo();
		
		return maxConnections;
	}



	public short
	getMaxConnectionsUsed()
			throws NSIException
	{
		if (versionInfoEmpty == true)
			getFileServerVersionInfo();
		
		return maxConnectionsUsed;
	}



	public short
	getMaxVolumes()
			throws NSIException
	{
		if (versionInfoEmpty == true)
			getFileServerVersionInfo();
		
		return maxVolumes;
	}



	public int
	getNumberOfNCPRequests()
			throws NSIException
	{
		if (fileServerInfoEmpty == true)
			getFileServerInfo();
		
		return numberOfNCPRequests;
	}



	public byte
	getSFTLevel()
			throws NSIException
	{
		if (versionInfoEmpty == true)
			getFileServerVersionInfo();
		
		return SFTLevel;
	}



	public Object
	getStaticInterface()
	{
		// Returns this object, which is both the stored attribute value and the ServerCounts view.
		return this;
	}



	public byte
	getTTSLevel()
			throws NSIException
	{
		if (versionInfoEmpty == true)
			getFileServerVersionInfo();
		
		return TTSLevel;
	}



	public boolean
	hasMoreElements()
	{
		// As an enumeration it is always empty: hasMoreElements is false and nextElement throws
		// NoSuchElementException.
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
	setConnectionsInUse(short connectionsInUse)
			throws NSIException
	{
		// Fetching first matters: without it, the next getter on an unfetched object would run the
		// query and replace the value set here.
		if (versionInfoEmpty == true)
			getFileServerVersionInfo();
	
		this.connectionsInUse = connectionsInUse;
	}



	public void
	setMaxConnections(short maxConnections)
			throws NSIException
	{
		if (versionInfoEmpty == true)
			getFileServerVersionInfo();
	
		this.maxConnections = maxConnections;
	}



	public void
	setMaxConnectionsUsed(short maxConnectionsUsed)
			throws NSIException
	{
		if (versionInfoEmpty == true)
			getFileServerVersionInfo();
	
		this.maxConnectionsUsed = maxConnectionsUsed;
	}



	public void
	setMaxVolumes(short maxVolumes)
			throws NSIException
	{
		if (versionInfoEmpty == true)
			getFileServerVersionInfo();
	
		this.maxVolumes = maxVolumes;
	}



	public void
	setNumberOfNCPRequests(int numberOfNCPRequests)
			throws NSIException
	{
		// Only the file-server-info flag is checked, because the NCP count comes from that query
		// alone; the version-info values stay unfetched.
		if (fileServerInfoEmpty == true)
			getFileServerInfo();
	
		this.numberOfNCPRequests = numberOfNCPRequests;
	}



	public void
	setSFTLevel(byte SFTLevel)
			throws NSIException
	{
		if (versionInfoEmpty == true)
			getFileServerVersionInfo();
	
		this.SFTLevel = SFTLevel;
	}



	public void
	setTTSLevel(byte TTSLevel)
			throws NSIException
	{
		if (versionInfoEmpty == true)
			getFileServerVersionInfo();
	
		this.TTSLevel = TTSLevel;
	}
}
