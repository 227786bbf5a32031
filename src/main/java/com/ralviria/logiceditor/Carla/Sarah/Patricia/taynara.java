/*
 * Listener for seek events from an Isabella view covering creation, movement, start and stop, each
 * passing an index and a float value.
 */
package com.ralviria.logiceditor.Carla.Sarah.Patricia;

import com.ralviria.logiceditor.Carla.Sarah.Lais.Isabella;

public interface taynara {
    void onCreate(Isabella rangeSeekBarView, int index, float value);
    void onSeek(Isabella rangeSeekBarView, int index, float value);
    void onSeekStart(Isabella rangeSeekBarView, int index, float value);
    void onSeekStop(Isabella rangeSeekBarView, int index, float value);
}
