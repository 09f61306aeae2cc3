/*
 * Holds a name and a code that are set once in the constructor; no getters or setters are defined.
 */
package com.zenvono.pay.entity;

/**
 * A phone area: its display name and its calling code, e.g. ("香港", "852").
 */
public class AreaCode {
    private String name;
    private String code;

    public AreaCode(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
