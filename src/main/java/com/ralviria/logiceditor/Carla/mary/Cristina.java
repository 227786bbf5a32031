/*
 * Callback contract for reporting progress as a time, a maximum and a float scale.
 */
package com.ralviria.logiceditor.Carla.mary;

public interface Cristina {
    void updateProgress(int time, int max, float scale);
}
