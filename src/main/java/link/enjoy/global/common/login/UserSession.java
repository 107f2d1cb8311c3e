/*
 * Only the lazy creation of the singleton is guarded. loginData is a plain public field that stays
 * null until a login stores it, and it is read and written without synchronization.
 */
package link.enjoy.global.common.login;

/**
 * Holds the logged-in user for the life of the process.
 */
public class UserSession {

    private static UserSession instance;

    public User loginData;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }
}
