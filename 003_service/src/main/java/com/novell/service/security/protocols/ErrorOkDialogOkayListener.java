/*
 * Routes the OK button's action to the error dialog's okayPressed.
 */
package com.novell.service.security.protocols;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ErrorOkDialogOkayListener implements ActionListener
{
  private final BasicUserInterface.ErrorOkDialog dialog;

  ErrorOkDialogOkayListener(BasicUserInterface.ErrorOkDialog dialog)
  {
    super();
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialog.okayPressed();
  }
}
