/*
 * Drives XplatProtocolProxy's Swing dialogs end to end for an NDS tree and a Bindery server. Each
 * protocol call runs on a background thread via start, and the test thread polls until the dialog
 * is showing. It then fills the fields and clicks buttons on the event thread, and collects what
 * the call threw with end. Outcomes are checked through getIdentities and through a Shibboleth on
 * the same domain. logOutAndClose unauthenticates both domains and disposes a leftover window, so
 * no test inherits a login or a dialog. The call must be started before showing can find its
 * dialog, and end must follow the button press or it waits out its 20-second limit.
 */
package com.novell.service.security.protocols;

import static org.junit.jupiter.api.Assertions.*;

import com.novell.java.security.*;
import com.novell.service.jncp.NSIException;
import com.novell.service.security.*;
import com.novell.service.security.protocols.nls.I2L;
import com.novell.service.session.xplat.Shibboleth;
import java.awt.*;
import java.awt.event.KeyEvent;
import java.util.*;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.swing.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

/** Drives the real dialogs the protocol opens, on the NetWare stand-in, for an NDS tree and a Bindery server. */
class XplatProtocolProxyTest
{
    /**
     * One domain's admin and ordinary user, each with the name the domain reports for them and
     * their password; toString gives the user domain used in expected "name@domain" strings.
     */
    record Domain(XplatIdentity admin, String adminName, String adminPassword, XplatIdentity user, String userName, String userPassword)
    {
        /** What the domain keeps of a typed password: Bindery dialogs upper-case it. */
        String kept(String typed) { return admin instanceof BinderyIdentity ? typed.toUpperCase() : typed; }

        /**
         * Shibboleth for the admin identity on its own domain, used to set up and check
         * authentication outside the dialogs.
         */
        Shibboleth shibboleth() throws Exception { return XplatProtocolProxy.getShibboleth(admin, admin.getUserDomain()); }

        public String toString() { return admin.getUserDomain(); }
    }

    /**
     * Two entries, NDS tree ACME with context acme first and Bindery server FS1 second; the
     * non-parameterized tests use get(0), the NDS one.
     */
    static List<Domain> domains()
    {
        NdsIdentityScope acme = new NdsIdentityScope("acme", new NdsIdentityScope("ACME", new NdsIdentityScope(NdsIdentityScope.ADMINISTRATIVE_DOMAIN_NAME)));
        BinderyIdentityScope fs1 = new BinderyIdentityScope("FS1", new BinderyIdentityScope(BinderyIdentityScope.ADMINISTRATIVE_DOMAIN_NAME));
        return List.of(new Domain(new NdsIdentity("admin", acme), "admin.acme", "secret",
                new NdsIdentity("jdoe", new NdsIdentityScope("sales", acme)), "jdoe.sales.acme", "welcome"),
            new Domain(new BinderyIdentity("SUPERVISOR", fs1), "SUPERVISOR", "NETWARE", new BinderyIdentity("GUEST", fs1), "GUEST", "GUEST"));
    }

    /**
     * A fresh protocol object per test instance.
     */
    final XplatProtocolProxy protocol = new XplatProtocolProxy();

    @AfterEach
    void logOutAndClose()
    {
        // Failures are ignored because a domain is usually not authenticated when the test ends.
        for (Domain d : domains())
            try { d.shibboleth().unauthenticate(); } catch (Exception e) { }
        // Only the first showing window is disposed.
        find(Window.class).ifPresent(Window::dispose);
    }

    /**
     * Catches whatever the call throws and returns it as the future's value, so null means success
     * and a failure's type can be asserted without unwrapping an ExecutionException.
     */
    static CompletableFuture<Throwable> start(Runnable call)
    {
        return CompletableFuture.supplyAsync(() -> { try { call.run(); return null; } catch (Throwable t) { return t; } });
    }

    static Throwable end(CompletableFuture<Throwable> call) throws Exception
    {
        // Fails with a TimeoutException if the dialog was never closed and the call never
        // returned.
        return call.get(20, TimeUnit.SECONDS);
    }

