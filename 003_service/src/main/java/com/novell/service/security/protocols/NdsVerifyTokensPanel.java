package com.novell.service.security.protocols;

import com.novell.java.security.Identity;

import java.util.Arrays;

/**
 * The NDS tab of the verify tokens dialog: tree, context, user name and password.
 */
class NdsVerifyTokensPanel extends NdsPanel
{
   NdsVerifyTokensPanel(Identity identity, BasicUserInterface ui)
   {
      super(identity, ui, "PANEL_IMAGE", Arrays.copyOf(NdsModifyTokensPanel.LABELS, 4));
   }
}
