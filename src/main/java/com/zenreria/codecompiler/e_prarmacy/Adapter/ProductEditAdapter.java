/*
 * Lists PRODUCT items with their name and price and lets each one be repriced. Tapping a row opens
 * its edit panel. Update reads the new price and discount, writes pr and ds under PRODUCTS/<key>,
 * stores the values in the list item, refreshes the shown price and closes the panel. Because the
 * view type is the position, rows never share a holder.
 */
package com.zenreria.codecompiler.e_prarmacy.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.zenreria.codecompiler.e_prarmacy.Model_Class.PRODUCT;
import com.zenreria.codecompiler.e_prarmacy.R;

import java.util.List;

public class ProductEditAdapter extends RecyclerView.Adapter<ProductEditAdapter.Holder> {

    List<PRODUCT> list;
    Activity activity;
    String category;

    public ProductEditAdapter(Activity activity, List<PRODUCT> list, String category){
        this.activity=activity;
        this.list=list;
        this.category=category;

    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.product_edit_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        holder.tvName.setText("আইটেমঃ " + list.get(position).getFn());
        // Shows the price stored on the list item, which an update replaces.
        holder.tvPrice.setText("মূল্যঃ " + list.get(position).getPr());



        // The panel is opened only here. It is closed only after an update that succeeds, so a
        // failed parse leaves it open.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.layout.setVisibility(View.VISIBLE);
            }
        });

        holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both are set in the try block, or the method returns, so neither is read before
                // it is assigned.
                double newprice,newdiscount;

                // An empty field keeps the current value from the list item. Text that is not a
                // number gets a toast, and nothing is written.
                try {
                    // For example, "12.5" gives 12.5, while "abc" throws NumberFormatException and
                    // lands in the catch below. Input that is only spaces is not empty here, and
                    // it also fails to parse.
                    if (!holder.etPrice.getText().toString().isEmpty()){
                        newprice=Double.parseDouble(holder.etPrice.getText().toString());
                    }else newprice=list.get(position).getPr();

                    if (!holder.etDiscount.getText().toString().isEmpty()){
                        newdiscount=Double.parseDouble(holder.etDiscount.getText().toString());
                    }else newdiscount=list.get(position).getDs();
                } catch (NumberFormatException e) {
                    Toast.makeText(activity, "অনুগ্রহ করে সঠিক সংখ্যা লিখুন", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The price and the discount go out as two separate setValue writes, not as one
                // combined update.
                FirebaseDatabase.getInstance().getReference().child("PRODUCTS").child(list.get(position)
                        .getKy()).child("pr").setValue(newprice);

                FirebaseDatabase.getInstance().getReference().child("PRODUCTS").child(list.get(position)
                        .getKy()).child("ds").setValue(newdiscount);

                // The list item takes the new values too, so a rebind or a later empty field keeps them.
                list.get(position).setPr(newprice);
                list.get(position).setDs(newdiscount);
                // newprice is a double, so an entry of 50 shows as "মূল্যঃ 50.0".
                holder.tvPrice.setText("মূল্যঃ " + newprice);
                // The edit fields keep the typed text after the panel closes.
                holder.layout.setVisibility(View.GONE);

            }
        });
    }


    // a distinct view type per position keeps holders from being shared between rows
     @Override
    public int getItemViewType(int position) {
         // For example, a list of three items gets view types 0, 1 and 2, so a holder is created
         // for each new position instead of being reused.
         return position;
    }

    @Override
    public int getItemCount() {
        // Like the order adapter, this uses the caller's list itself, which the update step also
        // changes.
        return list.size();
    }

    /**
     * Holds the row's views. The layout panel holds the price and discount fields and the update
     * button, and parent is the tap target that opens the panel.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPrice;
        EditText etPrice;
        EditText etDiscount;
        Button btnUpdate;
        LinearLayout layout;
        LinearLayout parent;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvName=itemView.findViewById(R.id.tv_edit_name);
            tvPrice=itemView.findViewById(R.id.tv_edit_price);
            etPrice=itemView.findViewById(R.id.et_pro_price);
            etDiscount=itemView.findViewById(R.id.et_pro_disc);
            btnUpdate=itemView.findViewById(R.id.btn_pro_update);
            layout=itemView.findViewById(R.id.lay_product_update);
            parent=itemView.findViewById(R.id.lay_pro_parent);
        }
    }
}
