// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

import java.util.Properties;

/** What the framework asks of an authentication protocol. */
public interface AuthenticatorProtocol
{
    void configure(Properties props, String id);

    void createTokens(Identity identity);

    void createTokens(Identity admin, Identity identity);

    AuthenticatorChannel getChannel();

    Identity[] getIdentities(Identity identity);

    void init(AuthenticatorChannel channel);

    void login(Identity identity);

    void logout(Identity identity);

    void modifyTokens(Identity identity);

    void verifyTokens(Identity identity);
}
