/*
 * Shows each cart row's name, quantity, unit price and amount, and handles the remove icon. A
 * removal deletes the row from the Room table through HomeActivity.appDatabase and drops it from
 * the list the adapter shares with its owner. It then recomputes the bill from the rows left and
 * writes it to the three text views and to the fragment's payable. The badge, the stored Count in
 * the Login preferences and the fragment's loadData follow, in that order.
 */
package com.zenreria.codecompiler.e_prarmacy.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.badge.BadgeDrawable;
import com.zenreria.codecompiler.e_prarmacy.Home.CartFragment;
import com.zenreria.codecompiler.e_prarmacy.Home.HomeActivity;
import com.zenreria.codecompiler.e_prarmacy.R;
import com.zenreria.codecompiler.e_prarmacy.RoomDatabase.Item;

import java.util.List;

/**
 * Binds the cart rows. Removing a row deletes it from the local database and the shared list and
 * updates the bill, the cart badge and the stored "Count".
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.Holder> {

    Activity activity;
    /**
     * This is the same list instance the caller holds, so removals here change it for the caller
     * too, and getItemCount reads it.
     */
    List<Item> list;
    TextView tvTotal, tvDiscount, tvPayable;
    BadgeDrawable badge;
    CartFragment fragment;

    public CartAdapter(Activity activity, List<Item> list, TextView tvTotal, TextView tvDiscount,
                       TextView tvPayable, BadgeDrawable badge, CartFragment fragment) {
        this.activity = activity;
        this.list = list;
        this.tvTotal = tvTotal;
        this.tvDiscount = tvDiscount;
        this.tvPayable = tvPayable;
        this.badge = badge;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.cart_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Item item = list.get(position);
        holder.tvName.setText(item.getItemName());
        // quantity is a String, so this is the text overload of setText and not a resource lookup.
        holder.tvQuantity.setText(item.getQuantity());
        // Shows two decimals, e.g. a price of 50 shows as 50.00.
        holder.tvPrice.setText(String.format("%.2f", item.getPrice()));
        holder.tvAmount.setText("x " + item.getAmount());

        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Room's delete matches the row by its primary key id, and list.remove drops this
                // exact instance, so both stores lose the same row.
                HomeActivity.appDatabase.itemDao().delete(item);
                list.remove(item);

                double total = 0, discount = 0;
                for (Item left : list) {
                    total = total + left.getPrice() * left.getAmount();
                    // Discount is a percent of the unit price, applied per unit: price 50,
                    // discount 10 and amount 3 give 50 * 10 / 100 * 3 = 15.
                    discount = discount + left.getPrice() * left.getDiscount() / 100 * left.getAmount();
                }
                // The fragment submits its payable with the order, so it must follow the rows left.
                fragment.payable = total - discount;
                tvTotal.setText(String.format("%.2f", total));
                tvDiscount.setText(String.format("%.2f", discount));
                // The shown payable adds the fragment's delivery charge: with only a 20 row left
                // and a charge of 100 it reads 120.00.
                tvPayable.setText(String.format("%.2f", fragment.payable + fragment.charge));

                badge.setNumber(list.size());
                // An empty cart hides the badge instead of showing zero.
                badge.setVisible(list.size() > 0);
                activity.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putInt("Count", list.size()).apply();
                fragment.loadData();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvQuantity;
        TextView tvPrice;
        TextView tvAmount;
        ImageView ivRemove;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_cart_name);
            tvQuantity = itemView.findViewById(R.id.tv_cart_quantity);
            tvPrice = itemView.findViewById(R.id.tv_cart_price);
            tvAmount = itemView.findViewById(R.id.tv_cart_amount);
            ivRemove = itemView.findViewById(R.id.iv_cart_remove);
        }
    }
}
