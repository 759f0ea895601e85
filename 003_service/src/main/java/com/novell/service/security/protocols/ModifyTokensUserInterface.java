/*
 * Runs the dialog that changes an identity's password tokens. tabPanels adds one NDS or Bindery
 * panel, chosen by the identity's type, and the OK and Cancel handlers record the outcome in the
 * inherited isReady and exception fields. OK passes the selected panel's name, domain, old and new
 * password to XplatProtocolProxy.performModifyTokens. If the panel is not ready, it instead keeps
 * the dialog open and shows an error popup.
 */
package com.novell.service.security.protocols;

import com.novell.java.security.Identity;
import com.novell.java.security.ModifyTokensCancelledException;
import com.novell.java.security.ModifyTokensException;
import com.novell.service.security.BinderyIdentity;
import com.novell.service.security.NdsIdentity;
import com.novell.service.security.protocols.nls.I2L;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JFrame;

class ModifyTokensUserInterface extends BasicUserInterface
{
   public ModifyTokensUserInterface( Identity identity, JFrame frame )
   {
      super( identity, frame, I2L.getString("MODIFYTOKENS_DIALOG_TITLE") );
   }

   void cancelPressed()
   {
      isReady = false;
      // Cancel is recorded as a ModifyTokensCancelledException, a different type from the
      // ModifyTokensException set on failure.
      exception = new ModifyTokensCancelledException();
      dispose();
   }

   void okayPressed()
   {
      try
      {
         NameDomainPasswordReady selectedPanel =
             (NameDomainPasswordReady)tabPane.getSelectedComponent();
         if( selectedPanel.isReady() )
         {
            XplatProtocolProxy.performModifyTokens( identity, getName(), getDomain(),
               getPassword(), getNewPassword(), currentThread );
            removeDialog = true;
         }
         else
         {
            // Clearing the outcome and leaving removeDialog false keeps this dialog up so the user
            // can correct the fields.
            isReady = true;
            exception = null;
            removeDialog = false;
            // The popup is placed half the preferred size in from this dialog's corner: location
            // (100,50) with size 400x300 gives (300,200).
            Point loc = getLocation();
            Dimension size = getPreferredSize();
            loc.x += (size.width / 2);
            loc.y += (size.height / 2);

            ErrorOkDialog dialog = new ErrorOkDialog( this, frame, I2L.getString("CREDENTIAL_INFO_ERROR_TITLE"),
                               I2L.getString("CREDENTIAL_INFO_ERROR"), loc )
            {
                void okayPressed()
                {
                    dispose();
                }
            };
            dialog.pack();
            dialog.show();
         }
      }
      catch( Exception e )
      {
         isReady = false;
         exception = new ModifyTokensException(e);
         removeDialog = true;
      }
      finally
      {
         // A failure also sets removeDialog, so only the not-ready path leaves the dialog open.
         if( removeDialog )
         {
            dispose();
         }
      }
   }

   void tabPanels( Identity identity )
   {
      // Identities of any other type get no tab and leave helpId unchanged.
      if( identity instanceof NdsIdentity )
      {
         tabPane.addTab( I2L.getString("NDS_NAME"), null, new NdsModifyTokensPanel(identity, this) );
         helpId = "modifyndstokens";
      }
      else if( identity instanceof BinderyIdentity )
      {
         tabPane.addTab( I2L.getString("BINDERY_NAME"), null, new BinderyModifyTokensPanel(identity, this) );
         helpId = "modifybinderytokens";
      }
   }
}
