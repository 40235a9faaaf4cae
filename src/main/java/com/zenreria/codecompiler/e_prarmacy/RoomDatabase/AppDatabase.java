/*
 * Room database holding only the Item table, at schema version 1; HomeActivity opens it under the
 * name cart.
 */
package com.zenreria.codecompiler.e_prarmacy.RoomDatabase;

import androidx.room.Database;

@Database(entities = {Item.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends androidx.room.RoomDatabase {
    public abstract ItemDao itemDao();
}
