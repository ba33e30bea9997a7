package me.yokeyword.fragmentation;

/**
 * Stand-in for the Fragmentation library's ISupportFragment (me.yokeyword, not served by Maven Central).
 */
public interface ISupportFragment {
}
