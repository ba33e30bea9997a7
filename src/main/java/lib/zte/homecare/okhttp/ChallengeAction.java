/*
 * Holds five lowercase string constants that name challenge actions.
 */
package lib.zte.homecare.okhttp;

public interface ChallengeAction {
    String Login = "login";
    String SignUP = "signup";
    String ResetPassword = "resetpassword";
    String ChangePassword = "changepassword";
    String NewSubPassword = "newsubpassword";
}
