/*
 * Adapts a list of ObjContact call-log entries to row_calllog rows showing name, phone and an icon
 * chosen from the entry's call type. Rows are recycled when a convertView is supplied, and each
 * getView rebinds the shared view fields to its row before setTypeCallIcon draws into them.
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

public class AdapterListViewCallLog extends ArrayAdapter<ObjContact> {

    /**
     * These fields are reassigned on every getView and point at the row being bound. setTypeCallIcon
     * relies on imgPhoto having just been set.
     */
    private TextView tvName,tvPhone;
    private ImageView imgPhoto;

    public AdapterListViewCallLog(Context context, ArrayList<ObjContact> alUsers) {
        super(context, 0, alUsers);
    }

    /**
     * Inflates only when no recycled row is given; the lookups still run every time, because a
     * recycled row may have belonged to any position.
     */
    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        ObjContact objCallLog = getItem(position);

        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_calllog, parent, false);


        tvName = convertView.findViewById(R.id.tvName_CallLog);
        tvPhone = convertView.findViewById(R.id.tvPhone_CallLog);
        imgPhoto = convertView.findViewById(R.id.imgPhoto_CallLog);



        assert objCallLog != null;
        tvName.setText(objCallLog.getName());
        tvPhone.setText(objCallLog.getPhone());
        setTypeCallIcon(objCallLog.getTypeCall());

        return convertView;
    }

    /**
     * Picks the icon by exact, case-sensitive match: INCOMING, OUTGOING and MISSED each get their
     * own arrow, while BLOCKED and any other value, such as incoming in lower case, get the block
     * icon.
     */
    private void setTypeCallIcon(String typeCall) {
        int imgCall;
        switch (typeCall) {
            case "INCOMING":
                imgCall = R.drawable.ic_call_received_black_24px;
                break;
            case "OUTGOING":
                imgCall = R.drawable.ic_call_made_black_24px;
                break;
            case "MISSED":
                imgCall = R.drawable.ic_call_missed_black_24px;
                break;
            case "BLOCKED":
                imgCall = R.drawable.ic_block;
                break;
            default:
                imgCall = R.drawable.ic_block;
                break;
        }
        imgPhoto.setImageResource(imgCall);
    }
}
