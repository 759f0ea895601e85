/*
 * Routes the cancel button's action to the error dialog's cancelPressed.
 */
package com.novell.service.security.protocols;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ErrorOkCancelDialogCancelListener implements ActionListener
{
  private final BasicUserInterface.ErrorOkCancelDialog dialog;

  ErrorOkCancelDialogCancelListener
      (BasicUserInterface.ErrorOkCancelDialog dialog)
  {
    super();
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialog.cancelPressed();
  }
}
