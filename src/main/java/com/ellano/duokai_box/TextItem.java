/*
 * Holds one entry of a selectable text list: a display label plus a language code and an optional
 * region. The two-argument constructor leaves region null, and the language list uses a null code
 * to mark its Cancel entry.
 */
package com.ellano.duokai_box;

public class TextItem {
    String label;
    String code;
    String region;

    public TextItem(String label, String code) {
        this.label = label;
        this.code = code;
    }

    public TextItem(String label, String code, String region) {
        this.label = label;
        this.code = code;
        this.region = region;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getRegion() {
        return region;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
