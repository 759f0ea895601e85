// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

public class LoginCancelledException extends LoginException
{
}
