package nl.seldavan.toon.android.handlers;

public class AuthService extends SimulatorBase {
    {
        handlers.put(MockServer.instance.basePath + "client/login", new LoginRoute(this));
        handlers.put(MockServer.instance.basePath + "client/checkIfLoggedIn", new LoggedInHandler(this));
        handlers.put(MockServer.instance.basePath + "client/auth/start", new SimpleSuccessHandler(this));
        handlers.put(MockServer.instance.basePath + "client/auth/logout", new SuccessHandler(this));
        // "token" and "revoke" are keyed without the basePath prefix used by the client routes.
        handlers.put("token", new TokenHandler(this));
        handlers.put("revoke", new EmptyHandler(this));
        handlers.put(MockServer.instance.basePath + "services/api/agreements", new AgreementsRoute(this));
    }
}
