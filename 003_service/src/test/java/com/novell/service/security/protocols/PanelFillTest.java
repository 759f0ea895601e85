/*
 * Builds each of the five NDS and five bindery panels inside a throwaway BasicUserInterface, for
 * identities and scopes at several depths. For each panel it checks the three fields shown, how
 * many of them are password fields, and the name and domain the dialog derives. A second test
 * gives getImage a file of bytes that cannot be decoded as an image and expects null within ten
 * seconds.
 */
package com.novell.service.security.protocols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.novell.java.security.Identity;
import com.novell.service.security.BinderyIdentity;
import com.novell.service.security.BinderyIdentityScope;
import com.novell.service.security.NdsIdentity;
import com.novell.service.security.NdsIdentityScope;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class PanelFillTest {
	/**
	 * A panel constructor taken as a method reference: identity and owning interface in, panel
	 * out.
	 */
	interface Make extends BiFunction<Identity, BasicUserInterface, BasePanel> {
	}

	static final List<Make> NDS = List.of(NdsLoginPanel::new, NdsLogoutPanel::new,
			NdsVerifyTokensPanel::new, NdsCreateTokensPanel::new, NdsModifyTokensPanel::new);
	static final List<Make> BINDERY = List.of(BinderyLoginPanel::new, BinderyLogoutPanel::new,
			BinderyVerifyTokensPanel::new, BinderyCreateTokensPanel::new,
			BinderyModifyTokensPanel::new);
	/**
	 * Password-field counts, matched by index to the constructor order in NDS and BINDERY: login
	 * 1, logout 0, verify 1, create 1, modify 2.
	 */
	static final int[] PASSWORD_FIELDS = {1, 0, 1, 1, 2};

	/** Each panel, in a dialog's tab, shows fields 0|1|2 and gives the dialog its name and domain. */
	static void check(List<Make> panels, Identity identity, String fields, String name) {
		for (int i = 0; i < panels.size(); i++) {
			Make make = panels.get(i);
			// tabPanels is overridden to add only the panel under test. The panel is read from
			// tabPane right after construction, so tabPanels runs during the constructor. Okay and
			// cancel do nothing.
			BasicUserInterface ui = new BasicUserInterface(identity, null, "Test") {
				void okayPressed() {
				}

				void cancelPressed() {
				}

				void tabPanels(Identity identity) {
					tabPane.addTab("tab", make.apply(identity, this));
				}
			};
			BasePanel panel = (BasePanel) ui.tabPane.getSelectedComponent();
			JTextField[] f = panel.fields;
			// Joins the first three fields with |, so one string states all of them, for example
			// TREE|OU.ORG|bob.
			String shown = f[0].getText() + "|" + f[1].getText() + "|" + f[2].getText();
			long passwords = Arrays.stream(f).filter(JPasswordField.class::isInstance).count();
			assertEquals(fields, shown);
			assertEquals(name, ui.getName());
			// The domain is whatever field 0 shows, the text before the first |.
			assertEquals(fields.substring(0, fields.indexOf('|')), ui.getDomain());
			assertEquals(PASSWORD_FIELDS[i], passwords);
			// Each dialog is disposed so windows do not pile up across the loop.
			ui.dispose();
		}
	}

	@Test
	void ndsAndBinderyPanelsFillDomainContextAndNameAtEachDepth() {
		// Field 0 holds the NDS tree. Field 1 holds the containers below the tree, leaf first and
		// joined with dots, and the name prefixes them in the dialog name. A scope alone gives a
		// name starting with a dot, and the tree alone gives an empty name.
		NdsIdentityScope nds = new NdsIdentityScope(NdsIdentityScope.ADMINISTRATIVE_DOMAIN_NAME);
		NdsIdentityScope tree = new NdsIdentityScope("TREE", nds);
		NdsIdentityScope org = new NdsIdentityScope("ORG", tree);
		NdsIdentityScope ou = new NdsIdentityScope("OU", org);
		NdsIdentityScope dept = new NdsIdentityScope("DEPT", ou);
		check(NDS, nds, "||", "");
		check(NDS, tree, "TREE||", "");
		check(NDS, org, "TREE|ORG|", ".ORG");
		check(NDS, new NdsIdentity("bob", org), "TREE|ORG|bob", "bob.ORG");
		check(NDS, new NdsIdentity("bob", ou), "TREE|OU.ORG|bob", "bob.OU.ORG");
		check(NDS, new NdsIdentity("bob", dept), "TREE|DEPT.OU.ORG|bob", "bob.DEPT.OU.ORG");
		// Scopes built under a parentless TREE scope fill the fields just as scopes under the
		// administrative domain do.
		check(NDS, new NdsIdentity("bob", new NdsIdentityScope("OU", new NdsIdentityScope("ORG",
				new NdsIdentityScope("TREE")))), "TREE|OU.ORG|bob", "bob.OU.ORG");

		// Field 0 holds the bindery server. Field 1 holds the user, with any scope below the
		// server appended after a dot. Field 2 stays empty.
		BinderyIdentityScope bindery = new BinderyIdentityScope(BinderyIdentityScope.ADMINISTRATIVE_DOMAIN_NAME);
		BinderyIdentityScope server = new BinderyIdentityScope("FS1", bindery);
		check(BINDERY, bindery, "||", "");
		check(BINDERY, server, "FS1||", "");
		check(BINDERY, new BinderyIdentity("bob", server), "FS1|bob|", "bob");
		check(BINDERY, new BinderyIdentity("bob", new BinderyIdentityScope("ORG",
				new BinderyIdentityScope("FS1"))), "FS1|bob.ORG|", "bob.ORG");
	}

	@Test
	void anImageThatCannotBeDecodedGivesNoImage() throws Exception {
		// Writes the bytes next to the test class so getImage finds them by the same relative
		// name. The finally block deletes the file even when the assertion fails.
		Path corrupt = Path.of(PanelFillTest.class.getResource("").toURI()).resolve("corrupt.png");
		Files.write(corrupt, new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
		try {
			BasePanel panel = new NdsLoginPanel(new NdsIdentityScope("TREE"), null);
			// If decoding blocks, the preemptive timeout fails the test instead of letting it
			// hang.
			assertNull(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> panel.getImage("corrupt.png")));
		} finally {
			Files.delete(corrupt);
		}
	}
}
