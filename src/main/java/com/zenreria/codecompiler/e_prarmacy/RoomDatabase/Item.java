/*
 * Room entity for one cart row. Room maps the public fields to columns of the same names, and the
 * getters feed the cart adapter.
 */
package com.zenreria.codecompiler.e_prarmacy.RoomDatabase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A cart row in the local database: price per unit, discount in percent of it, and the amount of
 * units ordered.
 */
@Entity
public class Item {
    /**
     * Rows inserted without an id get the next one from SQLite.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String itemName;
    public String quantity;
    public double price;
    public double discount;
    public int amount;

    public String getItemName() {
        return itemName;
    }

    public String getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public int getAmount() {
        return amount;
    }
}
