package com.cyvinor;

import android.content.Intent;
import android.widget.EditText;

import com.cyvinor.parent.login.LoginAty;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Tests of the app against the server stand-in, started fresh from its data file for each test on
 * the address the app is pointed at (the cyvinor.server property that surefire sets).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() {
        String address = System.getProperty("cyvinor.server");
        server = StubServer.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Fills LoginAty's form and presses sign in, as a user would. */
    protected LoginAty submitLogin(String userName, String password) {
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_sign_in).performClick();
        return login;
    }

    /** Signs in through LoginAty and opens the MainAty it starts. */
    protected MainAty signIn(String userName, String password) throws Exception {
        Intent main = TestSupport.nextStarted(submitLogin(userName, password));
        assertEquals(MainAty.class.getName(), main.getComponent().getClassName());
        return TestSupport.launch(main);
    }
}
