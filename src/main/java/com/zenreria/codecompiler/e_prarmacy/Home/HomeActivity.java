/*
 * Sets up the customer's screen. It builds the local cart database and reads the signed-in uid
 * into static fields that the cart adapter and the tests read. It then swaps the cart and history
 * fragments into one container as the bottom navigation changes.
 */
package com.zenreria.codecompiler.e_prarmacy.Home;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.room.Room;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenreria.codecompiler.e_prarmacy.R;
import com.zenreria.codecompiler.e_prarmacy.RoomDatabase.AppDatabase;

/**
 * The customer's home: the cart and the order history, switched by the bottom navigation.
 */
public class HomeActivity extends AppCompatActivity {
    public static AppDatabase appDatabase;
    /**
     * This is null when the Login preferences hold no UID.
     */
    public static String uid;

    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The fragments query the cart on the main thread.
        appDatabase = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "cart")
                .allowMainThreadQueries().build();
        uid = getSharedPreferences("Login", MODE_PRIVATE).getString("UID", null);

        bottomNavigationView = findViewById(R.id.btm_nav_home);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Every selection builds a new fragment, so a tab selected again starts from a
                // fresh fragment.
                showFragment(item.getItemId() == R.id.menu_cart ? new CartFragment() : new HistoryFragment());
                return true;
            }
        });
        // After a recreation the fragment manager restores the shown fragment itself, and showing
        // the cart here would replace it with a new cart.
        if (savedInstanceState == null) {
            showFragment(new CartFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment fl_home holds, and commit runs the transaction later
        // on the main thread, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_home, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back from the cart opens the history tab. The switch is committed later, so the cart
        // fragment that pressed back after an order stays attached until it is done.
        if (bottomNavigationView.getSelectedItemId() == R.id.menu_cart) {
            bottomNavigationView.setSelectedItemId(R.id.menu_history);
        } else {
            super.onBackPressed();
        }
    }
}
