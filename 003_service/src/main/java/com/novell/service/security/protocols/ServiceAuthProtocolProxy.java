package com.novell.service.security.protocols;

import com.novell.java.security.AuthenticatorChannel;
import com.novell.java.security.AuthenticatorException;
import com.novell.java.security.AuthenticatorProtocol;
import com.novell.java.security.ConfigurationException;
import com.novell.java.security.CreateTokensException;
import com.novell.java.security.GetIdentitiesException;
import com.novell.service.security.protocols.nls.I2L;
import com.novell.java.security.Identity;
import com.novell.java.security.InvalidAuthenticatorChannelException;
import com.novell.java.security.LoginException;
import com.novell.java.security.LogoutException;
import com.novell.java.security.ModifyTokensException;
import com.novell.java.security.VerifyTokensException;
import com.novell.service.security.channels.NativeCodeChannelProxy;
import com.novell.service.security.NdsIdentity;
import com.novell.service.security.NdsIdentityScope;
import com.novell.service.security.NdsServiceIdentity;
import com.novell.service.session.Session;
import com.novell.service.session.SessionAttr;
import com.novell.service.session.SessionAttrs;
import com.novell.service.session.SessionEnumerator;

import java.util.Properties;
import java.util.Vector;

/**
 *  ServiceAuthProtocolProxy - authenticator protocol for NDS service identities.
 */
public class ServiceAuthProtocolProxy implements AuthenticatorProtocol
{

    /**
     * Used until init supplies another channel.
     */
    protected AuthenticatorChannel channel = new NativeCodeChannelProxy();

    /**
     *  Interface method - we don't need to do anything here yet.
     */
    public void configure( Properties props, String id ) throws ConfigurationException{}

    /**
     *  These tokens we can't create (so far).
     */
    public void createTokens( Identity identity ) throws CreateTokensException
    {
        throw new CreateTokensException( I2L.getString( "SERVICE_AUTH_TOKENS_UNSUPPORTED" ) );
    }


    /**
     *  These tokens we can't create (so far either).
     */
    public void createTokens( Identity identity, Identity other ) throws CreateTokensException
    {
        throw new CreateTokensException( I2L.getString( "SERVICE_AUTH_TOKENS_UNSUPPORTED" ) );
    }


    /**
     *  This is interface provided.
     */
    public AuthenticatorChannel getChannel()
    {
        return channel;
    }


    /**
     *  This method creates Identity objects from the session manager search.  The logic below is
     *  used to search the sessions.  Any failure ends the protocol and is thrown as an
     *  AuthenticatorException.
     */
    public Identity[] getIdentities( Identity iden ) throws AuthenticatorException
    {

        channel.beginProtocol( this );
        Identity ret[] = null;
        Vector vec = new Vector();

        // The outer catch ends the protocol before the failure is thrown on, so endProtocol is
        // always reached.
        try
        {
            try
            {

                // Get the session and create a static search.
                Session ses = XplatProtocolProxy.getSessionManager( iden );

                // Every returned identity shares this one administrative-domain root scope.
                NdsIdentityScope scope = new NdsIdentityScope( NdsIdentityScope.ADMINISTRATIVE_DOMAIN_NAME );
                SessionAttrs attrs = new SessionAttrs();
                // Matches only authenticated NDS tree sessions.
                attrs.add( new SessionAttr( "SESSION_PROVIDER", "NDS" ) );
                attrs.add( new SessionAttr( "IS_AUTHENTICATED_STATE", new Boolean( true ) ) );
                attrs.add( new SessionAttr( "SESSION_TYPE", "TREE" ) );

                // Do the search and create matching objects.
                SessionEnumerator se = ses.search( attrs );
                while ( se.hasMoreElements() )
                {

                    Session s = se.next();
                    // The session's domain name, without trailing underscores, becomes the scope
                    // under the shared root.
                    NdsIdentityScope scopes = new NdsIdentityScope( stripUnderscores( s.getDomainName() ), scope );
                    vec.addElement( new NdsIdentity( s.getName(), scopes ) );
                }

                // No matching sessions gives an empty array, not null.
                ret = new Identity[ vec.size() ];
                vec.copyInto( ret );
            }
            catch ( AuthenticatorException ae )
            {
                throw ae;
            }
            catch ( Throwable t )
            {
                throw new GetIdentitiesException( t );
            }
        }
        catch ( AuthenticatorException ae )
        {
            channel.endProtocol( this );
            throw ae;
        }

        channel.endProtocol( this );
        return ret;
    }


    /**
     *  Again, this is interface provided.
     */
    public void init( AuthenticatorChannel channel ) throws InvalidAuthenticatorChannelException
    {
        this.channel = channel;
    }


