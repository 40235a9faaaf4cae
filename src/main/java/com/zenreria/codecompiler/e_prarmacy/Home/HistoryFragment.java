/*
 * Lists the current user's orders from the Firebase ORDER node, keeping only those whose isDn()
 * returns true. onViewCreated builds an empty list, an Order_Adapter over it with 1 as the third
 * argument, and a progress dialog, then calls loadData. loadData reads once the orders whose "id"
 * child equals HomeActivity.uid. It appends each kept order to the shared list and notifies the
 * adapter, and it closes the progress dialog on every outcome, with a toast when nothing is found.
 */
package com.zenreria.codecompiler.e_prarmacy.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenreria.codecompiler.e_prarmacy.Adapter.Order_Adapter;
import com.zenreria.codecompiler.e_prarmacy.Global_Method.Progress;
import com.zenreria.codecompiler.e_prarmacy.Model_Class.ORDER;
import com.zenreria.codecompiler.e_prarmacy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HistoryFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys: newInstance writes both params and onCreate reads them back.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Number of orders added in the current load; it rises together with each list.add, so after
     * the loop it equals the list size.
     */
    long count = 0;

    public HistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HistoryFragment.
     */
    public static HistoryFragment newInstance(String param1, String param2) {
        HistoryFragment fragment = new HistoryFragment();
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
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is filled later by loadData's callback; the adapter holds the same object, so
        // notifying it is enough to show new rows.
        ArrayList<ORDER> list = new ArrayList<>();
        RecyclerView recyclerView = view.findViewById(R.id.rv_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Order_Adapter order_adapter = new Order_Adapter(getActivity(), list, 1);
        recyclerView.setAdapter(order_adapter);
        Progress progress = new Progress(getActivity());
        // Shown before the query; each branch of the listener dismisses it.
        progress.show();

        // The fragment may outlive its view, so the count starts again with the new list.
        count = 0;
        loadData(list, order_adapter, progress);


    }

    private void loadData(List<ORDER> list, Order_Adapter order_adapter, Progress progress) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();

        // A single read, not a live listener, so later order changes appear only when the view is
        // built again; orderByChild with equalTo returns only children whose "id" value equals the
        // user's UID.
        databaseReference.child("ORDER").orderByChild("id").equalTo(HomeActivity.uid).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The screen was left before the result came: nothing is left to show it on.
                        if (getActivity() == null) return;
                        // exists() is false when no order matches the UID; that case shows a toast
                        // and closes the progress dialog.
                        if (snapshot.exists()) {

                            for (DataSnapshot dataSnapshot : snapshot.getChildren()) {

                                // Each child is mapped onto ORDER by Firebase's class mapping;
                                // only orders for which isDn() is true are kept.
                                ORDER order = dataSnapshot.getValue(ORDER.class);


                                if (order.isDn()) {
                                    count++;
                                    list.add(order);
                                    order_adapter.notifyDataSetChanged();
                                }

                            }

                            // Since count rises with each added order, it matches the list size
                            // here and the dialog closes; if every matching order was filtered
                            // out, the list is empty and the no-data toast is shown.
                            if (count == list.size()) {
                                progress.dismiss();
                                if (list.size() == 0) {
                                    Toast.makeText(getActivity(), "কোন তথ্য পাওয়া যায়নি", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            Toast.makeText(getActivity(), "কোন তথ্য পাওয়া যায়নি", Toast.LENGTH_SHORT).show();
                            progress.dismiss();
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        if (getActivity() == null) return;
                        // The error is turned into text by string concatenation and shown in a
                        // long toast.
                        Toast.makeText(getActivity(), error + "", Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }
                }


        );

    }
}
