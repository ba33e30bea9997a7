package lib.zte.router.util;

/** A router operation that failed with tips for the user; ZCallback hands the tips to the UI handler. */
public class ZException extends Exception {
    private final ZUserTips userTips;

    public ZException(String tips) {
        super(tips);
        this.userTips = new ZUserTips(tips);
    }

    public ZException(int tipId) {
        super(ZUserTips.getTips(tipId));
        this.userTips = new ZUserTips(tipId);
    }

    public ZUserTips getUserTips() {
        return userTips;
    }
}