    /**
     * Checks every 20 ms and fails after 500 false checks, which is about ten seconds.
     */
    static void until(BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; !done.getAsBoolean(); i++, Thread.sleep(20))
            assertTrue(i < 500, "timed out");
    }

    static <T extends Window> Optional<T> find(Class<T> type)
    {
        // Window.getWindows also returns hidden windows that have not been disposed, so only
        // windows that are showing count.
        return Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).map(type::cast).findFirst();
    }

    static <T extends Window> T showing(Class<T> type) throws InterruptedException
    {
        until(() -> find(type).isPresent());
        return find(type).get();
    }

    static <T> List<T> components(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents())
        {
            if (type.isInstance(k))
                found.add(type.cast(k));
            if (k instanceof Container in)
                found.addAll(components(in, type));
        }
        return found;
    }

    static void press(Window w, String key)
    {
        // Finds the button by its localized caption; get throws if none matches. The click is
        // queued with invokeLater so a modal dialog cannot block the test thread.
        JButton b = components(w, JButton.class).stream().filter(x -> x.getText().equals(I2L.getString(key))).findFirst().get();
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Types texts into the fields from the user name's plus after on. */
    static void type(BasicUserInterface ui, int after, String... texts) throws Exception
    {
        // Field index is getLastField() + after + i; with getLastField() 0 and after 1, two texts
        // go to fields[1] and fields[2].
        BasePanel p = (BasePanel)ui.tabPane.getSelectedComponent();
        // invokeAndWait makes sure the text is set before a following button press is queued.
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < texts.length; i++)
                p.fields[p.getLastField() + after + i].setText(texts[i]);
        });
    }

    static void key(BasicUserInterface ui, int code)
    {
        // Sends a raw KEY_PRESSED to the first field on the event thread; the tests use it for
        // Enter and Escape.
        JTextField f = ((BasePanel)ui.tabPane.getSelectedComponent()).fields[0];
        SwingUtilities.invokeLater(() -> f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Types the password, presses OK and gives what the call threw. */
    static Throwable enter(CompletableFuture<Throwable> call, Class<? extends BasicUserInterface> dialog, String... passwords) throws Exception
    {
        BasicUserInterface ui = showing(dialog);
        type(ui, 1, passwords);
        press(ui, "OKAY_BUTTON");
        return end(call);
    }

    List<String> authenticated()
    {
        // Each authenticated identity as "name@domain", matching the expectations built from
        // Domain.
        return Arrays.stream(protocol.getIdentities(null)).map(i -> i.getName() + "@" + ((XplatIdentity)i).getUserDomain()).toList();
    }

    @ParameterizedTest
    @MethodSource("domains")
    void loginWithTheRightPasswordAuthenticatesTheDomain(Domain d) throws Exception
    {
        CompletableFuture<Throwable> login = start(() -> protocol.login(d.admin));
        BasicUserInterface ui = showing(LoginUserInterface.class);
        // The password is typed in lower case. For Bindery "NETWARE" becomes "netware" and login
        // still succeeds, consistent with kept upper-casing Bindery input.
        type(ui, 1, d.adminPassword.toLowerCase());
        key(ui, KeyEvent.VK_ENTER);
        assertNull(end(login));
        assertEquals(List.of(d.adminName + "@" + d), authenticated());
    }

    @ParameterizedTest
    @MethodSource("domains")
    void wrongPasswordFailsTheLogin(Domain d) throws Exception
    {
        Throwable e = enter(start(() -> protocol.login(d.admin)), LoginUserInterface.class, "wrong");
        // The cause's completion code must be 0x89DE for both domains, and nothing may be left
        // authenticated.
        assertEquals(0x89DE, ((NSIException)assertInstanceOf(LoginException.class, e).getCause()).getCCode());
        assertEquals(List.of(), authenticated());
    }

    @ParameterizedTest
    @MethodSource("domains")
    void loginOverAnotherUserAsksThenLogsOutAndLogsIn(Domain d) throws Exception
    {
        // Another user is already logged in, so after OK the protocol asks with an
        // ErrorOkCancelDialog whose text names that user and domain.
        d.shibboleth().authenticate(d.userName, d.userPassword);
        CompletableFuture<Throwable> login = start(() -> protocol.login(d.admin));
        BasicUserInterface ui = showing(LoginUserInterface.class);
        type(ui, 1, d.adminPassword.toLowerCase());
        press(ui, "OKAY_BUTTON");
        BasicUserInterface.ErrorOkCancelDialog prompt = showing(BasicUserInterface.ErrorOkCancelDialog.class);
        assertTrue(components(prompt, JLabel.class).get(0).getText().startsWith(d.userName + " is already authenticated to " + d));
        // The login dialog stays open behind the prompt until the prompt is answered.
        assertTrue(ui.isShowing());
        press(prompt, "OKAY_BUTTON");
        assertNull(end(login));
        assertEquals(List.of(d.adminName + "@" + d), authenticated());
    }

    @Test
    void failedLogoutOfTheOtherUserClosesTheLoginWithTheFailure() throws Exception
    {
        Domain d = domains().get(0);
        d.shibboleth().authenticate(d.userName, d.userPassword);
        CompletableFuture<Throwable> login = start(() -> protocol.login(d.admin));
        BasicUserInterface ui = showing(LoginUserInterface.class);
        type(ui, 1, d.adminPassword);
        press(ui, "OKAY_BUTTON");
        BasicUserInterface.ErrorOkCancelDialog prompt = showing(BasicUserInterface.ErrorOkCancelDialog.class);
        // Logs the other user out behind the prompt so the protocol's own logout of that user
        // fails; the login must end in a LoginException with both windows closed.
        d.shibboleth().unauthenticate();
        press(prompt, "OKAY_BUTTON");
        assertInstanceOf(LoginException.class, end(login));
        assertFalse(ui.isShowing() || prompt.isShowing());
    }

    @ParameterizedTest
    @MethodSource("domains")
    void logoutEndsTheAuthentication(Domain d) throws Exception
    {
        d.shibboleth().authenticate(d.adminName, d.adminPassword);
        // The logout dialog needs no typed text, so only OK is pressed.
        assertNull(enter(start(() -> protocol.logout(d.admin)), LogoutUserInterface.class));
        assertEquals(List.of(), authenticated());
    }

    @ParameterizedTest
    @MethodSource("domains")
    void verifyTokensChecksThePassword(Domain d) throws Exception
    {
        // The right password typed in lower case passes verification; a wrong one must end in a
        // VerifyTokensException caused by an NSIException.
        assertNull(enter(start(() -> protocol.verifyTokens(d.user)), VerifyTokensUserInterface.class, d.userPassword.toLowerCase()));
        Throwable e = enter(start(() -> protocol.verifyTokens(d.user)), VerifyTokensUserInterface.class, "wrong");
        assertInstanceOf(NSIException.class, assertInstanceOf(VerifyTokensException.class, e).getCause());
    }

    @ParameterizedTest
    @MethodSource("domains")
    void createTokensByAnAdminSetsThePassword(Domain d) throws Exception
    {
        Shibboleth s = d.shibboleth();
        s.authenticate(d.adminName, d.adminPassword);
        // The admin logs in first, then sets the user's password to "fresh" through the create
        // tokens dialog.
        assertNull(enter(start(() -> protocol.createTokens(d.admin, d.user)), CreateTokensUserInterface.class, "fresh"));
        // Checked in the form the domain keeps, "FRESH" for Bindery, then reset so later tests can
        // still log the user in.
        s.verifyPassword(d.userName, d.kept("fresh"));
        s.setPassword(d.userName, d.userPassword);
    }

    @ParameterizedTest
    @MethodSource("domains")
    void modifyTokensChangesThePassword(Domain d) throws Exception
    {
        // Old password first, then the new one, in consecutive fields after the user name.
        assertNull(enter(start(() -> protocol.modifyTokens(d.user)), ModifyTokensUserInterface.class, d.userPassword.toLowerCase(), "changed"));
        d.shibboleth().authenticate(d.userName, d.kept("changed"));
        // Changes the password back so later tests still see the original; logOutAndClose undoes
        // the authentication.
        d.shibboleth().changePassword(d.userName, d.kept("changed"), d.userPassword);
    }

    @ParameterizedTest
    @MethodSource("domains")
    void incompleteInputKeepsCreateAndModifyOpenWithTheErrorDialog(Domain d) throws Exception
    {
        // Map.of has no fixed iteration order, so each entry starts its own call and must not
        // depend on the other.
        Map<Runnable, Class<?>> calls = Map.of(() -> protocol.createTokens(d.admin, d.user), CreateTokensCancelledException.class,
            () -> protocol.modifyTokens(d.user), ModifyTokensCancelledException.class);
        for (Map.Entry<Runnable, Class<?>> call : calls.entrySet())
        {
            CompletableFuture<Throwable> running = start(call.getKey());
            BasicUserInterface ui = showing(BasicUserInterface.class);
            // With after 0 the text goes to fields[getLastField()], which is emptied so the input
            // is incomplete.
            type(ui, 0, "");
            press(ui, "OKAY_BUTTON");
            BasicUserInterface.ErrorOkDialog error = showing(BasicUserInterface.ErrorOkDialog.class);
            press(error, "OKAY_BUTTON");
            // Waits for the error dialog to close before asserting that the main dialog survived
            // it.
            until(() -> !error.isShowing());
            assertTrue(ui.isShowing());
            press(ui, "CANCEL_BUTTON");
            // Cancelling after the error must end the call with the operation's own cancelled
            // exception.
            assertInstanceOf(call.getValue(), end(running));
        }
    }

    @Test
    void escapeCancelsAndRecordsTheCancelledException() throws Exception
    {
        Identity user = domains().get(0).user;
        Map<Runnable, Class<?>> calls = Map.of(() -> protocol.login(user), LoginCancelledException.class,
            () -> protocol.logout(user), LogoutCancelledException.class,
            () -> protocol.verifyTokens(user), VerifyTokensCancelledException.class);
        for (Map.Entry<Runnable, Class<?>> call : calls.entrySet())
        {
            CompletableFuture<Throwable> running = start(call.getKey());
            // Escape is sent to whichever BasicUserInterface is showing; each of the three calls
            // must end with its cancelled exception.
            key(showing(BasicUserInterface.class), KeyEvent.VK_ESCAPE);
            assertInstanceOf(call.getValue(), end(running));
        }
    }

    @Test
    void otherIdentitiesGetNoDialog()
    {
        // A plain Identity with no scope is refused with the localized message before any dialog
        // opens.
        Identity other = new Identity("x", null);
        String invalid = I2L.getString("INVALID_AUTHENTICATOR_PROTOCOL");
        assertEquals(invalid, assertThrows(LoginException.class, () -> protocol.login(other)).getMessage());
        assertEquals(invalid, assertThrows(CreateTokensException.class, () -> protocol.createTokens(other)).getMessage());
    }
}
