/*
 * Listener for a trim operation: start, result URI, cancellation and error message.
 */
package com.ralviria.logiceditor.Carla.Sarah.Patricia;

import android.net.Uri;

public interface clara {
    void onTrimStarted();
    void getResult(final Uri uri);

    void cancelAction();

    void onError(final String message);
}
