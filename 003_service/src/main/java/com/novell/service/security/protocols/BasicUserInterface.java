/*
 * Builds a modal dialog around a tab pane that the subclass fills in tabPanels. Its OK and Cancel
 * clicks, like Enter and Escape reaching its key listener, go to the subclass's okayPressed and
 * cancelPressed. Name, domain and passwords are read from whichever tab is selected at the moment
 * of the call. Two nested dialog bases show messages over this dialog: one with OK only and one
 * that adds Cancel, each leaving its button handling to a subclass.
 */
package com.novell.service.security.protocols;

import com.novell.java.security.AuthenticatorException;
import com.novell.java.security.Identity;
import com.novell.service.security.Password;
import com.novell.service.security.protocols.nls.I2L;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Modal dialog with the identity's tab, OK and Cancel; Enter and Escape in a field act as OK and
 * Cancel. The outcome is left in exception once the dialog is disposed.
 */
abstract class BasicUserInterface extends JDialog implements KeyListener
{
  Identity identity;
  JFrame frame;
  AuthenticatorException exception;
  boolean isReady;
  boolean removeDialog;
  Thread currentThread = Thread.currentThread();
  String helpId;
  JTabbedPane tabPane = new JTabbedPane();
  boolean firstTime = true;

  BasicUserInterface(Identity identity, JFrame frame, String title)
  {
    super(frame, title, true);
    this.identity = identity;
    this.frame = frame;
    // The subclass fills tabPane here, before pack sizes the dialog around it.
    tabPanels(identity);
    JButton okay = button("OKAY_BUTTON"), cancel = button("CANCEL_BUTTON");
    okay.addActionListener(e -> okayPressed());
    cancel.addActionListener(e -> cancelPressed());
    add(tabPane);
    add(buttons(okay, cancel), BorderLayout.SOUTH);
    // Closing the window does nothing by itself; the window listener added next receives the
    // event.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new BasicUserInterfaceWindowListener(this));
    pack();
    // A null frame centers the dialog on the screen.
    setLocationRelativeTo(frame);
  }

  static JButton button(String key)
  {
    return new JButton(I2L.getString(key));
  }

  static JPanel buttons(JButton... buttons)
  {
    JPanel panel = new JPanel();
    for (JButton b : buttons)
      panel.add(b);
    return panel;
  }

  abstract void okayPressed();

  abstract void cancelPressed();

  abstract void tabPanels(Identity identity);

  NameDomainPasswordReady panel()
  {
    // The selected tab must implement NameDomainPasswordReady or the cast fails; with no tabs the
    // result is null.
    return (NameDomainPasswordReady)tabPane.getSelectedComponent();
  }

  /**
   * The user name of the selected tab; before the tabs exist, the component's own name.
   */
  public String getName()
  {
    // tabPane stays null until this class's field initializers run, which happens after the
    // JDialog constructor, so the check covers calls made in between.
    return tabPane == null || panel() == null ? super.getName() : panel().getName();
  }

  String getDomain()
  {
    return panel().getDomain();
  }

  Password getPassword()
  {
    return panel().getPassword();
  }

  Password getNewPassword()
  {
    return panel().getNewPassword();
  }

  public void keyPressed(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      okayPressed();
    else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      cancelPressed();
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

  /**
   * Modal message with OK, placed at location over its owner, the dialog it reports to.
   */
  abstract static class ErrorOkDialog extends JDialog
  {
    BasicUserInterface dialog;
    JButton okayButton = button("OKAY_BUTTON");
    JPanel buttons = buttons(okayButton);
    KeyListener keyListener;

    ErrorOkDialog(BasicUserInterface owner, JFrame frame, String title, String message,
                  Point location)
    {
      // With no owner the frame becomes the parent, and APPLICATION_MODAL blocks input to the
      // application's other windows while the dialog shows.
      super(owner == null ? frame : owner, title, ModalityType.APPLICATION_MODAL);
      dialog = owner;
      JLabel text = new JLabel(message);
      text.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
      add(text);
      add(buttons, BorderLayout.SOUTH);
      okayButton.addActionListener(new ErrorOkDialogOkayListener(this));
      // keys() is overridable, so a subclass's version runs here, inside this constructor and
      // before that subclass's own fields are set. The listener is kept so that
      // ErrorOkCancelDialog can attach it to its Cancel button afterwards.
      okayButton.addKeyListener(keyListener = keys());
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setLocation(location);
    }

    KeyListener keys()
    {
      return new ErrorOkDialogKeyListener(this);
    }

    abstract void okayPressed();
  }

  /**
   * Modal question with OK and Cancel; Enter and Escape both click Cancel.
   */
  abstract static class ErrorOkCancelDialog extends ErrorOkDialog
  {
    JButton cancelButton = button("CANCEL_BUTTON");

    ErrorOkCancelDialog(BasicUserInterface owner, JFrame frame, String title, String message,
                        Point location)
    {
      super(owner, frame, title, message, location);
      buttons.add(cancelButton);
      cancelButton.addActionListener(new ErrorOkCancelDialogCancelListener(this));
      cancelButton.addKeyListener(keyListener);
    }

    KeyListener keys()
    {
      return new ErrorOkCancelDialogKeyListener(this);
    }

    abstract void cancelPressed();
  }
}
