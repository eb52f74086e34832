/*
 * Status response carrying a uid; getUid returns an empty string when data is missing.
 */
package com.ellano.duokai_box.beans;

public class UidReturn extends StatusInfo {
    public Uid data;
    class Uid {
        public String uid;
    }

    public String getUid() {
        if(data==null)
            return "";
        return data.uid;
    }
}
