/*
 * Credential panel for an NDS identity whose text fields hold, by index, the domain, context, leaf
 * name, password and new password. The constructor fills the first three from the identity's chain
 * of scopes. parseContext and parseName split that chain into a dotted context and a leaf name,
 * and getName joins them back into one dotted name.
 */
package com.novell.service.security.protocols;

import com.novell.java.security.Identity;
import com.novell.service.security.Password;

class NdsPanel extends BasePanel
{
   Identity identity;

   /**
    * parseContext clears this the one time it skips the leaf, so its later recursive calls keep
    * every level.
    */
   boolean firstTime = true;

   NdsPanel(Identity identity,
            BasicUserInterface basicUserInterface,
            String image,
            String[][] labels)
   {
      super(basicUserInterface, image, labels);
      this.identity = identity;
      fields[0].setText(BasePanel.parseDomain(identity));
      fields[1].setText(parseContext(identity));
      fields[2].setText(parseName(identity));
   }

   public String getDomain()
   {
      return fields[0].getText();
   }

   public int getLastField()
   {
      // This is the index of the name field, the last of the three fields filled in the
      // constructor.
      return 2;
   }

   public String getName()
   {
      String context = fields[1].getText();
      // The context is appended with a dot unless it already starts with one: name admin with
      // context sales.acme or .sales.acme both give admin.sales.acme.
      if (context.length() > 0)
      {
         if (context.charAt(0) == '.')
         {
            return fields[2].getText() + context;
         }
         else
         {
            return fields[2].getText() + "." + context;
         }
      }
      else
      {
         return fields[2].getText();
      }
   }

   public Password getNewPassword()
   {
      return new Password(fields[4].getText());
   }

   public Password getPassword()
   {
      return new Password(fields[3].getText());
   }

   public boolean isReady()
   {
      // Passwords are not checked; only the domain and the leaf name must be non-empty.
      if ((fields[0].getText().length() == 0) ||
          (fields[2].getText().length() == 0))
      {
         return false;
      }
      else
      {
         return true;
      }
   }

   String parseContext(Identity identity)
   {
      // On the first call the leaf identity itself is skipped, since it is shown as the name
      if (firstTime)
      {
         Identity scope1 = identity.getScope();
         if (scope1 != null)
         {
            Identity scope2 = scope1.getScope();
            // The skip happens only when two or more scopes sit above the leaf and the second is
            // not an administrative domain. Otherwise firstTime stays true and the identity itself
            // is handled by the cases below.
            if (scope2 != null && !BasePanel.isAdministrativeDomain(scope2.getName()))
            {
               firstTime = false;
               return parseContext(scope1);
            }
         }
      }
      // The cases below look at most four scopes up, and an administrative domain at the top is
      // left out. Example: for sales under acme under TREE under an administrative domain,
      // container is null and scope3 is administrative, giving sales.acme.
      Identity scope1 = identity.getScope();
      if (scope1 == null)
      {
         return "";
      }
      else
      {
         Identity scope2 = scope1.getScope();
         if (scope2 == null)
         {
            if (BasePanel.isAdministrativeDomain(scope1.getName()))
            {
               return "";
            }
            else
            {
               return identity.getName();
            }
         }
         else
         {
            Identity scope3 = scope2.getScope();
            if (scope3 == null)
            {
               if (BasePanel.isAdministrativeDomain(scope2.getName()))
               {
                  return identity.getName();
               }
               else
               {
                  return identity.getName() + "." + scope1.getName();
               }
            }
            else
            {
               Identity container = scope3.getScope();
               if (container == null)
               {
                  if (BasePanel.isAdministrativeDomain(scope3.getName()))
                  {
                     return identity.getName() + "." + scope1.getName();
                  }
                  else
                  {
                     return identity.getName() + "." + scope1.getName() + "." + scope2.getName();
                  }
               }
               else
               {
                  // Chains deeper than four scopes put this name in front and recurse one level
                  // up.
                  return identity.getName() + "." + parseContext(scope1);
               }
            }
         }
      }
   }

   String parseName(Identity identity)
   {
      // Returns the leaf name only if at least two scopes lie above it and, when there are exactly
      // two, the top one is not an administrative domain. Shorter chains give an empty name.
      Identity scope1 = identity.getScope();
      if (scope1 == null)
      {
         return "";
      }
      else
      {
         Identity scope2 = scope1.getScope();
         if (scope2 == null)
         {
            return "";
         }
         else
         {
            Identity scope3 = scope2.getScope();
            if (scope3 == null)
            {
               if (BasePanel.isAdministrativeDomain(scope2.getName()))
               {
                  return "";
               }
               else
               {
                  return identity.getName();
               }
            }
            else
            {
               return identity.getName();
            }
         }
      }
   }

}
