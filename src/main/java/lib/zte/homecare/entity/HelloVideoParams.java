package lib.zte.homecare.entity;

import java.io.Serializable;

/** The parameters of a hello (visitor) video, as the cloud sends them with the video. */
public class HelloVideoParams implements Serializable {
}
