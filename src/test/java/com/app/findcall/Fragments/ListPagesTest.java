/*
 * Robolectric tests for the contacts page and the call-log page. Each test loads cursor rows into
 * the fake content resolver, starts MainActivity, then reads the row views that the list adapters
 * build. The rows must be loaded first, because the fragments query the resolver in onCreateView,
 * which runs during activity setup.
 */
package com.app.findcall.Fragments;

import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.findcall.MainActivity;
import com.app.findcall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {

    // The phone's contacts or call log, as the host gives them.
    private static void rows(Uri uri, Object[][] rows) {
        // The column order in each row must match the projection the fragment requests, because
        // the fragments read columns by index.
        RoboCursor cursor = new RoboCursor();
        cursor.setResults(rows);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, cursor);
    }

    /**
     * Builds a fresh row view for the given position and returns the text of one TextView in it.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void contactsPageListsTheContactsAndSearchNarrowsThem() {
        // There are two contacts, and the test checks the second one, so the order of the rows is
        // tested as well.
        rows(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new Object[][]{{"Dana Levi", "1"}, {"Yossi Cohen", "2"}});
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.lvContacts);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Yossi Cohen", text(list, 1, R.id.tvName_rowContact));

        EditText search = activity.findViewById(R.id.etSearch);
        // Typing a prefix that matches only the second name leaves one row, which shows that the
        // adapter was rebuilt from the filtered full list.
        search.setText("Yos");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Yossi Cohen", text(list, 0, R.id.tvName_rowContact));
        // Clearing the text must bring back both rows.
        search.setText("");
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void callLogPageShowsEachCallWithTheIconOfItsType() {
        // One row for each of the four types the fragment names; two of the rows have no cached
        // name.
        rows(CallLog.Calls.CONTENT_URI, new Object[][]{{"Dana Levi", "1", CallLog.Calls.INCOMING_TYPE}, {"Yossi", "2", CallLog.Calls.OUTGOING_TYPE},
                {null, "3", CallLog.Calls.MISSED_TYPE}, {null, "4", CallLog.Calls.BLOCKED_TYPE}});
        ListView list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.lvCallLog);
        assertEquals("Dana Levi", text(list, 0, R.id.tvName_CallLog));
        // The third row has no name, so its number is checked instead.
        assertEquals("3", text(list, 2, R.id.tvPhone_CallLog));
        // The expected icons in row order: incoming, outgoing, missed and blocked.
        int[] icons = {R.drawable.ic_call_received_black_24px, R.drawable.ic_call_made_black_24px,
                R.drawable.ic_call_missed_black_24px, R.drawable.ic_block};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = list.getAdapter().getView(i, null, list).findViewById(R.id.imgPhoto_CallLog);
            // getCreatedFromResId reports which drawable resource the ImageView was given.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}
