/*
 * Carries a single read-only flag, acceptpush, which is false when unset.
 */
package lib.zte.homecare.entity;

public class AliPush {
    private boolean acceptpush;
    public boolean isAcceptpush() { return acceptpush; }
}
