/*
 * Runs the dialog that verifies an identity's password tokens. tabPanels adds an NDS or Bindery
 * panel chosen by the identity's type, OK passes the entered name, domain and password to
 * XplatProtocolProxy.performVerifyTokens, and Cancel records a VerifyTokensCancelledException.
 */
package com.novell.service.security.protocols;

import com.novell.java.security.Identity;
import com.novell.java.security.VerifyTokensCancelledException;
import com.novell.java.security.VerifyTokensException;
import com.novell.service.security.BinderyIdentity;
import com.novell.service.security.NdsIdentity;
import com.novell.service.security.protocols.nls.I2L;

import javax.swing.JFrame;

class VerifyTokensUserInterface extends BasicUserInterface
{
   public VerifyTokensUserInterface( Identity identity, JFrame frame )
   {
      super( identity, frame, I2L.getString("VERIFYTOKENS_DIALOG_TITLE") );
   }

   void cancelPressed()
   {
      isReady = false;
      exception = new VerifyTokensCancelledException();
      dispose();
   }

   void okayPressed()
   {
      try
      {
         // Unlike the modify dialog, no readiness check is made before this call.
         XplatProtocolProxy.performVerifyTokens( identity, getName(), getDomain(),
            getPassword(), currentThread );
      }
      catch( Exception e )
      {
         isReady = false;
         exception = new VerifyTokensException(e);
      }
      finally
      {
         // The dialog closes whether verification succeeded or failed; a failure is kept in
         // exception with isReady false.
         dispose();
      }
   }

   void tabPanels( Identity identity )
   {
      // Identities of any other type get no tab and leave helpId unchanged.
      if( identity instanceof NdsIdentity )
      {
         tabPane.addTab( I2L.getString("NDS_NAME"), null, new NdsVerifyTokensPanel(identity, this) );
         helpId = "verifyndstokens";
      }
      else if( identity instanceof BinderyIdentity )
      {
         tabPane.addTab( I2L.getString("BINDERY_NAME"), null, new BinderyVerifyTokensPanel(identity, this) );
         helpId = "verifybinderytokens";
      }
   }
}
