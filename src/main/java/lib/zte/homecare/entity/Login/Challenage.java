/*
 * Read-only nonce and salt pair; both are null when unset.
 */
package lib.zte.homecare.entity.Login;

public class Challenage {
    private String nonce;
    private String salt;
    public String getNonce() { return nonce; }
    public String getSalt() { return salt; }
}
