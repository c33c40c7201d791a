/*
 * Registers the auth-related routes in the inherited handlers map when an instance is built, and
 * passes this service to each route. The token and revoke keys are plain names, while every other
 * key is prefixed with ServerConfig.basePath.
 */
package nl.seldavan.toon.android.handlers;

import nl.seldavan.toon.android.ServerConfig;

public class AuthService extends SimulatorBase {
    {
        handlers.put(ServerConfig.basePath + "client/login", new LoginRoute(this));
        handlers.put(ServerConfig.basePath + "client/checkIfLoggedIn", new LoggedInHandler(this));
        handlers.put(ServerConfig.basePath + "client/auth/start", new SimpleSuccessHandler(this));
        handlers.put(ServerConfig.basePath + "client/auth/logout", new SuccessHandler(this));
        handlers.put("token", new TokenHandler(this));
        handlers.put("revoke", new EmptyHandler(this));
        handlers.put(ServerConfig.basePath + "services/api/agreements", new AgreementsRoute(this));
    }
}
