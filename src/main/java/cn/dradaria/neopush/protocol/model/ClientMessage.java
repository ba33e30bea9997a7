package cn.dradaria.neopush.protocol.model;

import cn.dradaria.neopush.protocol.ByteBufferOutputStream;
import cn.dradaria.neopush.protocol.NeoPushException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/** A message the client sends: it works out its length for its header and writes itself into a buffer. */
public abstract class ClientMessage {

    protected MessageHeader mHeader;

    public abstract void getByteLength() throws UnsupportedEncodingException, NeoPushException;

    public abstract void writeBuffer(ByteBufferOutputStream bb) throws IOException, NeoPushException;
}
