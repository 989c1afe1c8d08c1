/*
 * Callback contract for receiving a list of ObjContact items.
 */
package com.app.findcall.List;

import com.app.findcall.Objects.ObjContact;

import java.util.ArrayList;

public interface IList {
    void AddToList(ArrayList<ObjContact> listContact );
}
