/*
 * Tests the contact picker opened from the address form, against an in-process contacts provider
 * backed by SQLite. The provider is registered under the real ContactsContract authority, so the
 * screen's queries reach it. The form's tap on the contacts icon supplies the intent that builds
 * TongXunActivity. The test then checks paging (50, then 55, then no more), search by number or
 * name, the empty state, and that the chosen contact comes back into the form's name and mobile
 * fields. shown() lays the list out tall enough to read every bound row as "name number|".
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TongXunActivityTest {

    @Test
    public void listsPagesFiltersByNameOrNumberAndFillsTheAddressFormWithThePick() {
        // Permissions are granted before any screen is built so the contact reads are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        // Makes Contacts answer every resolver call for the contacts authority.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity add = Robolectric.buildActivity(MyAddressAddActivity.class, new Intent().putExtra("type", 0)).setup().get();
        add.findViewById(R.id.iv_tongxunlu).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        Activity contacts = Robolectric.buildActivity(TongXunActivity.class, intent).setup().get();
        RecyclerView list = contacts.findViewById(R.id.rcl_view);
        SmartRefreshLayout refresh = contacts.findViewById(R.id.refreshLayout);
        // The first page holds 50 rows and begins with the colleagues, not the three contacts
        // inserted first.
        assertEquals(50, shown(list).split("\\|").length);
        assertTrue(shown(list).startsWith("同事10 15000001010|同事11 15000001011|"));
        refresh.autoLoadMore();
        // A second load adds the last 5 of the 55 phones. A third adds nothing and marks no more
        // data.
        assertEquals(55, list.getAdapter().getItemCount());
        refresh.autoLoadMore();
        assertEquals(55, list.getAdapter().getItemCount());
        assertTrue(refresh.isNoMoreData());

        // "1380013" finds 张三 although his stored number is "138 0013 8000"; the row shows it
        // without spaces.
        search(contacts, "1380013");
        assertEquals("张三 13800138000|", shown(list));
        search(contacts, "李四");
        // "李四" matches the stored name "李 四", and the row keeps the space.
        assertEquals("李 四 13900139000|", shown(list));
        search(contacts, "没有这人");
        assertEquals("", shown(list));
        // No match gives an empty list and shows the empty view.
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.tv_empty_ev).getVisibility());
        // The refresh starts and has already finished by the time it is checked.
        assertTrue(refresh.autoRefresh());
        assertFalse(refresh.isRefreshing());
        search(contacts, "王");
        assertEquals("王小明 18601234567|", shown(list));

        // Tapping the row sets the picker's result. receiveResult hands that code and intent back
        // to the form as the return from the picker would.
        list.getChildAt(0).performClick();
        shadowOf(add).receiveResult(intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertEquals("王小明 18601234567", ((TextView) add.findViewById(R.id.et_name)).getText() + " "
                + ((TextView) add.findViewById(R.id.et_mobile)).getText());
    }

    private static void search(Activity contacts, String keyword) {
        ((EditText) contacts.findViewById(R.id.et_keyword)).setText(keyword);
    }

    /** The rows the list shows: name and number. */
    private static String shown(RecyclerView list) {
        // A height of 20000 lets every row of a page be laid out, so getChildCount covers them
        // all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        StringBuilder rows = new StringBuilder();
        // Each row adds "name number|". An empty list gives "", and splitting on | counts the
        // rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_mobile)).getText()).append('|');
        }
        return rows.toString();
    }

    /** The phone's contacts provider: raw contacts and their data rows (phones) in SQLite, as on a phone. */
    public static class Contacts extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database that lasts as long as this provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY)");
            // data1 holds the phone number; data2 is left empty by phone().
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, mimetype TEXT,"
                    + " display_name TEXT, data1 TEXT, data2 TEXT)");
            phone("张三", "138 0013 8000");
            phone("李 四", "13900139000");
            phone("王小明", "186 0123 4567");
            // i from 10 to 61 adds 52 colleagues, e.g. 同事10 with 15000001010. With the three
            // above, that makes the 55 rows paged in the test.
            for (int i = 10; i < 62; i++) {
                phone("同事" + i, "150000010" + i);
            }
            return true;
        }

        /**
         * The empty raw_contacts insert supplies a fresh _id, used as both raw_contact_id and
         * contact_id of the phone row.
         */
        private void phone(String name, String number) {
            ContentValues row = new ContentValues();
            long id = db.insert("raw_contacts", "_id", new ContentValues());
            row.put("raw_contact_id", id);
            row.put("contact_id", id);
            row.put("mimetype", Phone.CONTENT_ITEM_TYPE);
            row.put("display_name", name);
            row.put("data1", number);
            db.insert("data", null, row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            SQLiteQueryBuilder query = new SQLiteQueryBuilder();
            query.setTables(uri.getPathSegments().get(0));
            if (uri.equals(Phone.CONTENT_URI)) {
                query.appendWhere("mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
            }
            return query.query(db, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts into the table named by the first path segment and returns the URI with the
            // new row id appended.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), "_id", values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getPathSegments().get(0), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(uri.getPathSegments().get(0), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }
    }
}
