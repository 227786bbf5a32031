package com.ralviria.logiceditor.Carla.Sarah.Lais;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The range seek bar that the trimmer's listener names.
 */
public class Isabella extends View {
    /**
     * The two-argument constructor lets this view be inflated from a layout file.
     */
    public Isabella(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
