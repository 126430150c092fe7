/*
 * Lists discussion topics from a JSONArray, one chuppitod_adapter row each, with name, category,
 * topic text, like and comment counts, date and a like icon chosen from the item's Check value.
 * Tapping the topic text opens CommentActivity with the row's fields, after first handing the
 * whole array and the tapped position to Validate. Tapping the like row flips the icon and count
 * on screen at once and starts Service with the discussion id, the stored Username and a type of
 * "1" to like or "0" to unlike. After binding, the icon itself carries the like state: the click
 * handler compares drawables and does not read Check again.
 */
package com.zenmevia.bandhantod.views.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Service;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.views.Activity.CommentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChuppiTodAdapter extends RecyclerView.Adapter<ChuppiTodAdapter.MyViewHolder> {
    int iLanguageID = 0;
    Context context;
    JSONArray json;
    Validate validate;
    /**
     * Stable ids are switched on here and getItemId returns the position, so an item's id is its
     * index in the array.
     */
    public ChuppiTodAdapter(Context context, JSONArray json) {
        this.context = context;
        this.json = json;
        setHasStableIds(true);

    }

    /**
     * validate is set on every holder creation and read later inside the click listeners;
     * RecyclerView creates a holder before binding it, so it is set by the time a listener can
     * run.
     */
    public ChuppiTodAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chuppitod_adapter, parent, false);
        validate=new Validate( context);
        return new ChuppiTodAdapter.MyViewHolder(v);
    }



    public void onBindViewHolder(final ChuppiTodAdapter.MyViewHolder holder, final int position) {
        try{
            // Final so the listeners built below can still read this row's object when they fire.
            final JSONObject discussion = json.getJSONObject(position);
            holder.tv_name.setText(Validate.returnStringValue(discussion.optString("Name")));
            holder.tv_topic.setText(Validate.returnStringValue(discussion.optString("Category")));
            holder.tv_writerdata.setText(Validate.returnStringValue(discussion.optString("Topic")));
            holder.tv_like.setText(Validate.returnStringValue(discussion.optString("NoOfLikes")));
            holder.tv_comment.setText(Validate.returnStringValue(discussion.optString("NoOfComments")));
            holder.tv_date.setText(Validate.returnStringValue(discussion.optString("CreatedOn")));
            // A Check value of 1 shows group2659; any other result shows the like drawable.
            if (Validate.returnIntegerValue(discussion.optString("Check")) == 1) {
                holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.group2659));
            } else {
                holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.like));
            }
            holder.tv_writerdata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, CommentActivity.class);
                    intent.putExtra("Name",discussion.optString("Name"));
                    intent.putExtra("Category",discussion.optString("Category"));
                    intent.putExtra("Topic",discussion.optString("Topic"));
                    intent.putExtra("NoOfLikes",discussion.optString("NoOfLikes"));
                    intent.putExtra("NoOfComments",discussion.optString("NoOfComments"));
                    // The extra key is spelled Createdon while the field read is CreatedOn, so the
                    // receiving screen must look up Createdon.
                    intent.putExtra("Createdon",discussion.optString("CreatedOn"));
                    intent.putExtra("Discussion_UID",discussion.optString("Discussion_UID"));
                    // The full array under topic and this position under pos go to Validate before
                    // startActivity, so they are stored before the new screen opens.
                    validate.SaveJsonArray("topic",json);
                    validate.SaveSharepreferenceInt("pos",position);
                    context.startActivity(intent);
                }
            });

            // toggles the like state locally and reports it through the service
            holder.tbl_like.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Comparing constant states tells which drawable the icon holds; a match
                        // with like means the row is not liked yet, so the count rises by one, for
                        // example "4" to "5", the icon becomes group2659 and type "1" is sent.
                        if (holder.imgLike.getDrawable().getConstantState().equals(context.getResources().getDrawable(R.drawable.like).getConstantState())) {
                            holder.tv_like.setText(((validate.returnIntegerValue(holder.tv_like.getText().toString())) + 1) + "");
                            holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.group2659));
                            Intent intent = new Intent(context, Service.class);
                            intent.putExtra("Discussion_UID", discussion.optString("Discussion_UID"));
                            intent.putExtra("Username", validate.RetriveSharepreferenceString("Username"));
                            intent.putExtra("type", "1");
                            intent.putExtra("flag", "1");
                            context.startService(intent);
                        } else {
                            // Unlike path: a count above 1 drops by one, "3" to "2", while a count
                            // of 1 or less is cleared to an empty string instead of showing 0.
                            if (validate.returnIntegerValue(holder.tv_like.getText().toString()) > 1) {
                                holder.tv_like.setText(((validate.returnIntegerValue(holder.tv_like.getText().toString())) - 1) + "");
                                holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.like));
                            } else {
                                holder.tv_like.setText("");
                                holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.like));
                            }
                            // Both unlike branches end here and report type "0"; flag stays "1" in
                            // either direction.
                            Intent intent = new Intent(context, Service.class);
                            intent.putExtra("Discussion_UID", discussion.optString("Discussion_UID"));
                            intent.putExtra("Username", validate.RetriveSharepreferenceString("Username"));
                            intent.putExtra("type", "0");
                            intent.putExtra("flag", "1");
                            context.startService(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        return json.length();
    }


    public long getItemId(final int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives every row its own type, so RecyclerView reuses
     * a holder only for the same position.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These initialisers run after super(view) has set itemView, so each lookup finds its view
         * inside this row's layout.
         */
        TextView tv_writerdata = itemView.findViewById(R.id.tv_writerdata);
        TextView tv_name = itemView.findViewById(R.id.tv_name);
        TextView tv_topic = itemView.findViewById(R.id.tv_topic);
        CardView card_view = itemView.findViewById(R.id.card_view);
        TextView tv_like = itemView.findViewById(R.id.tv_like);
        ImageView imgLike = itemView.findViewById(R.id.imgLike);
        TextView tv_comment = itemView.findViewById(R.id.tv_comment);
        TableRow tbl_like = itemView.findViewById(R.id.tbl_like);
        TextView tv_date = itemView.findViewById(R.id.tv_date);

        public MyViewHolder(View view) {
            super(view);
        }
    }


}
