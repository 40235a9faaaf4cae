/*
 * Shows ORDER items as order_list rows with the order date, the medicine (an image link or plain
 * text), the customer's name and address, a dial button and three status checkboxes. Each checkbox
 * writes its flag (pk, wy or dn) under ORDER/<key> in the Firebase Realtime Database. The
 * listeners keep the steps in order: a later step cannot be ticked before the earlier ones, and
 * unticking an earlier step unticks and clears every later one. Adapter type 2 makes the
 * checkboxes clickable, shows the status layout and hides the charge text.
 */
package com.zenreria.codecompiler.e_prarmacy.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zenreria.codecompiler.e_prarmacy.Model_Class.ORDER;
import com.zenreria.codecompiler.e_prarmacy.R;

import java.util.List;

public class Order_Adapter extends RecyclerView.Adapter<Order_Adapter.Holder> {


    Context context;
    List<ORDER> list;
    /**
     * Shared by all rows and reassigned inside each listener just before use, so it only ever
     * points at the order last changed.
     */
    DatabaseReference reference;
    /**
     * Only the value 2 changes the row views; any other value leaves them as order_list inflates
     * them.
     */
    int type;


    public Order_Adapter(Context context, List<ORDER> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {

         // Nothing here sets these views back for other types. Since type is fixed for the
         // adapter, every row gets the same treatment.
         if (type==2){
             holder.cbCompleted.setClickable(true);
             holder.cbOnway.setClickable(true);
             holder.cbAccepted.setClickable(true);
             holder.layout.setVisibility(View.VISIBLE);
             holder.tvCharge.setVisibility(View.GONE);
         }

        holder.tvDate.setText("অর্ডারের তারিখঃ "+ list.get(position).getDt());
        // Fixed text that does not depend on the order.
        holder.tvCharge.setText("ডেলিভারি চার্জঃ 60 টাকা");
        // A value containing "http" is loaded with Glide as an image and the text block is hidden.
        // Any other value is shown as plain text, with the text block shown again and the image of
        // a recycled row cleared. getMd() must not be null here, or contains() throws.
        if (list.get(position).getMd().contains("http")) {
            Glide.with(context).load(list.get(position).getMd()).into(holder.ivMedicine);
            holder.lyMedicine.setVisibility(View.GONE);
        }else {
            holder.tvDetails.setText(list.get(position).getMd());
            holder.lyMedicine.setVisibility(View.VISIBLE);
            Glide.with(context).clear(holder.ivMedicine);
        }

        holder.tvName.setText("নামঃ " + list.get(position).getNm());
        holder.tvAddress.setText(list.get(position).getAd());

        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The position is the one captured when the row was bound.
                context.startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + list.get(position).getCl())));

            }
        });

        // drop listeners of a recycled holder so restoring the state does not write to another order
        holder.cbAccepted.setOnCheckedChangeListener(null);
        holder.cbOnway.setOnCheckedChangeListener(null);
        holder.cbCompleted.setOnCheckedChangeListener(null);

        // The listeners are null at this point, so restoring the saved state writes nothing to the
        // database.
        holder.cbAccepted.setChecked(list.get(position).isPk());

        holder.cbOnway.setChecked(list.get(position).isWy());

        holder.cbCompleted.setChecked(list.get(position).isDn());

        holder.cbAccepted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The path is rebuilt on every change from the key of the item bound to this row.
                reference = FirebaseDatabase.getInstance().getReference().child("ORDER")
                        .child(list.get(position).getKy());
                if (buttonView.isChecked()) {
                   // Ticking only writes pk; the later steps stay as they are.
                   reference.child("pk").setValue(true);
                }
                else{
                    // Unticking clears both later steps in the database and on screen. Each
                    // setChecked(false) that changes a box fires that box's listener, but accepted
                    // is already unticked and isChecked is false, so those listeners write nothing
                    // more.
                    reference.child("pk").setValue(false);
                    reference.child("wy").setValue(false);
                    holder.cbOnway.setChecked(false);
                    reference.child("dn").setValue(false);
                    holder.cbCompleted.setChecked(false);

                }
            }
        });

        holder.cbOnway.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reference = FirebaseDatabase.getInstance().getReference().child("ORDER")
                        .child(list.get(position).getKy());
                // On the way can only be set once the order is accepted. Otherwise a tick is
                // reverted and a toast is shown; the untick that unaccepting cascades needs neither.
                if (holder.cbAccepted.isChecked()) {
                    if (buttonView.isChecked()) {
                        reference.child("wy").setValue(true);
                    }
                    else {
                        // Unticking this step also clears done. The cascaded untick of cbCompleted
                        // finds cbOnway unticked and isChecked false, so it writes nothing.
                        reference.child("wy").setValue(false);
                        reference.child("dn").setValue(false);
                        holder.cbCompleted.setChecked(false);
                    }
                }
                else if (isChecked) {
                    // This revert fires the listener again with isChecked false and accepted
                    // unticked, so the second call does nothing.
                    holder.cbOnway.setChecked(false);
                    Toast.makeText(context,"প্রথমে অর্ডারটি গ্রহণ করুন",Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.cbCompleted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reference=FirebaseDatabase.getInstance().getReference().child("ORDER")
                        .child(list.get(position).getKy());
                // Done needs both earlier steps. Otherwise a tick is reverted, a toast is shown
                // and dn is not written; a cascaded untick needs neither.
                if (holder.cbAccepted.isChecked()&&holder.cbOnway.isChecked()){

                   // Once both earlier steps are ticked, dn in the database always follows the box
                   // state.
                   if (buttonView.isChecked()){

                       reference.child("dn").setValue(true);
                   }
                   else {
                       reference.child("dn").setValue(false);
                   }
                }
                else if (isChecked) {
                    // As with on the way, the revert re-enters this listener with isChecked false,
                    // which writes nothing.
                    holder.cbCompleted.setChecked(false);
                    Toast.makeText(context,"প্রথমে অর্ডারটি গ্রহণ করুন এবং ডেলিভারি করুন",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list is the caller's own object, not a copy, so the caller's changes show after the
        // adapter is notified.
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated row, and onBindViewHolder fills them for each
     * order.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView tvDate;
        TextView tvDetails;
        TextView tvCharge;
        TextView tvName;
        TextView tvAddress;
        ImageView ivCall;
        ImageView ivMedicine;
        LinearLayout lyMedicine;
        CheckBox cbAccepted;
        CheckBox cbOnway;
        CheckBox cbCompleted;
        LinearLayout layout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_order_date);
            tvDetails = itemView.findViewById(R.id.tv_order_medicine);
            tvCharge = itemView.findViewById(R.id.tv_order_charge);
            cbAccepted = itemView.findViewById(R.id.ch_order_accept);
            cbOnway = itemView.findViewById(R.id.ch_order_onway);
            cbCompleted = itemView.findViewById(R.id.ch_order_done);
            tvName = itemView.findViewById(R.id.tv_order_name);
            tvAddress = itemView.findViewById(R.id.tv_order_address);
            ivCall = itemView.findViewById(R.id.iv_number);
            ivMedicine=itemView.findViewById(R.id.iv_order_medicine);
            // The status layout, made visible only for adapter type 2.
            layout=itemView.findViewById(R.id.ly_order);
            lyMedicine=itemView.findViewById(R.id.ly_order_medicine);
        }


    }
}
