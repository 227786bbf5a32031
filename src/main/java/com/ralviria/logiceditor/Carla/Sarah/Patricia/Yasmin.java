/*
 * Single-method listener that implementers use to react to a video-prepared notification.
 */
package com.ralviria.logiceditor.Carla.Sarah.Patricia;

public interface Yasmin {
    void onVideoPrepared();
}
