package com.novell.service.security.protocols;

import com.novell.java.security.Identity;

import java.util.Arrays;

/**
 * The NDS tab of the login dialog: tree, context, user name and password.
 */
class NdsLoginPanel extends NdsPanel
{
   NdsLoginPanel(Identity identity, BasicUserInterface ui)
   {
      super(identity, ui, "PANEL_IMAGE", Arrays.copyOf(NdsModifyTokensPanel.LABELS, 4));
   }
}
