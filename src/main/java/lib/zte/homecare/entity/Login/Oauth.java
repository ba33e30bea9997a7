/*
 * Declares no fields or methods, so its instances carry nothing.
 */
package lib.zte.homecare.entity.Login;

public class Oauth {

}
