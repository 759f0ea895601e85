/*
 * An abstract Swing form panel for entering a name, domain and passwords. The constructor draws a
 * background image, or a blank label sized from the label texts if the image cannot be loaded.
 * Inside it sits a GridBag panel of exactly six label/field rows, and rows with no supplied label
 * get one shared hidden, disabled filler. Subclasses give each field index its meaning through
 * getDomain, getName, getPassword, isReady, getLastField and parseName. Keystrokes in real fields
 * go to the owning BasicUserInterface, and parseDomain turns an Identity scope chain into the
 * domain shown in the form.
 */
package com.novell.service.security.protocols;

import com.novell.java.security.AuthenticatorException;
import com.novell.java.security.Identity;
import com.novell.service.security.BinderyIdentityScope;
import com.novell.service.security.NdsIdentityScope;
import com.novell.service.security.Password;
import com.novell.service.security.protocols.nls.I2L;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

abstract class BasePanel extends JPanel implements NameDomainPasswordReady
{
  JLabel graphic = null;
  JLabel[] labels = null;
  JTextField[] fields = null;
  /**
   * These borders inset the input area inside the image. For a 400x300 image the inner panel
   * becomes 310x212, placed at (40,55).
   */
  final int TOP_BORDER = 55;
  final int BOTTOM_BORDER = 33;
  final int LEFT_BORDER = 40;
  final int RIGHT_BORDER = 50;
  final int VERTICAL_SPACING_FOR_INPUT = 8;
  /**
   * The form always has six rows; label pairs beyond the sixth are ignored.
   */
  final int NUMBER_OF_CELLS = 6;
  BasicUserInterface bui;

  public BasePanel(BasicUserInterface bui, String image, String[][] labels)
  {
    // Passing false builds this JPanel without double buffering.
    super(false);
    this.bui = bui;
    GridBagLayout gbl;
    GridBagConstraints gbc;
    JPanel panel;
    JLabel label;
    JTextField field;

    gbl = new GridBagLayout();
    gbc = new GridBagConstraints();
    // One constraints object is reused for every row, so each setting below must be reassigned per
    // cell before it is applied.
    gbc.insets.top = gbc.insets.bottom = 4;
    gbc.anchor = GridBagConstraints.WEST;

    panel = new JPanel(gbl);

    try
    {
      // When getImage returns null, ImageIcon fails with NullPointerException, which sends control
      // to the fallback layout below.
      graphic = new JLabel(new ImageIcon(getImage(I2L.getString(image))));
      Dimension size = graphic.getPreferredSize();
      size.height = size.height - TOP_BORDER - BOTTOM_BORDER;
      size.width = size.width - LEFT_BORDER - RIGHT_BORDER;
      panel.setSize(size);

      Point location = graphic.getLocation();
      location.x += LEFT_BORDER;
      location.y += TOP_BORDER;
      panel.setLocation(location);
    }
    catch (NullPointerException e)
    {
      // Fallback width is twice the widest localised label plus 10, but at least the title width
      // plus 20, and the height is fixed at 150. With a 60 px label and a 100 px title, max(130,
      // 120) gives 130.
      graphic = new JLabel();
      FontMetrics fm = graphic.getFontMetrics(graphic.getFont());
      int width = 2*fm.stringWidth(getMaxSizeMessage(labels))+10;
      width = Math.max(width, fm.stringWidth(bui.getTitle())+20);
      Dimension size = new Dimension(width, 150);
      graphic.setPreferredSize(size);
      panel.setSize(size);

      Point location = graphic.getLocation();
      location.x += 3;
      location.y += 3;
      panel.setLocation(location);
    }

    // A single invisible, disabled label and field pad every unused row.
    label = new JLabel();
    label.setVisible(false);
    field = new JTextField();
    field.setVisible(false);
    field.setEnabled(false);

    this.labels = new JLabel[NUMBER_OF_CELLS];
    fields = new JTextField[NUMBER_OF_CELLS];
    for (int i = 0; i < NUMBER_OF_CELLS; i++)
    {
      // Each labels entry is a pair: [0] is the resource key of the text and [1] the key whose
      // first character becomes the mnemonic.
      if (i < labels.length)
      {
        this.labels[i] = new JLabel(I2L.getString(labels[i][0]));
        this.labels[i].setDisplayedMnemonic(I2L.getString(labels[i][1]).
            charAt(0));

        // A resource key containing "PASSWORD" gets a masking field in a fixed Courier font
        // instead of a plain text field.
        if (labels[i][0].indexOf("PASSWORD") != -1)
        {
          fields[i] = new JPasswordField();
          fields[i].setFont(new Font("Courier", Font.PLAIN, 12));
        }
        else
          fields[i] = new JTextField();
        this.labels[i].setLabelFor(fields[i]);

        this.labels[i].setOpaque(false);

        fields[i].addKeyListener(bui);
      }
      else
      {
        this.labels[i] = label;
        fields[i] = field;
      }

      // The label takes the next-to-last cell with no stretch, and the field ends the row with
      // weight 1, so the fields absorb any extra width.
      gbc.fill = GridBagConstraints.NONE;
      gbc.gridwidth = GridBagConstraints.RELATIVE;
      gbc.weightx = 0;
      gbc.insets.right = 5;
      gbl.setConstraints(this.labels[i], gbc);
      panel.add(this.labels[i]);

      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.insets.right = 0;
      gbl.setConstraints(fields[i], gbc);
      panel.add(fields[i]);
    }

    panel.setOpaque(false);
    // The input panel is a child of the graphic label, so it draws over the image at the location
    // computed above.
    graphic.add(panel);
    add(graphic);
  }

