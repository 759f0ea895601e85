package com.novell.service.security.protocols;

import com.novell.java.security.Identity;

import java.util.Arrays;

/**
 * The Bindery tab of the logout dialog: server and user name.
 */
class BinderyLogoutPanel extends BinderyPanel
{
   BinderyLogoutPanel(Identity identity, BasicUserInterface ui)
   {
      super(identity, ui, "PANEL_IMAGE", Arrays.copyOf(BinderyModifyTokensPanel.LABELS, 2));
   }
}
