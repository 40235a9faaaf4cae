/*
 * Robolectric tests of the customer's home screen. openHome creates the activity first, inserts
 * cart rows through the database that onCreate just built, and only then starts it, so the cart
 * fragment reads those rows when it appears. Each test begins from an emptied remote database. The
 * tests follow the bill, removal, order placement, the guards against an empty cart or no network,
 * and the history list.
 */
package com.zenreria.codecompiler.e_prarmacy;

import static com.zenreria.codecompiler.e_prarmacy.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.zenreria.codecompiler.e_prarmacy.Home.HomeActivity;
import com.zenreria.codecompiler.e_prarmacy.Model_Class.ORDER;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    HomeActivity home;
    ActivityController<HomeActivity> controller;

    @Before
    public void clearDatabase() {
        write("", null);
    }

    /** Opens the home screen as sign-in opens it, with the given cart rows in the local database. */
    private void openHome(Object[]... items) {
        // Only create runs here, so HomeActivity.appDatabase exists after onCreate but nothing has
        // read the cart yet.
        controller = Robolectric.buildActivity(HomeActivity.class, signInAs("01712345678", 1, 1)).create();
        for (Object[] item : items) {
            HomeActivity.appDatabase.getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO Item (itemName, quantity, price, discount, amount) VALUES (?, ?, ?, ?, ?)", item);
        }
        // visible attaches the window so views can be clicked, and idle lets posted work and
        // database callbacks finish.
        home = controller.start().resume().visible().get();
        idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        RecyclerView recyclerView = home.findViewById(id);
        recyclerView.measure(0, 0);
        // Lays the list out so its rows exist as children.
        recyclerView.layout(0, 0, 480, 800);
        return recyclerView;
    }

    /** The bill, then removing a row. */
    @Test
    public void cartShowsBillAndRemovesRows() {
        // Total is 50 * 3 + 20 * 1 = 170, and the discount is 10 percent of 50 for each of 3
        // units, which is 15. Payable is 170 - 15 plus the charge of 100, so 255.
        openHome(new Object[]{"Napa", "10 pcs", 50, 10, 3}, new Object[]{"Seclo", "1 box", 20, 0, 1});
        assertEquals(2, list(R.id.rv_cart).getAdapter().getItemCount());
        assertEquals("170.00", text(R.id.tv_cartItem_total));
        assertEquals("15.00", text(R.id.tv_cartItem_discount));
        assertEquals("255.00", text(R.id.tv_cartItem_payable));
        assertEquals("100.00", text(R.id.tv_cartItem_charge));

        // Removing the first row leaves 20 total, 0 discount and 20 + 100 = 120 payable. One row
        // is left in the list and the table, and the badge and Count both read 1.
        list(R.id.rv_cart).getChildAt(0).findViewById(R.id.iv_cart_remove).performClick();
        assertEquals(1, list(R.id.rv_cart).getAdapter().getItemCount());
        assertEquals(1, HomeActivity.appDatabase.itemDao().getAll().size());
        assertEquals("20.00", text(R.id.tv_cartItem_total));
        assertEquals("0.00", text(R.id.tv_cartItem_discount));
        assertEquals("120.00", text(R.id.tv_cartItem_payable));
        BottomNavigationView navigation = home.findViewById(R.id.btm_nav_home);
        assertEquals(1, navigation.getBadge(R.id.menu_cart).getNumber());
        assertEquals(1, home.getSharedPreferences("Login", Context.MODE_PRIVATE).getInt("Count", -1));
    }

    /** After a removal, the order holds what is left. */
    @Test
    public void orderIsPlacedAndCartCleared() {
        // With the first row removed, the order carries only 20 * 2 = 40 as payable and keeps the
        // charge of 100 apart.
        openHome(new Object[]{"Napa", "10 pcs", 50, 10, 3}, new Object[]{"Seclo", "1 box", 20, 0, 2});
        list(R.id.rv_cart).getChildAt(0).findViewById(R.id.iv_cart_remove).performClick();
        home.findViewById(R.id.btn_orderSubmit).performClick();
        Dialog addressBox = ShadowDialog.getLatestDialog();
        EditText address = addressBox.findViewById(R.id.et_delivery_address);
        // Confirming with an empty address sets an error on the field and keeps the dialog open.
        addressBox.findViewById(R.id.btn_comment).performClick();
        assertEquals("ডেলিভারি ঠিকানা লিখুন", address.getError());
        address.setText("Mirpur, Dhaka");
        ((EditText) addressBox.findViewById(R.id.et_delivery_instruction)).setText("Call first");
        addressBox.findViewById(R.id.btn_comment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        DataSnapshot orders = read("ORDER");
        // The cleared database holds only this order, so the first child is it.
        ORDER order = orders.getChildren().iterator().next().getValue(ORDER.class);
        assertEquals(HomeActivity.uid, order.getId());
        assertEquals("Seclo (1 box * 2), ", order.getMd());
        assertEquals("Mirpur, Dhaka", order.getAd());
        assertEquals(40.0, order.getPy(), 0.001);
        assertEquals(100.0, order.getCh(), 0.001);
        assertFalse(order.isPk() || order.isWy() || order.isDn());
        // The ky field equals the key the order is stored under.
        assertEquals(order.getKy(), read("ORDER/" + order.getKy()).getValue(ORDER.class).getKy());

        // The local cart is emptied and the activity keeps running, since back from the cart opens
        // history.
        assertTrue(HomeActivity.appDatabase.itemDao().getAll().isEmpty());
        assertFalse(home.isFinishing());
        // the history tab, opened by back from the cart, shows its own progress dialog after the thanks
        AlertDialog thanks = (AlertDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertTrue(thanks.isShowing());
        assertTrue(((TextView) thanks.findViewById(android.R.id.message)).getText().toString().startsWith("আপনার অর্ডারটি গ্রহণ করা হয়েছে"));
        assertEquals(R.id.menu_history, ((BottomNavigationView) home.findViewById(R.id.btm_nav_home)).getSelectedItemId());
        BadgeDrawable badge = ((BottomNavigationView) home.findViewById(R.id.btm_nav_home)).getBadge(R.id.menu_cart);
        assertFalse(badge.isVisible());
        // Count drops to 0 and the badge hides, the same bookkeeping as a single removal.
        assertEquals(0, home.getSharedPreferences("Login", Context.MODE_PRIVATE).getInt("Count", -1));
    }

    @Test
    public void emptyCartOrNoNetworkPlacesNoOrder() {
        openHome();
        home.findViewById(R.id.btn_orderSubmit).performClick();
        // An empty cart stops the submit at a toast.
        assertEquals("অনুগ্রহ করে পণ্য সংযোজন করুন", ShadowToast.getTextOfLatestToast());

        // A second openHome builds a new activity and a new database instance in the static field.
        openHome(new Object[]{"Napa", "10 pcs", 50, 10, 1});
        shadowOf(home.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.findViewById(R.id.btn_orderSubmit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ইন্টারনেট সংযোগ নেই"));
        // No order path exists, so nothing was written.
        assertFalse(read("ORDER").exists());
    }

    /** Only this user's delivered orders. */
    @Test
    public void historyListsOwnDeliveredOrders() {
        openHome();
        ((BottomNavigationView) home.findViewById(R.id.btm_nav_home)).setSelectedItemId(R.id.menu_history);
        // the screen turns before the result arrives; the first read then finds its screen gone
        shadowOf(home.getMainLooper()).runOneTask();
        home = controller.recreate().get();
        idle();
        assertEquals("কোন তথ্য পাওয়া যায়নি", ShadowToast.getTextOfLatestToast());

        // Only order a is this user's and has all three flags set; b is not done and c belongs to
        // another uid, so the list shows one row.
        write("ORDER/a", new ORDER(HomeActivity.uid, "Rahim", "+8801712345678", "Napa (10 pcs), ", "Dhaka", "", "a", "01-Jan-2026 10:00 AM", 145, 100, true, true, true));
        write("ORDER/b", new ORDER(HomeActivity.uid, "Rahim", "+8801712345678", "Seclo (1 box), ", "Dhaka", "", "b", "02-Jan-2026 10:00 AM", 20, 100, true, false, false));
        write("ORDER/c", new ORDER("other", "Karim", "+8801799999999", "Ace (1 pc), ", "Khulna", "", "c", "03-Jan-2026 10:00 AM", 5, 100, true, true, true));
        home.onBackPressed();
        ((BottomNavigationView) home.findViewById(R.id.btm_nav_home)).setSelectedItemId(R.id.menu_history);
        idle();
        RecyclerView history = list(R.id.rv_history);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("Napa (10 pcs), ", ((TextView) history.getChildAt(0).findViewById(R.id.tv_order_medicine)).getText().toString());
    }
}
