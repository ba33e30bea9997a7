/*
 * Shows a list of contact entries built from two parallel string-array resources. onCreate
 * attaches a ContactAdapter, fills listData through initData and hands the list to the adapter
 * before the first layout pass. Each row displays a title and a message, and tapping row 1 or 2
 * dials the message text as a phone number.
 */
package com.talletia.smarthome.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;

import java.util.ArrayList;
import java.util.List;

public class ContactUsActivity extends BaseHomeActivity {

    /**
     * Row positions, not ids, pick the click action, so these indexes must match the order of
     * entries in the contact arrays.
     */
    private static final int INDEX_QQ = 0;
    private static final int INDEX_CALL1 = 1;
    private static final int INDEX_CALL2 = 2;
    RecyclerView recyclerView;
    ContactAdapter contactAdapter;
    List<ContactAdapter.ContactInfo> listData = new ArrayList<>();

    private void initData() {
        // Titles and messages pair by index; msg must be at least as long as titles or the loop
        // throws ArrayIndexOutOfBoundsException, and extra messages are ignored.
        String[] titles = getResources().getStringArray(R.array.contact_info_title);
        String[] msg = getResources().getStringArray(R.array.contact_info_msg);

        for (int i = 0; i < titles.length; i++) {
            // Appends to listData, so a second call would duplicate every row.
            ContactAdapter.ContactInfo info = new ContactAdapter.ContactInfo(titles[i], msg[i]);
            listData.add(info);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_html);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        initActionBar(getSupportActionBar(), R.string.contact_us);

        recyclerView = findViewById(R.id.contact_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contactAdapter = new ContactAdapter(ContactUsActivity.this);
        recyclerView.setAdapter(contactAdapter);

        initData();
        // setData must come before the RecyclerView measures, because getItemCount dereferences
        // contacts and would throw while it is null; doing it inside onCreate is early enough,
        // since layout runs after onCreate returns.
        contactAdapter.setData(listData);
        contactAdapter.notifyDataSetChanged();
    }

    public void onDestroy() {
        super.onDestroy();
        ZLog.d("ContactUsActivity", "onDestroy");
    }

    public static class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;

        public List<ContactInfo> contacts;

        public ContactAdapter(Context context) {
            this.context = context;
        }

        public final void clearItems() {

        }

        public static void clearAdapter(ContactAdapter adapter) {
            adapter.clearItems();
        }

        public static class ContactInfo {
            public String title;
            public String message;
            public ContactInfo(String title, String message) {
                this.title = title;
                this.message = message;
            }
        }

        /**
         * Stores the caller's list itself, not a copy, so later edits to it appear after the next
         * notify call.
         */
        public void setData(List<ContactInfo> contacts) {
            this.contacts = contacts;
        }

        @Override public int getItemCount() {
            return contacts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.bind(position, contacts.get(position));
        }

        @NonNull @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the item root's layout_ attributes, so rows take
            // RecyclerView's default layout params.
            View itemView = LayoutInflater.from(context).inflate(R.layout.contact_us_item, null);
            return new MyViewHolder(itemView);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public TextView message;

            public MyViewHolder(View itemView) {
                super(itemView);
                // The item layout must use the platform ids text1 and text2, or these fields stay
                // null and bind throws.
                title = itemView.findViewById(android.R.id.text1);
                message = itemView.findViewById(android.R.id.text2);
            }

            public void bind(int pos, ContactInfo contactInfo) {
                title.setText(contactInfo.title);
                message.setText(contactInfo.message);
                // A new listener is set on each bind, capturing this row's position and data, so
                // recycled views act for the row they now show.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ZLog.d("ContactUsActivity ", "onClick:" + pos);
                        switch (pos) {
                            case INDEX_QQ:
                                clearAdapter(ContactAdapter.this);
                                break;
                            case INDEX_CALL1:
                            case INDEX_CALL2:
                                // The row's message text is passed as the phone number; positions
                                // above 2 match no case and do nothing.
                                Utils.callPhone(context, contactInfo.message);
                                break;
                        }
                    }
                });
            }
        }
    }
}
