package ijk.media.player.misc;

/** Stand-in for the ijkplayer fork's track description (see ijk.media.player.IjkMediaPlayer); the stand-in has no tracks. */
public interface ITrackInfo {
}
