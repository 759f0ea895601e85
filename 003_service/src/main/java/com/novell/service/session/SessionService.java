package com.novell.service.session;

/**
 * What a session serves under a key (see Session.getService).
 */
public interface SessionService
{
}
