/*
 * Reads every cart row and deletes one by its primary key; both run on the calling thread.
 */
package com.zenreria.codecompiler.e_prarmacy.RoomDatabase;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ItemDao {

    @Query("SELECT * FROM Item")
    List<Item> getAll();

    @Delete
    void delete(Item item);
}
