package cn.dradaria.neopush.protocol.model;

/** The flag byte of a NeoPush message. */
public class Flag {

    private final int value;

    public Flag(byte value) {
        this.value = value & 0xff;
    }

    public int getValue() {
        return value;
    }
}
