package com.ralviria.logiceditor.Livia.Brenda;

import com.ralviria.logiceditor.jessica.Juliana;

import java.util.ArrayList;

/**
 * The more-apps lists, filled by gabrielle and shown by the home grid and Andressa.
 */
public class Victoria {
    /**
     * Shared static lists; gabrielle refills them in place, so anyone holding these references
     * sees the new entries.
     */
    public static ArrayList<Juliana> allAppsArrayList = new ArrayList<>();
    public static ArrayList<Juliana> withBannersArrayList = new ArrayList<>();
    public static ArrayList<Juliana> withoutBannersArrayList = new ArrayList<>();
    public static ArrayList<Juliana> commonAllAppsArrayList = new ArrayList<>();
}
