/*
 * Holds the data for one list row: a name and phone from either constructor, plus a call-type
 * label that stays null when the two-argument constructor is used. There are no setters.
 */
package com.app.findcall.Objects;

/**
 * A contact, or a call when typeCall is given.
 */
public class ObjContact {
    /**
     * None of these is checked for null; call-log rows with no cached name arrive with a null
     * name.
     */
    private String name, phone, typeCall;

    public ObjContact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public ObjContact(String name, String phone, String typeCall) {
        this(name, phone);
        this.typeCall = typeCall;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getTypeCall() {
        return typeCall;
    }
}
