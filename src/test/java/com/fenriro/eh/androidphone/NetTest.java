package com.fenriro.eh.androidphone;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;

import backend.BackendServer;

/** Tests that reach the backend stand-in, started afresh for each test. */
public abstract class NetTest extends AppTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Activity login(String mobile, String password) {
        return signIn(loginScreen(), mobile, password);
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected static Activity signIn(Activity login, String mobile, String password) {
        type(login, R.id.et_org_code, "ORG1");
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        pumpUntil(login::isFinishing);
        return next(login);
    }
}
