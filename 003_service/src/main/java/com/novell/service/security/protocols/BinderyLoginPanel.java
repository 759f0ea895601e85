package com.novell.service.security.protocols;

import com.novell.java.security.Identity;

import java.util.Arrays;

/**
 * The Bindery tab of the login dialog: server, user name and password.
 */
class BinderyLoginPanel extends BinderyPanel
{
   BinderyLoginPanel(Identity identity, BasicUserInterface ui)
   {
      super(identity, ui, "PANEL_IMAGE", Arrays.copyOf(BinderyModifyTokensPanel.LABELS, 3));
   }
}
