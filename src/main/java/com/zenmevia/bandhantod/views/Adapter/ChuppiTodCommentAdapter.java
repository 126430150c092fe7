/*
 * Shows the comments of a discussion as chuppitodcomment_adapter rows, one per JSONObject in the
 * array, each with the commenter's name, the Post text, its like count and date. Rows are
 * read-only: no listeners are set, and both ids and view types equal the position.
 */
package com.zenmevia.bandhantod.views.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChuppiTodCommentAdapter extends RecyclerView.Adapter<ChuppiTodCommentAdapter.MyViewHolder> {
    int iLanguageID = 0;
    Context context;
    JSONArray json;
    Validate validate;
    /**
     * Keeps the caller's array; stable ids pair with getItemId returning the position.
     */
    public ChuppiTodCommentAdapter(Context context, JSONArray json) {
        this.context = context;
        this.json = json;
        setHasStableIds(true);

    }

    public ChuppiTodCommentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chuppitodcomment_adapter, parent, false);
        validate=new Validate( context);
        return new ChuppiTodCommentAdapter.MyViewHolder(v);
    }



    /**
     * Each field passes through Validate.returnStringValue before display; a failing lookup is
     * caught here, so one bad entry does not stop the rest of the list binding.
     */
    public void onBindViewHolder(final ChuppiTodCommentAdapter.MyViewHolder holder, final int position) {
        try{
            JSONObject comment = json.getJSONObject(position);
            holder.tv_name.setText(Validate.returnStringValue(comment.optString("Name")));
            holder.tv_writerdata.setText(Validate.returnStringValue(comment.optString("Post")));
            holder.tv_like.setText(Validate.returnStringValue(comment.optString("NoOfLikes")));
            holder.tv_date.setText(Validate.returnStringValue(comment.optString("CreatedOn")));

        }catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        return json.length();
    }


    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These lookups run only after super(view) has set itemView.
         */
        TextView tv_writerdata = itemView.findViewById(R.id.tv_writerdata);
        TextView tv_name = itemView.findViewById(R.id.tv_name);


        TextView tv_like = itemView.findViewById(R.id.tv_like);

        TextView tv_date = itemView.findViewById(R.id.tv_date);

        public MyViewHolder(View view) {
            super(view);
        }
    }


}
