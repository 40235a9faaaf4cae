/*
 * Shows the cart held in the local Room database, totals its bill, and turns it into an order in
 * Firebase. onViewCreated reads the user's name, UID and mobile from the "Login" preferences,
 * loads the items, hands them with the bill views and the cart badge to CartAdapter, and computes
 * the totals. The submit button leads through addAddress, which stores address and instruction in
 * fields, to a confirmation dialog and then to submitOrder, which reads those fields together with
 * payable and charge. On a successful write the local tables and the stored cart count are
 * cleared; on failure the cart stays as it is.
 */
package com.zenreria.codecompiler.e_prarmacy.Home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zenreria.codecompiler.e_prarmacy.Adapter.CartAdapter;
import com.zenreria.codecompiler.e_prarmacy.Global_Method.Network;
import com.zenreria.codecompiler.e_prarmacy.Global_Method.Progress;
import com.zenreria.codecompiler.e_prarmacy.Model_Class.ORDER;
import com.zenreria.codecompiler.e_prarmacy.R;
import com.zenreria.codecompiler.e_prarmacy.RoomDatabase.Item;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CartFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CartFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys: newInstance writes both params under these, and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    //<<<<<---------------------------Bill Variable----------------------------->>>>>>>>>>
    double total = 0;
    /**
     * Bill values are recomputed in onViewCreated; payable excludes the delivery charge,
     * payableWithCharge includes it, and only payable and charge go into the order.
     */
    double discount = 0;
    public double payable = 0;
    /**
     * Fixed delivery charge, added to payable for display and stored beside it in the order.
     */
    public double charge = 100;
    double payableWithCharge = 0;
    //<<<<<---------------------------Recycler Variable----------------------------->>>>>>>>>
    RecyclerView recyclerView;
    CartAdapter cartAdapter;
    /**
     * Cart items read once from Room in onViewCreated; the same list object is given to
     * CartAdapter, checked for size by the submit button and turned into text by submitOrder.
     */
    List<Item> list;

    TextView tvTotal, tvDiscount, tvPayable, tvCharge;

    BottomNavigationView bottomNavigationView;
    BadgeDrawable badge;
    //<<<<<---------------------------Dialog Variable----------------------------->>>>>
    String address, instruction;
    /**
     * Filled in at different times: name, uid and number in onViewCreated, address and instruction
     * when the address form is submitted, date and key in submitOrder, so all are set before the
     * ORDER is built.
     */
    String date, key, uid, name, number;
    Progress progress;

    public CartFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CartFragment.
     */
    public static CartFragment newInstance(String param1, String param2) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The three user values come from the "Login" preferences and are null if never saved;
        // they are copied into the order as they are.
        name =  getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("Name",null);
        uid =  getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("UID",null);
        number =  getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("Mobile",null);

        //<<<<<---------------------------Bill Layout Initialize----------------------------->>>>>>>>>
        tvTotal = view.findViewById(R.id.tv_cartItem_total);
        tvDiscount = view.findViewById(R.id.tv_cartItem_discount);
        tvPayable = view.findViewById(R.id.tv_cartItem_payable);
        tvCharge = view.findViewById(R.id.tv_cartItem_charge);
        //<<<<<---------------------------Initialize Variable----------------------------->>>>>>>>>
        progress = new Progress(getActivity());
        // The badge sits on the activity's bottom navigation, not in this fragment's layout, so it
        // is found through getActivity(); getOrCreateBadge returns the cart item's existing badge
        // if there is one.
        bottomNavigationView = getActivity().findViewById(R.id.btm_nav_home);
        badge = bottomNavigationView.getOrCreateBadge(R.id.menu_cart);

        //<<<<<---------------------------Setup Cart Recycler View----------------------------->>>>>>>>>
        recyclerView = view.findViewById(R.id.rv_cart);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Reads every cart row synchronously from the Room DAO kept on HomeActivity.
        list = HomeActivity.appDatabase.itemDao().getAll();
        // Besides the list, the adapter is given the total, discount and payable views, the badge
        // and this fragment; tvCharge is not passed.
        cartAdapter = new CartAdapter(getActivity(), list, tvTotal, tvDiscount, tvPayable, badge, CartFragment.this);
        recyclerView.setAdapter(cartAdapter);

        //<<<<<---------------------------Set Cart Bill----------------------------->>>>>>>>>
        total = 0;
        discount = 0;
        payable = 0;
        for (Item item : list) {
            total = total + ((item.getPrice()) * (item.getAmount()));
            discount = discount + ((item.getPrice() * item.getDiscount() / 100) * (item.getAmount()));
        }
        // With an empty cart the sums stay zero and the four bill views keep whatever text the
        // layout gives them.
        if (list.size() > 0) {
            payable = total - discount;
            payableWithCharge = payable + charge;
            tvTotal.setText(String.format("%.2f", total));
            tvDiscount.setText(String.format("%.2f", discount));
            // The payable view shows the amount including the charge, while the payable field
            // keeps it without the charge.
            tvPayable.setText(String.format("%.2f", payableWithCharge));
            tvCharge.setText(String.format("%.2f", charge));
        }
        //<<<<<---------------------------Order Submit Button----------------------------->>>>>>>>>
        view.findViewById(R.id.btn_orderSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty cart only shows a toast; otherwise the network is checked before the
                // address form opens.
                if(list.size()==0){
                    Toast.makeText(getActivity(), "অনুগ্রহ করে পণ্য সংযোজন করুন", Toast.LENGTH_SHORT).show();

                }else {
                    if (Network.isNetworkAvailable(getActivity())) {
                        addAddress();

                    } else {
                        Network.networkNotPresent(getActivity());
                    }
                }
            }
        });
    }

    //<<<<<---------------------------Order Address Method----------------------------->>>>>>>>>
    private void addAddress() {

        // Dialog with no title and a transparent window background, so only the address_box
        // layout's own background shows; it is not cancelable, so only its two buttons close it.
        final Dialog dialog_confirm = new Dialog(getActivity());
        dialog_confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_confirm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_confirm.setCancelable(false);
        dialog_confirm.setContentView(R.layout.address_box);

        Button btn_submit = dialog_confirm.findViewById(R.id.btn_comment);
        Button btn_later = dialog_confirm.findViewById(R.id.btn_later);
        final EditText et_address = dialog_confirm.findViewById(R.id.et_delivery_address);
        final EditText et_comment = dialog_confirm.findViewById(R.id.et_delivery_instruction);


        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog_confirm.dismiss();
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears an earlier error before the field is checked again.
                et_address.setError(null);

                // Both texts go into fields that submitOrder reads later; only the address must be
                // non-empty, and the instruction may be blank.
                address = et_address.getText().toString();
                instruction = et_comment.getText().toString();

                // An empty address shows an error on the field and leaves the dialog open.
                if (address.isEmpty()) {
                    et_address.setError("ডেলিভারি ঠিকানা লিখুন");

                } else {
                    // The network is checked again because time may have passed since the submit
                    // button was pressed; without a connection the form closes and the network
                    // message is shown.
                    if (Network.isNetworkAvailable(getActivity())) {

                        dialog_confirm.dismiss();
                        // A second, non-cancelable dialog asks for confirmation; only its positive
                        // button goes on to submitOrder, and the neutral one just closes it,
                        // leaving the cart untouched.
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setCancelable(false);

                        alertDialog.setTitle("আপনি কি নিশ্চিত?");
                        alertDialog.setMessage("অর্ডার নিশ্চিত করার পর তা বাতিল করার সুযোগ নেই। বিশেষ প্রয়োজনে হেল্প লাইনে যোগাযোগ করতে পারেন।");
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "নিশ্চিত করুন",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {
                                        // The whole submit runs in submitOrder. The progress
                                        // dialog is closed by its success or failure callback.
                                        alertDialog.dismiss();
                                        submitOrder(list);
                                        progress.show();

                                    }
                                });

                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "এখন নয়",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                });

                        alertDialog.show();




                    } else {
                        dialog_confirm.dismiss();
                        Network.networkNotPresent(getActivity());
                    }
                }
            }

        });


        dialog_confirm.show();





    }

    /**
     * Asks the adapter to redraw from the shared list; it neither re-reads Room nor recomputes the
     * bill.
     */
    public void loadData() {
        cartAdapter.notifyDataSetChanged();
    }

    //<<<<<---------------------------Submit Order And Clear Cart----------------------------->>>>>>>>>
    private void submitOrder(List<Item> list) {
        //<<<<<---------------------------Order Date Getting----------------------------->>>>>>>>>
        Calendar calendar = Calendar.getInstance();
        // Formats the current time with the default locale; the string is stored in the order as
        // it is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm a");
        date = simpleDateFormat.format(calendar.getTime());

        //<<<<<---------------------------Order Item Detail Getting----------------------------->>>>>>>>>
        String detail = "";
        // Builds the order's item text. An item named A with quantity 10 and amount 1 adds "A
        // (10), "; with amount 3 it adds "A (10 * 3), ". Every entry ends with a comma and space,
        // the last one included.
        for (Item item : list) {
            if(item.getAmount()==1){
                detail = detail + item.getItemName() + " (" + item.getQuantity() + "), ";

            }else {
                detail = detail + item.getItemName() + " (" + item.getQuantity() + " * " + item.getAmount() + "), ";

            }
        }

        //<<<<<---------------------------Order Add To Online Database----------------------------->>>>>>>>>
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();

        // push() creates a new unique child key; the same key names the node written below and is
        // stored inside the order.
        key = databaseReference.child("ORDER").push().getKey();

        // payable here is the amount without the delivery charge, which is stored separately; the
        // three boolean flags all start false.
        ORDER order = new ORDER(uid, name, number, detail, address, instruction, key, date, payable, charge, false, false, false);

        databaseReference.child("ORDER").child(key).setValue(order)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {

                        // Runs only after the server accepts the write: clears all local Room
                        // tables, leaves the cart screen, and resets both the badge and the
                        // "Count" preference to zero so they agree with the empty cart.
                        HomeActivity.appDatabase.clearAllTables();
                        getActivity().onBackPressed();
                        badge.setVisible(false);
                        SharedPreferences preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("Count", 0);
                        badge.setNumber(0);
                        editor.apply();
                        confirmMessage();
                        progress.dismiss();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The cart is kept, so the order can be sent again.
                        progress.dismiss();
                        Toast.makeText(getActivity(), "সাময়িক সমস্যার জন্য দুঃখিত, একটু পরে আবার চেষ্টা করুন|", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    //<<<<<---------------------------Confirm Message----------------------------->>>>>>>>>
    private void confirmMessage() {
        // Final notice after a successful order; its only button just closes it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("ধন্যবাদ");
        alertDialog.setMessage("আপনার অর্ডারটি গ্রহণ করা হয়েছে। অনুগ্রহ করে অপেক্ষা করুন। বিশেষ প্রয়োজনে হেল্প লাইনে যোগাযোগ করতে পারেন।");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "ফিরে চলুন",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {

                        alertDialog.dismiss();

                    }
                });
        alertDialog.show();
    }


}
