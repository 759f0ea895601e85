/*
 * Declares diagnostic counters as get and set pairs, each setter taking the type its getter
 * returns and every method able to raise NSIException. Most pair names repeat field names of
 * CNWFSEFileServerInfo, from serverUpTime through totalPacketsRouted. That class's NCP request
 * count has no pair here and is carried by ServerCounts instead. Like ServerCounts and
 * ServerDescription, the interface exposes its attribute ID under two constant names.
 */
package com.novell.service.server;

import com.novell.service.jncp.NSIException;

public interface ServerDiagnostics
{
	/**
	 * Interface fields are implicitly public static final, so this string is a compile-time
	 * constant shared by every implementer.
	 */
	String attrID = "ServerDiagnostics";

	int getServerUpTime() throws NSIException;
	
	void setServerUpTime(int upTime) throws NSIException;

	int getCurrentCPUUtilization() throws NSIException;

	void setCurrentCPUUtilization(int utilization) throws NSIException;

	int getReplyCanceledCount() throws NSIException;

	void setReplyCanceledCount(int count) throws NSIException;

	int getWriteHeldOffCount() throws NSIException;

	void setWriteHeldOffCount(int count) throws NSIException;

	int getWriteHeldOffWithDupRequest() throws NSIException;

	void setWriteHeldOffWithDupRequest(int count) throws NSIException;

	int getInvalidRequestTypeCount() throws NSIException;

	void setInvalidRequestTypeCount(int count) throws NSIException;

	int getBeingAbortedCount() throws NSIException;

	void setBeingAbortedCount(int count) throws NSIException;

	int getAlreadyDoingReallocCount() throws NSIException;

	void setAlreadyDoingReallocCount(int count) throws NSIException;

	int getDeAllocInvalidSlotCount() throws NSIException;

	void setDeAllocInvalidSlotCount(int count) throws NSIException;

	int getDeAllocBeingProcessedCount() throws NSIException;

	void setDeAllocBeingProcessedCount(int count) throws NSIException;

	int getDeAllocForgedPacketCount() throws NSIException;

	void setDeAllocForgedPacketCount(int count) throws NSIException;

	int getDeAllocStillTransmittingCount() throws NSIException;

	void setDeAllocStillTransmittingCount(int count) throws NSIException;

	int getStartStationErrorCount() throws NSIException;

	void setStartStationErrorCount(int count) throws NSIException;

	int getInvalidSlotCount() throws NSIException;

	void setInvalidSlotCount(int count) throws NSIException;

	int getBeingProcessedCount() throws NSIException;

	void setBeingProcessedCount(int count) throws NSIException;

	int getForgedPacketCount() throws NSIException;

	void setForgedPacketCount(int count) throws NSIException;

	int getStillTransmittingCount() throws NSIException;

	void setStillTransmittingCount(int count) throws NSIException;

	int getReExecuteRequestCount() throws NSIException;

	void setReExecuteRequestCount(int count) throws NSIException;

	int getInvalidSequenceNumCount() throws NSIException;

	void setInvalidSequenceNumCount(int count) throws NSIException;

	int getDuplicateIsBeingSentAlreadyCount() throws NSIException;

	void setDuplicateIsBeingSentAlreadyCount(int count) throws NSIException;

	int getSentPositiveAcknowledgeCount() throws NSIException;

	void setSentPositiveAcknowledgeCount(int count) throws NSIException;

	int getSentDuplicateReplyCount() throws NSIException;

	void setSentDuplicateReplyCount(int count) throws NSIException;

	int getNoMemForStationCtrlCount() throws NSIException;

	void setNoMemForStationCtrlCount(int count) throws NSIException;

	int getNoAvailableConnsCount() throws NSIException;

	void setNoAvailableConnsCount(int count) throws NSIException;

	int getReallocSlotCount() throws NSIException;

	void setReallocSlotCount(int count) throws NSIException;

	int getReallocSlotCameTooSoonCount() throws NSIException;

	void setReallocSlotCameTooSoonCount(int count) throws NSIException;

	/**
	 * These five counters are short, unlike the int counters around them, so they hold at most
	 * 32767. CNWFSEFileServerInfo keeps the same-named fields as int, and a narrowing cast like
	 * those in ServerCountsImpl keeps only the low 16 bits, turning 40000 into 40000 - 65536 =
	 * -25536.
	 */
	short getTooManyHops() throws NSIException;
	
	void setTooManyHops(short count) throws NSIException;

	short getUnknownNetwork() throws NSIException;
	
	void setUnknownNetwork(short count) throws NSIException;

	short getNoSpaceForService() throws NSIException;
	
	void setNoSpaceForService(short count) throws NSIException;

	short getNoReceiveBuffers() throws NSIException;
	
	void setNoReceiveBuffers(short count) throws NSIException;

	short getNotMyNetwork() throws NSIException;
	
	void setNotMyNetwork(short count) throws NSIException;

	int getNetBIOSProgatedCount() throws NSIException;

	void setNetBIOSProgatedCount(int count) throws NSIException;

	int getTotalPacketsServiced() throws NSIException;
	
	void setTotalPacketsServiced(int count) throws NSIException;

	int getTotalPacketsRouted() throws NSIException;
	
	void setTotalPacketsRouted(int count) throws NSIException;

	/**
	 * Same value as attrID; either name refers to "ServerDiagnostics".
	 */
	String ATTR_ID = attrID;
}
