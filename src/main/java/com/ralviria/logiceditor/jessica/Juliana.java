/*
 * Plain holder for one listed app: two IDs, package and app name, icon and full-screen image
 * paths, category and status. The constructor sets every field except TTID. Each getter and setter
 * reads or writes one field directly with no checks, so nulls are stored as given.
 */
package com.ralviria.logiceditor.jessica;

public class Juliana {
    String AMID;
    String DAID;
    String PackageName;
    /**
     * The constructor leaves this null; only setTTID assigns it.
     */
    String TTID;


    /**
     * Takes its values in the order the fields are stored, and any of them may be null.
     */
    public Juliana(String AMID, String DAID, String packageName, String appName, String iconPath, String fullScreenPath, String category, String status) {
        this.AMID = AMID;
        this.DAID = DAID;
        PackageName = packageName;
        AppName = appName;
        IconPath = iconPath;
        FullScreenPath = fullScreenPath;
        Category = category;
        Status = status;
    }

    String AppName;
    String IconPath;
    String FullScreenPath;
    String Category;
    String Status;

    public String getAMID() {
        return AMID;
    }

    public void setAMID(String AMID) {
        this.AMID = AMID;
    }

    public String getDAID() {
        return DAID;
    }

    public void setDAID(String DAID) {
        this.DAID = DAID;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getIconPath() {
        return IconPath;
    }

    public void setIconPath(String iconPath) {
        IconPath = iconPath;
    }

    public String getFullScreenPath() {
        return FullScreenPath;
    }

    public void setFullScreenPath(String fullScreenPath) {
        FullScreenPath = fullScreenPath;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
    public String getTTID() {
        return TTID;
    }

    public void setTTID(String TTID) {
        this.TTID = TTID;
    }
}
