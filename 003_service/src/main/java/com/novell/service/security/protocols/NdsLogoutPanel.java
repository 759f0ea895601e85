package com.novell.service.security.protocols;

import com.novell.java.security.Identity;

import java.util.Arrays;

/**
 * The NDS tab of the logout dialog: tree, context and user name.
 */
class NdsLogoutPanel extends NdsPanel
{
   NdsLogoutPanel(Identity identity, BasicUserInterface ui)
   {
      super(identity, ui, "PANEL_IMAGE", Arrays.copyOf(NdsModifyTokensPanel.LABELS, 3));
   }
}
