/*
 * Lists phone numbers from the contacts provider sorted by display name and rebuilds the list each
 * time the search text changes. readContacts loads the full list once in onCreateView, and
 * AddToList keeps that list in the contacts field and shows it. The text watcher asks the current
 * adapter to filter the stored full list by the typed text, so each search starts again from all
 * contacts rather than from the previous result.
 */
package com.app.findcall.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.app.findcall.List.Adapter.AdapterListViewContact;
import com.app.findcall.List.IList;
import com.app.findcall.Objects.ObjContact;
import com.app.findcall.R;

import java.util.ArrayList;

// The phone's contacts; the search field narrows them by name.
public class ContactsFragment extends Fragment implements IList {

    ListView lvContacts;
    /**
     * Holds the unfiltered list that every search filters. Only AddToList replaces it.
     */
    ArrayList<ObjContact> contacts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacts_fragment, container, false);
        lvContacts = view.findViewById(R.id.lvContacts);
        EditText etSearch = view.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty text matches every contact.
                AdapterListViewContact adapter = (AdapterListViewContact) lvContacts.getAdapter();
                // The cast relies on the ListView always holding an AdapterListViewContact, which
                // AddToList sets before the user can type. The old adapter is used only for its
                // filter method and is then replaced by a new adapter holding the result.
                lvContacts.setAdapter(new AdapterListViewContact(getContext(), adapter.filter(contacts, s.toString())));
            }
        });
        AddToList(readContacts());
        return view;
    }

    private ArrayList<ObjContact> readContacts() {
        ArrayList<ObjContact> list = new ArrayList<>();
        // Phone rows are queried rather than contacts, so a contact with two numbers yields two
        // rows. Columns 0 and 1 follow the projection's order.
        Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext())
                list.add(new ObjContact(cursor.getString(0), cursor.getString(1)));
            cursor.close();
        }
        return list;
    }

    @Override
    public void AddToList(ArrayList<ObjContact> listContact) {
        // The list is stored before the adapter is set, so later searches filter this full list.
        contacts = listContact;
        lvContacts.setAdapter(new AdapterListViewContact(getContext(), listContact));
    }
}