  public abstract String getDomain();

  public AuthenticatorException getException()
  {
    return bui.exception;
  }

  public Component getFirstFocusComponent()
  {
    return fields[getFirstFocusFieldNumber()];
  }

  /**
   * Scans the fields in order and returns the index of the first one with empty text, using
   * getLastField only when none is empty. For example, with the domain filled and the name empty
   * it returns 1.
   */
  int getFirstFocusFieldNumber()
  {
    int last, last_empty;

    last = getLastField();
    last_empty = last;
    for (int i = 0; i < fields.length; i++)
    {
      if (fields[i].getText().length() == 0)
      {
        last_empty = i;
        break;
      }
    }

    return last_empty;
  }

  /**
   * Resolves name relative to this class and returns null if the resource is missing or its
   * content cannot be cast to ImageProducer. Otherwise it blocks, polling every 15 ms, until the
   * image is fully prepared, and returns null if loading reports an error or abort.
   */
  public java.awt.Image getImage(String name)
  {
    java.awt.Image image = null;
    URL url = getClass().getResource(name);

    try
    {
      image = Toolkit.getDefaultToolkit().createImage((ImageProducer)url.
          getContent());
    }
    catch (Exception e) {return null;}

    ImageObserver observer = new ImageObserver()
    {
      public boolean imageUpdate(java.awt.Image img, int infoflags, int x,
                                 int y, int width, int height)
      {
        // Returning false ends further updates once an error or abort flag appears.
        return ((infoflags & (ERROR | ABORT)) > 0) ? false : true;
      }
    };

    // wait until the image is fully prepared; one that fails to load gives null
    while (image != null && !Toolkit.getDefaultToolkit().
           prepareImage(image, -1, -1, observer))
    {
      if ((Toolkit.getDefaultToolkit().checkImage(image, -1, -1, null) &
           (ImageObserver.ERROR | ImageObserver.ABORT)) != 0)
        return null;
      try {Thread.sleep(15);} catch (InterruptedException e) {}
    }

    return image;
  }

  public abstract int getLastField();

  /**
   * Returns the longest localised label text, keeping the first on ties, or null for an empty
   * array.
   */
  private String getMaxSizeMessage(String[][] labels)
  {
    String result = null;
    for (int i = 0; i < labels.length; i++)
    {
      if (I2L.getString(labels[i][0]).length() > (result != null ? result.
          length() : 0))
        result = I2L.getString(labels[i][0]);
    }
    return result;
  }

  public abstract String getName();

  public abstract Password getNewPassword();

  public abstract Password getPassword();

  /**
   * Matches case-insensitively against either scope type's administrative domain name; null is
   * never administrative.
   */
  static boolean isAdministrativeDomain(String name)
  {
    if (name == null)
      return false;
    if (name.equalsIgnoreCase(NdsIdentityScope.ADMINISTRATIVE_DOMAIN_NAME) ||
        name.equalsIgnoreCase(BinderyIdentityScope.ADMINISTRATIVE_DOMAIN_NAME))
      return true;
    return false;
  }

  public boolean isFocusTraversible()
  {
    return true;
  }

  public abstract boolean isReady();

  /**
   * Measures the raw resource keys, not the localised texts.
   */
  private int maxMessageSize(String[][] labels)
  {
    int size = 0;

    for (int i = 0; i < labels.length; i++)
    {
      if (labels[i][0].length() > size)
        size = labels[i][0].length();
    }
    return size;
  }

  /**
   * For a bare identity the domain is its own name, or "" when that name is an administrative
   * domain. With one scope level it is the scope name, or the identity's own name when the scope
   * is administrative. Deeper chains recurse on the scope. For U in S in root R this yields R, or
   * S when R is administrative.
   */
  static String parseDomain(Identity identity)
  {
    Identity scope = identity.getScope();
    if (scope == null)
    {
      String id = identity.getName();
      if (isAdministrativeDomain(id))
        return "";
      return id;
    }

    Identity scope_scope = scope.getScope();
    if (scope_scope == null)
    {
      String name = scope.getName();
      if (isAdministrativeDomain(name))
        return identity.getName();
      return name;
    }

    return parseDomain(scope);
  }

  abstract String parseName(Identity identity);
}
