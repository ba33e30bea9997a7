package cn.dradaria.neopush.protocol;

/** A NeoPush message that can't be built, written or read. */
public class NeoPushException extends Exception {

    public NeoPushException(String message) {
        super(message);
    }
}
