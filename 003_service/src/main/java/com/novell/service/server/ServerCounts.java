/*
 * Declares the server count values as getter and setter pairs: NCP request count, connection limit
 * and usage, volume limit, and SFT and TTS levels. Each method can raise NSIException.
 */
package com.novell.service.server;

import com.novell.service.jncp.NSIException;

public interface ServerCounts
{
	String attrID = "ServerCounts";

	int getNumberOfNCPRequests() throws NSIException;

	short getMaxConnections() throws NSIException;
	
	void setMaxConnections(short maxConnections) throws NSIException;
	
	short getMaxConnectionsUsed() throws NSIException;
	
	void setMaxConnectionsUsed(short maxConnectionsUsed) throws NSIException;
	
	short getConnectionsInUse() throws NSIException;
	
	void setConnectionsInUse(short connectionsInUse) throws NSIException;
	
	short getMaxVolumes() throws NSIException;
	
	void setMaxVolumes(short maxVolumes) throws NSIException;

	byte getSFTLevel() throws NSIException;
	
	void setSFTLevel(byte SFTLevel) throws NSIException;
	
	byte getTTSLevel() throws NSIException;
	
	void setTTSLevel(byte TTSLevel) throws NSIException;
	
	void setNumberOfNCPRequests(int numberOfNCPRequests) throws NSIException;

	/**
	 * Same constant as attrID under a second name; both are implicitly public static final.
	 */
	String ATTR_ID = attrID;
}
