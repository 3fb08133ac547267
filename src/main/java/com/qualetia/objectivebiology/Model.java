/*
 * A read-only bean: its empty constructor and private fields let the database client fill it by
 * field name, and no code in the class changes a value afterwards.
 */
package com.qualetia.objectivebiology;

/**
 * One ad-network record under "AdNetwork" in the database. The field names are the database's
 * keys; the reader screens take the ids through the getters.
 */
public class Model {

    private String gsdkID;
    private String gbannerID;
    private String gfsID;
    private String fbbannerID;
    private String fbfsID;
    /**
     * This is text, not a boolean; the tests store "true" to get the Google banner and "false" to
     * get the Facebook one.
     */
    private String isGAds;

    public Model() {
    }

    public String getGsdkID() {
        return gsdkID;
    }

    public String getGbannerID() {
        return gbannerID;
    }

    public String getGfsID() {
        return gfsID;
    }

    public String getFbbannerID() {
        return fbbannerID;
    }

    public String getFbfsID() {
        return fbfsID;
    }

    public String getIsGAds() {
        return isGAds;
    }
}
