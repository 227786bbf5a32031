package com.ralviria.logiceditor.Livia.Carolina;

import android.content.Context;

import com.ralviria.logiceditor.jessica.Juliana;

import java.util.ArrayList;

/**
 * The horizontal list of apps: the same items as the grid, laid out by Andressa in one row.
 */
public class giovanna extends Aline {
    /**
     * Behaves exactly like Aline, so any change there applies to this list too.
     */
    public giovanna(ArrayList<Juliana> apps, Context context) {
        super(apps, context);
    }
}
