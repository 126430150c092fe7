/*
 * Lists documents from a JSONArray as document_adapter rows showing FileUploadLongDescription and
 * a download button. Tapping the text opens PDFView with the item's FileDownloadLink, and tapping
 * the button runs a Getdata task that calls Validate.Downloadfile with the link and FileName off
 * the main thread while a blocking progress dialog is shown. The task writes the download result
 * into an adapter field that onPostExecute reads, and any result other than 1 shows the
 * downloadmsg toast.
 */
package com.zenmevia.bandhantod.views.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmevia.bandhantod.DataProvider.DataProvider;
import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.views.Activity.PDFView;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.MyViewHolder> {
    int iLanguageID = 0;

    Context context;
    JSONArray json;

    DataProvider dataProvider;
    Validate validate;
    /**
     * Shared by every Getdata task this adapter starts; it holds the last value returned by
     * Downloadfile and starts at 0.
     */
    int iMasterDataDownloadSuccess = 0;
    String  downloadmsg = "Data Download failed";
    ProgressDialog progressDialog;
    /**
     * Validate and DataProvider are built once here from the context, so validate is ready before
     * any row is bound.
     */
    public DocumentAdapter(Context context, JSONArray json) {
        this.context = context;
        dataProvider = new DataProvider(context);
        validate = new Validate(context);
        this.json = json;
        setHasStableIds(true);

    }

    public DocumentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_adapter, parent, false);
        return new DocumentAdapter.MyViewHolder(v);
    }



    public void onBindViewHolder(final DocumentAdapter.MyViewHolder holder, final int position) {
        try{
            final JSONObject data = json.getJSONObject(position);
            holder.tv_writerdata.setText(data.optString("FileUploadLongDescription"));
            holder.BtnDownload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try{
                    // Both values go through returnStringValue; the link is the first constructor
                    // argument and the file name the second, landing in s_flag and radioflag.
                    new Getdata(validate.returnStringValue(data.optString("FileDownloadLink")), validate.returnStringValue(data.optString("FileName"))).execute();

                    } catch (Exception e) {}
                }
            });

            holder.tv_writerdata.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try{
                        // Only the link is sent, under the key Url; the file name plays no part in
                        // viewing.
                        Intent intent=new Intent(context, PDFView.class);
                        intent.putExtra("Url",validate.returnStringValue(data.optString("FileDownloadLink")));
                        context.startActivity(intent);
                    } catch (Exception e) {}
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

    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_writerdata = itemView.findViewById(R.id.tv_writerdata);
        Button BtnDownload = itemView.findViewById(R.id.BtnDownload);
        public MyViewHolder(View view) {
            super(view);
        }
    }
    // downloads the document (link, file name) behind a progress dialog
    private class Getdata extends AsyncTask<String, String, Void> {
        /**
         * s_flag holds the download link and radioflag the file name, as passed from the button
         * handler; execute() is called with no arguments, so the varargs are empty and unused.
         */
        String s_flag,radioflag;
        /**
         * Created when the task is constructed, on the thread that handled the click, from the
         * adapter's context.
         */
        ProgressDialog dialog = new ProgressDialog(context);

        Getdata(String s_flag, String radioflag) {
            this.s_flag = s_flag;
            this.radioflag = radioflag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.setMessage(context.getString(R.string.DownloadingDocument));
            // Neither the back key nor an outside touch closes the dialog, so it stays until
            // onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(true);
            dialog.show();

        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Runs on a background thread; if Downloadfile throws, the field keeps the value
                // it had before this task.
                iMasterDataDownloadSuccess = validate.Downloadfile(s_flag, radioflag);

            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                dialog.dismiss();
                // Only a result of exactly 1 counts as success; 0, -1 or any other number shows
                // downloadmsg as a long toast.
                if (iMasterDataDownloadSuccess != 1) {
                    Toast.makeText(context, downloadmsg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

}
