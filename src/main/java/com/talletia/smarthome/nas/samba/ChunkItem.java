package com.talletia.smarthome.nas.samba;

/**
 * One part of a file that a chunk transfer moves: bytes [start, end), of which those before
 * current are done. A new chunk starts with current == start; a restored one resumes at the
 * saved current.
 */
public class ChunkItem {
    public volatile long current;
    public final long start;
    public final long end;

    public ChunkItem(long current, long start, long end) {
        this.current = current;
        this.start = start;
        this.end = end;
    }

    /**
     * The form kept with a paused transfer: "current/start/end", which SambaManager parses back.
     */
    public String getPosition() {
        return current + "/" + start + "/" + end;
    }

    @Override
    public String toString() {
        return "ChunkItem{" + getPosition() + "}";
    }
}
