/*
 * Robolectric tests of the admin screen. Each test starts from two orders and two products written
 * before the screen opens, and lets the one-time reads finish. It then drives rows through row,
 * which forces a layout so the RecyclerView has child views to click. Results are checked by
 * reading the database back rather than trusting the checkboxes.
 */
package com.zenreria.codecompiler.e_prarmacy;

import static com.zenreria.codecompiler.e_prarmacy.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreria.codecompiler.e_prarmacy.Admin.Admin_Activity;
import com.zenreria.codecompiler.e_prarmacy.Model_Class.ORDER;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdminActivityTest {
    Admin_Activity admin;

    /** Orders and products in the database, and the admin screen opened as sign-in opens it. */
    @Before
    public void openAdmin() {
        // Clearing the root first means the rows written next are the only ones the screen can
        // read.
        write("", null);
        // Children are returned ordered by key, so order a is row 0 and b is row 1, and product p
        // comes before q.
        write("ORDER/a", new ORDER("u1", "Rahim", "+8801711111111", "Napa (10 pcs), ", "Dhaka", "", "a", "01-Jan-2026 10:00 AM", 145, 100, false, false, false));
        // This order's detail is a link rather than item text, which the call-and-link test relies
        // on.
        write("ORDER/b", new ORDER("u1", "Rahim", "+8801711111111", "http://localhost/prescription.jpg", "Dhaka", "", "b", "02-Jan-2026 10:00 AM", 0, 100, false, false, false));
        write("PRODUCTS/p", Map.of("fn", "Napa", "pr", 50, "ds", 10, "ky", "p"));
        write("PRODUCTS/q", Map.of("fn", "Seclo", "pr", 20, "ds", 0, "ky", "q"));
        admin = Robolectric.buildActivity(Admin_Activity.class, signInAs("01722222222", 2, 1)).setup().get();
        // Lets the screen's single-value reads deliver before any row is looked up.
        idle();
    }

    private View row(int listId, int position) {
        RecyclerView recyclerView = admin.findViewById(listId);
        recyclerView.measure(0, 0);
        // Without a layout pass the RecyclerView has no children and getChildAt returns null; the
        // tall bounds leave room for every row used here.
        recyclerView.layout(0, 0, 480, 1600);
        return recyclerView.getChildAt(position);
    }

    private ORDER order() {
        return read("ORDER/a").getValue(ORDER.class);
    }

    /** The status boxes, each only after the one before. */
    @Test
    public void orderStatusIsWrittenStepByStep() {
        View row = row(R.id.rv_admin_order, 0);
        CheckBox accepted = row.findViewById(R.id.ch_order_accept);
        CheckBox onWay = row.findViewById(R.id.ch_order_onway);
        CheckBox done = row.findViewById(R.id.ch_order_done);
        assertTrue(visible(row.findViewById(R.id.ly_order)));

        // Clicked out of order, the on-the-way and done boxes only show a toast and write nothing.
        onWay.performClick();
        assertEquals("প্রথমে অর্ডারটি গ্রহণ করুন", ShadowToast.getTextOfLatestToast());
        done.performClick();
        assertEquals("প্রথমে অর্ডারটি গ্রহণ করুন এবং ডেলিভারি করুন", ShadowToast.getTextOfLatestToast());
        assertFalse(onWay.isChecked() || done.isChecked() || order().isWy() || order().isDn());

        accepted.performClick();
        assertTrue(order().isPk());
        onWay.performClick();
        assertTrue(order().isWy());
        done.performClick();
        assertTrue(order().isDn());

        // Unchecking accepted clears all three flags in the database and unchecks the later boxes.
        accepted.performClick();
        assertFalse(order().isPk() || order().isWy() || order().isDn());
        assertFalse(onWay.isChecked() || done.isChecked());
    }

    @Test
    public void callIconDialsAndLinkShowsImage() {
        row(R.id.rv_admin_order, 0).findViewById(R.id.iv_number).performClick();
        Intent dial = shadowOf(admin).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer, so no call permission is involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+8801711111111", dial.getData().toString());

        assertTrue(visible(row(R.id.rv_admin_order, 0).findViewById(R.id.ly_order_medicine)));
        assertFalse(visible(row(R.id.rv_admin_order, 1).findViewById(R.id.ly_order_medicine)));

        // the image order's row, recycled for the text order, shows the text again
        RecyclerView orders = admin.findViewById(R.id.rv_admin_order);
        RecyclerView.ViewHolder holder = orders.getChildViewHolder(row(R.id.rv_admin_order, 1));
        // bindViewHolder is called directly, so no scroll is needed to get a recycled holder.
        orders.getAdapter().bindViewHolder(holder, 0);
        assertTrue(visible(holder.itemView.findViewById(R.id.ly_order_medicine)));
    }

    /** Price and discount updates; text that is no number writes nothing, an empty field keeps the last value. */
    @Test
    public void productUpdateIsReadBack() {
        View napa = row(R.id.rv_admin_product, 0);
        napa.performClick();
        ((EditText) napa.findViewById(R.id.et_pro_price)).setText(".");
        napa.findViewById(R.id.btn_pro_update).performClick();
        assertEquals("অনুগ্রহ করে সঠিক সংখ্যা লিখুন", ShadowToast.getTextOfLatestToast());
        assertEquals(50.0, read("PRODUCTS/p/pr").getValue(Double.class), 0);

        update(napa, "75", "5");
        assertEquals("মূল্যঃ 75.0", ((TextView) napa.findViewById(R.id.tv_edit_price)).getText().toString());
        // An empty price keeps 75 for the first product and 20 for the second, so only the
        // discounts change.
        update(napa, "", "4");
        update(row(R.id.rv_admin_product, 1), "", "3");

        // A fresh screen reads the products again, showing that the values came from the database
        // and not only from the row's own text.
        admin = Robolectric.setupActivity(Admin_Activity.class);
        idle();
        assertEquals("মূল্যঃ 75.0", ((TextView) row(R.id.rv_admin_product, 0).findViewById(R.id.tv_edit_price)).getText().toString());
        // Whole maps are compared, so any extra key written by an update fails the test.
        Map<?, ?> products = read("PRODUCTS").getValue(Map.class);
        assertEquals(Map.of("fn", "Napa", "pr", 75.0, "ds", 4.0, "ky", "p"), products.get("p"));
        assertEquals(Map.of("fn", "Seclo", "pr", 20.0, "ds", 3.0, "ky", "q"), products.get("q"));
    }

    private void update(View row, String price, String discount) {
        // A row click opens its update panel, and a successful update closes it again.
        row.performClick();
        assertTrue(visible(row.findViewById(R.id.lay_product_update)));
        ((EditText) row.findViewById(R.id.et_pro_price)).setText(price);
        ((EditText) row.findViewById(R.id.et_pro_disc)).setText(discount);
        row.findViewById(R.id.btn_pro_update).performClick();
        assertFalse(visible(row.findViewById(R.id.lay_product_update)));
    }
}
