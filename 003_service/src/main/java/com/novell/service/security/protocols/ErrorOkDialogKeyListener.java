/*
 * Lets the error dialog be closed from the keyboard: both Enter and Escape click its only (OK)
 * button, and other keys do nothing.
 */
package com.novell.service.security.protocols;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ErrorOkDialogKeyListener extends KeyAdapter
{
  private final BasicUserInterface.ErrorOkDialog dialog;

  ErrorOkDialogKeyListener(BasicUserInterface.ErrorOkDialog dialog)
  {
    super();
    this.dialog = dialog;
  }

  public void keyPressed(KeyEvent e)
  {
    switch (e.getKeyCode()) {
      case KeyEvent.VK_ENTER:
	dialog.okayButton.doClick();
	break;
      case KeyEvent.VK_ESCAPE:
	dialog.okayButton.doClick();
	break;
    }
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }
}
