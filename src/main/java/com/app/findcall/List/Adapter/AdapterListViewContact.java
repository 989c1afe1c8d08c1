/*
 * Adapts ObjContact items to row_contact rows that display each contact's name, and offers a name
 * filter that returns a new list.
 */
package com.app.findcall.List.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.findcall.Objects.ObjContact;
import com.app.findcall.R;

import java.util.ArrayList;

public class AdapterListViewContact extends ArrayAdapter<ObjContact> {
    TextView tvName,tvPhoto,tvFacebook;
    ImageView imgIcon;
    public AdapterListViewContact(Context context, ArrayList<ObjContact> objContacts) {
        super(context,0,objContacts);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        ObjContact objContact = getItem(position);

        if(convertView==null)
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.row_contact,parent,false);

        // Rebinds the fields to this row on every call, since a recycled row may come from another
        // position.
        findViewById(convertView);

        tvName.setText(objContact.getName());

        return convertView;
    }

    private void findViewById(View convertView) {
        tvName=convertView.findViewById(R.id.tvName_rowContact);
        imgIcon=convertView.findViewById(R.id.imgIcon);
    }

    /**
     * Keeps contacts whose name contains newText as a case-sensitive substring, building new
     * ObjContact objects from name and phone only. An empty newText matches every entry; for
     * example, filtering Anna and Bob by nn returns only Anna.
     */
    public ArrayList<ObjContact> filter(ArrayList<ObjContact> contactList,String newText) {
        ArrayList<ObjContact> findItem=new ArrayList<>();
        for(int i=0;i<contactList.size();i++)
        {
            if(contactList.get(i).getName().contains(newText))
            {
                ObjContact objContact=new ObjContact(contactList.get(i).getName(),contactList.get(i).getPhone());

                findItem.add(objContact);
            }
        }
                   return findItem;
    }


}
