/*
 * Serializable holder of int counters for one file server, with no methods. ServerCountsImpl
 * creates an empty instance, hands it to the calls service's getFileServerInfo and then reads the
 * fields back directly, which the package-private fields allow.
 */
package com.novell.service.server;

import java.io.Serializable;

public class CNWFSEFileServerInfo 
		implements Serializable
{
int serverUpTime;
/**
 * The only field ServerCountsImpl copies out, into its NCP request count.
 */
int numOfNCPRequests;
int serverCPUUtilization;
int replyCanceledCount;
int writeHeldOffCount;
int writeHeldOffWithDupRequest;
int invalidRequestTypeCount;
int beingAbortedCount;
int alreadyDoingReallocCount;
int deAllocInvalidSlotCount;
int deAllocBeingProcessedCount;
int deAllocForgedPacketCount;
int deAllocStillTransmittingCount;
int startStationErrorCount;
int invalidSlotCount;
int beingProcessedCount;
int forgedPacketCount;
int stillTransmittingCount;
int reExecuteRequestCount;
int invalidSequenceNumCount;
int duplicateIsBeingSentAlreadyCount;
int sentPositiveAcknowledgeCount;
int sentDuplicateReplyCount;
int noMemForStationCtrlCount;
int noAvailableConnsCount;
int reallocSlotCount;
int reallocSlotCameTooSoonCount;
int tooManyHops;
int unknownNetwork;
int noSpaceForService;
int noReceiveBuffers;
int notMyNetwork;
int netBIOSProgatedCount;
int totalPacketsServiced;
int totalPacketsRouted;
}
