/*
 * Shows a collapsible question and answer list. onCreateView fills two string-id arrays, then sets
 * up a RecyclerView whose inner adapter reads those arrays from the fragment. Tapping a row
 * toggles its answer and swaps the chevron. initData must run before the list lays out, because
 * the item count and binding both read the arrays.
 */
package com.talletia.homerouter.topo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;

public class TopoMessageFragment extends Fragment {
    private RecyclerView messageList;
    /**
     * Parallel arrays paired by index; position 2, for example, binds question_3 with answer_3.
     * The count comes from itemQuestion, so itemAnswer must be at least as long.
     */
    private int[] itemQuestion, itemAnswer;
    private MessageAdapter messageAdapter;

    private void initData(){
        itemQuestion = new int[]{R.string.hrouter_string_topo_question_1, R.string.hrouter_string_topo_question_2,
        R.string.hrouter_string_topo_question_3};
        itemAnswer = new int[]{R.string.hrouter_string_topo_answer_1,R.string.hrouter_string_topo_answer_2,
        R.string.hrouter_string_topo_answer_3
        };
    }

    private void initView(){
        // The adapter survives a view rebuild while the fragment lives, so it is reused. The new
        // RecyclerView still gets a fresh layout manager, since one manager can serve only one
        // RecyclerView.
        if(messageAdapter == null){
            messageAdapter = new MessageAdapter();
        }
        messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageList.setAdapter(messageAdapter);
        // Keeps the list out of nested scrolling with any scrolling parent.
        messageList.setNestedScrollingEnabled(false);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hrouter_fragment_topo_message, container, false);
        messageList = view.findViewById(R.id.message_list);
        // Runs before initView so the arrays are set before the adapter reports a count; otherwise
        // itemQuestion.length would throw.
        initData();
        initView();
        return view;
    }

    public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull TopoMessageFragment.MessageAdapter.MessageViewHolder holder, int position) {
            // setText gets a string resource id here, not a literal.
            holder.questionText.setText(itemQuestion[position]);
            holder.answerText.setText(itemAnswer[position]);
            // tapping the row expands or collapses the answer
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only VISIBLE counts as open, so GONE and INVISIBLE both expand on a tap.
                    // Collapsing uses GONE, so the row shrinks back.
                    if(holder.answerText.getVisibility() == View.VISIBLE){
                        holder.openButton.setImageResource(R.drawable.chevron_right);
                        holder.answerText.setVisibility(View.GONE);
                    }
                    else{
                        holder.openButton.setImageResource(R.drawable.chevron_down);
                        holder.answerText.setVisibility(View.VISIBLE);
                    }

                }
            });
        }

        @NonNull
        @Override
        public TopoMessageFragment.MessageAdapter.MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives correct layout params and
            // leaves adding the view to the RecyclerView.
            return new MessageViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_item_message_list_adapter,
                    parent, false));
        }

        @Override
        public int getItemCount() {
            // The count is the question array's length only, so it is three with the current data.
            return itemQuestion.length;
        }

        public class MessageViewHolder extends RecyclerView.ViewHolder {
            public TextView questionText, answerText;
            public ImageView openButton;
            public RelativeLayout itemLayout;

            /**
             * Looks up the four views once per holder, so binding a reused holder does no further
             * lookups.
             */
            public MessageViewHolder(@NonNull View itemView) {
                super(itemView);
                questionText = itemView.findViewById(R.id.message_question);
                openButton = itemView.findViewById(R.id.message_open_button);
                itemLayout = itemView.findViewById(R.id.rl_message);
                answerText = itemView.findViewById(R.id.message_answer);
            }
        }
    }
}
