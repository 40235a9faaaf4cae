/*
 * Fills the admin screen's two lists, orders and products, from the Firebase paths ORDER and
 * PRODUCTS. Each list instance is handed both to its adapter and to loadList, so rows the read
 * adds show up once the adapter is notified. The read happens once per creation, so changes
 * written later appear only when the screen is created again.
 */
package com.zenreria.codecompiler.e_prarmacy.Admin;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenreria.codecompiler.e_prarmacy.Adapter.Order_Adapter;
import com.zenreria.codecompiler.e_prarmacy.Adapter.ProductEditAdapter;
import com.zenreria.codecompiler.e_prarmacy.Model_Class.ORDER;
import com.zenreria.codecompiler.e_prarmacy.Model_Class.PRODUCT;
import com.zenreria.codecompiler.e_prarmacy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The admin's screen: every order with its status boxes, and every product with its price panel.
 */
public class Admin_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        List<ORDER> orders = new ArrayList<>();
        loadList(R.id.rv_admin_order, "ORDER", ORDER.class, orders, new Order_Adapter(this, orders, 2));
        List<PRODUCT> products = new ArrayList<>();
        loadList(R.id.rv_admin_product, "PRODUCTS", PRODUCT.class, products, new ProductEditAdapter(this, products, null));
    }

    /** Shows the adapter in the given list and fills it once from the children of path. */
    private <T> void loadList(int recyclerId, String path, final Class<T> type, final List<T> list,
                              final RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findViewById(recyclerId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before any data arrives, so the list starts empty and fills on
        // the callback.
        recyclerView.setAdapter(adapter);

        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Children come back ordered by key, and each is mapped onto type through its
                // no-argument constructor and setters. Rows are only appended, which is enough
                // because a single-value listener fires once.
                for (DataSnapshot child : snapshot.getChildren()) {
                    list.add(child.getValue(type));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled read, such as one refused by database rules, only shows the error
                // text, and the list stays empty.
                Toast.makeText(Admin_Activity.this, error + "", Toast.LENGTH_LONG).show();
            }
        });
    }
}
