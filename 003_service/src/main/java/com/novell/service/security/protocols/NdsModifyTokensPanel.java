package com.novell.service.security.protocols;

import com.novell.java.security.Identity;

/**
 * The NDS tab of the modify tokens dialog; its labels, {text key, mnemonic key} in NdsPanel's
 * field order, are the other NDS panels' too, as far as each reads.
 */
class NdsModifyTokensPanel extends NdsPanel
{
   static final String[][] LABELS = {{"TREE_LABEL", "TREE_MNEMONIC"},
      {"CONTEXT_LABEL", "CONTEXT_MNEMONIC"}, {"NAME_LABEL", "NAME_MNEMONIC"},
      {"PASSWORD_LABEL", "PASSWORD_MNEMONIC"}, {"NEW_PASSWORD_LABEL", "NEW_PASSWORD_MNEMONIC"}};

   NdsModifyTokensPanel(Identity identity, BasicUserInterface ui)
   {
      super(identity, ui, "PANEL_IMAGE", LABELS);
   }
}