    /**
     *  This attempts to log the identity in based on the properties contained in the
     *  session manager.
     */
    public void login( Identity iden ) throws LoginException
    {

        // We should be nds at this point, so cast it.
        if ( !(iden instanceof NdsServiceIdentity) )
        {
            // Rejected before beginProtocol, so no endProtocol is owed.
            throw new LoginException( I2L.getString("INVALID_AUTHENTICATOR_PROTOCOL") );
        }

        // Lets grab a session manager and see if they have the service.
        boolean usesServiceProvider = false;
        // Any failure reading the environment counts as no service provider.
        try
        {
            NdsServiceIdentity sIden = (NdsServiceIdentity)iden;

            // See if the property is set
            Object obj = sIden.getSessionManager().getEnvironment()
                .get( "com.novell.service.session.spi.SessionManagerService" );

            // Did we find it?
            if ( obj != null )
                usesServiceProvider = true;
        }
        catch ( Exception e )
        {
        }

        // Make sure that on netware we have it appropriately set.
        if ( !usesServiceProvider && System.getProperty("os.name").toLowerCase().indexOf("netware") == -1 )
        {
            // Reached only when no service provider is set and os.name does not contain "netware"
            // in any case.
            throw new LoginException( I2L.getString("SERVICE_AUTH_PLATFORM_UNSUPPORTED") );
        }

        // Paired with endProtocol in the finally block, whatever the outcome.
        channel.beginProtocol( this );
        try
        {

            // Authenticate it.
            NdsServiceIdentity sIden = (NdsServiceIdentity)iden;
            XplatProtocolProxy.getShibboleth( sIden, sIden.getUserDomain() )
                .authenticateService( sIden.getUsername() );
        }
        catch ( AuthenticatorException ae )
        {
            // AuthenticatorException subtypes pass through unchanged; anything else is wrapped in
            // LoginException.
            throw ae;
        }
        catch ( Throwable t )
        {
            throw new LoginException( t );
        }
        finally
        {
            channel.endProtocol( this );
        }
    }


    /**
     *  This logs the identity out of the service provider.
     */
    public void logout( Identity iden ) throws LogoutException
    {

        // We should be nds at this point, so cast it.
        if ( !(iden instanceof NdsServiceIdentity) )
        {
            // Rejected before beginProtocol, so no endProtocol is owed.
            throw new LogoutException( I2L.getString("INVALID_AUTHENTICATOR_PROTOCOL") );
        }

        // Lets grab a session manager and see if they have the service.
        boolean usesServiceProvider = false;
        // Any failure reading the environment counts as no service provider.
        try
        {
            NdsServiceIdentity sIden = (NdsServiceIdentity)iden;

            // See if the property is set
            Object obj = sIden.getSessionManager().getEnvironment()
                .get( "com.novell.service.session.spi.SessionManagerService" );

            // Did we find it?
            if ( obj != null )
                usesServiceProvider = true;
        }
        catch ( Exception e )
        {
        }

        // Make sure that on netware we have it appropriately set.
        if ( !usesServiceProvider && System.getProperty("os.name").toLowerCase().indexOf("netware") == -1 )
        {
            // Reached only when no service provider is set and os.name does not contain "netware"
            // in any case.
            throw new LogoutException( I2L.getString("SERVICE_AUTH_PLATFORM_UNSUPPORTED") );
        }

        channel.beginProtocol( this );
        try
        {

            // Unauthenticate it.
            NdsServiceIdentity sIden = (NdsServiceIdentity)iden;
            // Locates the service through the same call as login.
            XplatProtocolProxy.getShibboleth( sIden, sIden.getUserDomain() ).unauthenticate();
        }
        catch ( AuthenticatorException ae )
        {
            throw ae;
        }
        catch ( Throwable t )
        {
            throw new LogoutException( t );
        }
        finally
        {
            channel.endProtocol( this );
        }
    }


    /**
     *  These tokens we can't modify (so far).
     */
    public void modifyTokens( Identity identity ) throws ModifyTokensException
    {
        throw new ModifyTokensException( I2L.getString( "SERVICE_AUTH_TOKENS_UNSUPPORTED" ) );
    }


    /**
     *  This does some string cleanup as underscores are returned in the scope.
     */
    static String stripUnderscores( String val )
    {

        // Only trailing underscores go: "TREE__" gives "TREE", "_A_" gives "_A", "___" gives "". A
        // null argument throws from the StringBuffer constructor.
        StringBuffer buf = new StringBuffer( val );
        int indx = buf.length() - 1;
        while ( indx >= 0 && buf.charAt( indx ) == '_' )
        {
            // Truncates to indx, then decrements: for "TREE__" the length goes 6, 5, 4 and stops
            // at 'E'.
            buf.setLength( indx-- );
        }

        return buf.toString();
    }


    /**
     *  These tokens we can't verify either (so far).
     */
    public void verifyTokens( Identity identity ) throws VerifyTokensException
    {
        throw new VerifyTokensException( I2L.getString( "SERVICE_AUTH_TOKENS_UNSUPPORTED" ) );
    }
}
