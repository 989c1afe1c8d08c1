/*
 * Reads the device call log through the content resolver when the view is created and shows each
 * call as a row with its name, number and a call-type label. readCallLog builds ObjContact items
 * newest first, typeCall turns the numeric type into that label, and AddToList puts the list on
 * the inflated ListView through a new adapter, which shows the label as an icon.
 */
package com.app.findcall.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.findcall.List.Adapter.AdapterListViewCallLog;
import com.app.findcall.List.IList;
import com.app.findcall.Objects.ObjContact;
import com.app.findcall.R;

import java.util.ArrayList;

// The phone's call log, newest first.
public class CallLogFragment extends Fragment implements IList {

    /**
     * Assigned in onCreateView, so AddToList must not run before the view is created.
     */
    ListView lvCallLog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view is itself the ListView, so the inflated view is cast directly and
        // no findViewById is needed.
        lvCallLog = (ListView) inflater.inflate(R.layout.calllog_fragment, container, false);
        AddToList(readCallLog());
        return lvCallLog;
    }

    private ArrayList<ObjContact> readCallLog() {
        ArrayList<ObjContact> list = new ArrayList<>();
        // Only three columns are requested, so the indexes 0, 1 and 2 used below follow this
        // array's order. A null cursor leaves the list empty.
        Cursor cursor = getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE},
                null, null, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext())
                list.add(new ObjContact(cursor.getString(0), cursor.getString(1), typeCall(cursor.getInt(2))));
            cursor.close();
        }
        return list;
    }

    // The types that AdapterListViewCallLog has icons for; others keep their number.
    private static String typeCall(int type) {
        switch (type) {
            case CallLog.Calls.INCOMING_TYPE:
                return "INCOMING";
            case CallLog.Calls.OUTGOING_TYPE:
                return "OUTGOING";
            case CallLog.Calls.MISSED_TYPE:
                return "MISSED";
            case CallLog.Calls.BLOCKED_TYPE:
                return "BLOCKED";
            default:
                // For example, a type of 5 comes back as the label "5".
                return String.valueOf(type);
        }
    }

    @Override
    public void AddToList(ArrayList<ObjContact> listContact) {
        lvCallLog.setAdapter(new AdapterListViewCallLog(getContext(), listContact));
    }
}
