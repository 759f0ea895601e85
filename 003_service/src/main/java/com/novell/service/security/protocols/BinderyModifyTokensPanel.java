package com.novell.service.security.protocols;

import com.novell.java.security.Identity;

/**
 * The Bindery tab of the modify tokens dialog; its labels, {text key, mnemonic key} in
 * BinderyPanel's field order, are the other Bindery panels' too, as far as each reads.
 */
class BinderyModifyTokensPanel extends BinderyPanel
{
   static final String[][] LABELS = {{"SERVER_LABEL", "SERVER_MNEMONIC"},
      {"NAME_LABEL", "NAME_MNEMONIC"}, {"PASSWORD_LABEL", "PASSWORD_MNEMONIC"},
      {"NEW_PASSWORD_LABEL", "NEW_PASSWORD_MNEMONIC"}};

   BinderyModifyTokensPanel(Identity identity, BasicUserInterface ui)
   {
      super(identity, ui, "PANEL_IMAGE", LABELS);
   }
}
