/*
 * Links window events to BasicUserInterface. The first activation focuses the selected panel's
 * preferred field and clears firstTime, so later activations leave focus alone; closing the window
 * counts as pressing cancel.
 */
package com.novell.service.security.protocols;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class BasicUserInterfaceWindowListener extends WindowAdapter
{
  private final BasicUserInterface ui;

  BasicUserInterfaceWindowListener(BasicUserInterface ui)
  {
    super();
    this.ui = ui;
  }

  public void windowActivated(WindowEvent e)
  {
    if (ui.firstTime)
    {
      ((BasePanel) ui.tabPane.getSelectedComponent()).
	  getFirstFocusComponent().requestFocus();
      ui.firstTime = false;
    }
  }

  public void windowClosing(WindowEvent e)
  {
    ui.cancelPressed();
  }
}
