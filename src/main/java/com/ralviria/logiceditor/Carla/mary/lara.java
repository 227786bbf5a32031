/*
 * Single-method listener that implementers use to react to a video-prepared notification.
 */
package com.ralviria.logiceditor.Carla.mary;

public interface lara {
    void onVideoPrepared();
}
