/*
 * Gives the error dialog keyboard handling: both Enter and Escape click the cancel button, so
 * either key cancels, and all other keys are ignored.
 */
package com.novell.service.security.protocols;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ErrorOkCancelDialogKeyListener extends KeyAdapter
{
  private final BasicUserInterface.ErrorOkCancelDialog dialog;

  ErrorOkCancelDialogKeyListener
      (BasicUserInterface.ErrorOkCancelDialog dialog)
  {
    super();
    this.dialog = dialog;
  }

  public void keyPressed(KeyEvent e)
  {
    switch (e.getKeyCode()) {
      case KeyEvent.VK_ENTER:
	dialog.cancelButton.doClick();
	break;
      case KeyEvent.VK_ESCAPE:
	dialog.cancelButton.doClick();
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
