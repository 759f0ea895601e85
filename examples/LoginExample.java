import com.novell.java.security.AuthenticatorException;
import com.novell.java.security.Identity;
import com.novell.service.security.NdsIdentity;
import com.novell.service.security.NdsIdentityScope;
import com.novell.service.security.XplatIdentity;
import com.novell.service.security.protocols.XplatProtocolProxy;

/**
 * Opens the login dialog for the NDS user admin.acme in tree ACME, then the modify tokens dialog,
 * and prints each outcome and the users authenticated after it.
 */
public class LoginExample {
	public static void main(String[] args) {
		NdsIdentityScope tree = new NdsIdentityScope("ACME",
				new NdsIdentityScope(NdsIdentityScope.ADMINISTRATIVE_DOMAIN_NAME));
		NdsIdentity admin = new NdsIdentity("admin", new NdsIdentityScope("acme", tree));
		XplatProtocolProxy protocol = new XplatProtocolProxy();
		run(protocol, "Login", () -> protocol.login(admin));
		run(protocol, "Modify tokens", () -> protocol.modifyTokens(admin));
		System.exit(0);
	}

	static void run(XplatProtocolProxy protocol, String name, Runnable dialog) {
		try {
			dialog.run();
			System.out.println(name + ": done");
		}
		catch (AuthenticatorException e) {
			System.out.println(name + ": " + e);
		}
		for (Identity identity : protocol.getIdentities(null))
			System.out.println("  authenticated: " + identity.getName() + " to "
					+ ((XplatIdentity) identity).getUserDomain());
	}
}
