/*
 * Callback contract for reporting progress as a time, a maximum and a float scale.
 */
package com.ralviria.logiceditor.Carla.Sarah.Patricia;

public interface Flavia {
    void updateProgress(int time, int max, float scale);
}
