/*
 * Serializable int holder filled by the calls service's getFileServerVersionInfo; ServerCountsImpl
 * narrows six of its fields to short or byte.
 */
package com.novell.service.server;

import java.io.Serializable;

public class CVersionInfo 
		implements Serializable
{
int iFileVersion;
int iFileSubVersion;
int iMaximumConnections;
int iConnectionsInUse;
int iMaxVolumes;
int iRevision;
int iSFTLevel;
int iTTSLevel;
int iMaxConnectionsEverUsed;
int iAccountVersion;
int iQueueVersion;
int iPrintVersion;
int iVirtualConsoleVersion;
int iSecurityVersion;
int iInternetBridgeVersion;
}
