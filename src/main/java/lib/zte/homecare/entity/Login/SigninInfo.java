/*
 * Sign-in reply in three parts: the username, a nested User holding only a uid, and nested
 * Serverkeys holding only the message centre key. Every field has a getter and a setter. Both
 * nested classes are static, so they can be built without a SigninInfo.
 */
package lib.zte.homecare.entity.Login;

/** The sign-in reply of the cloud: the user, and the keys of the services that the session may call. */
public class SigninInfo {
    private String username;
    /**
     * user and serverkeys are null until set, so code that reads the uid or messagecenter must
     * check the parent object first.
     */
    private User user;
    private Serverkeys serverkeys;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Serverkeys getServerkeys() {
        return serverkeys;
    }

    public void setServerkeys(Serverkeys serverkeys) {
        this.serverkeys = serverkeys;
    }

    public static class User {
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    public static class Serverkeys {
        private String messagecenter;

        public String getMessagecenter() {
            return messagecenter;
        }

        public void setMessagecenter(String messagecenter) {
            this.messagecenter = messagecenter;
        }
    }
}
