/*
 * Shows voters as cards in a RecyclerView, filters them live by epic id, and opens Epic_details
 * for the tapped voter. Two lists are kept: voter_models is the full list given at construction,
 * and voter_models_filtered is the list that rows and getItemCount read. The filter builds a new
 * shown list from the full one and swaps it in on the UI thread. Each bind queries the local
 * VOTER_DATA table for that voter's not_available value. Taps cast the context to Voters_list, so
 * the adapter must be created with that activity.
 */
package com.pelralia.aptol.pelralia.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelralia.aptol.pelralia.Database.DBAdapter;
import com.pelralia.aptol.pelralia.Epic_details;
import com.pelralia.aptol.pelralia.Models.Voter_model;
import com.pelralia.aptol.pelralia.R;
import com.pelralia.aptol.pelralia.Voters_list;

import java.util.ArrayList;
import java.util.List;

public class Custom_voter_list extends RecyclerView.Adapter<Custom_voter_list.Viewholder> implements Filterable {
    Context context;
    /**
     * Full, unfiltered list; every filter pass searches this one.
     */
    List<Voter_model> voter_models;
    /**
     * Starts as the same reference as voter_models and is replaced whenever publishResults runs.
     */
    List<Voter_model> voter_models_filtered;
    /**
     * user_id_txt is forwarded as the USERID extra on every launch of Epic_details.
     */
    String user_id_txt,classname;
    DBAdapter dbAdapter;


    public Custom_voter_list(Context context, List<Voter_model> voter_models,String classname, String user_id_txt) {
        this.context = context;
        this.voter_models = voter_models;
        this.voter_models_filtered = voter_models;
        this.user_id_txt = user_id_txt;
        this.classname = classname;
        // One DBAdapter serves the whole adapter; onBindViewHolder opens and closes it around each
        // single query.
        dbAdapter=new DBAdapter(context);


    }

    @Override
    public Custom_voter_list.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the layout params of voter_item apply.
        View view = LayoutInflater.from(context).inflate(R.layout.voter_item, parent, false);

        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Custom_voter_list.Viewholder holder, final int position) {

        holder.epic_number.setText("Epic Number :" + voter_models_filtered.get(position).getId());
        dbAdapter.open();
        // quotes in the id are doubled so they stay inside the SQL string literal
        String not_available=dbAdapter.getSingleValue( "SELECT not_available  from  VOTER_DATA where  epic_id='"+ String.valueOf(voter_models_filtered.get(position).getId()).replace("'", "''")+"'");
        dbAdapter.close();


        // A value of "1" reduces the row to its section name and disables the card. Any other
        // value shows every field and enables the card again. Both branches set every view, which
        // matters because a holder can be rebound to another voter after a filter changes the
        // list.
        if(not_available.equals("1")){
            holder.sectionname.setVisibility(View.VISIBLE);
            holder.serial_number.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.numbers.setVisibility(View.GONE);
            holder.card_parent.setEnabled(false);
        }else{
            holder.serial_number.setVisibility(View.VISIBLE);
            holder.sectionname.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.card_parent.setEnabled(true);
            holder.numbers.setVisibility(View.VISIBLE);
        }

        holder.serial_number.setText("Serial Number :" + voter_models_filtered.get(position).getSerialNumber());
        Log.d("positions",voter_models_filtered.get(position).getFlag()+"  s  ");

        // Flags "y", "n" and "0" give green, red and white backgrounds; a null flag or any other
        // value leaves the background unchanged.
        if (voter_models_filtered.get(position).getFlag() != null) {
            switch (voter_models_filtered.get(position).getFlag()) {
                case "y":
                    holder.parent_color.setBackgroundColor(context.getResources().getColor(R.color.color_green));
                    break;
                case "n":

                    holder.parent_color.setBackgroundColor(context.getResources().getColor(R.color.color_red));
                    break;
                case "0":
                    holder.parent_color.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                    break;
            }
        }

        holder.sectionname.setText("Section Name :" + voter_models_filtered.get(position).getSectionName());
        holder.name.setText("Name Of Elector :" + voter_models_filtered.get(position).getName());
        holder.numbers.setText("Part No :" + voter_models_filtered.get(position).getPartNo() + ", " + "Section No :" + voter_models_filtered.get(position).getSectionNo() + ", " + "House No :" + voter_models_filtered.get(position).getHouseNo());

        // The listener keeps the voter bound to this row, so a filter between bind and click does
        // not change which voter it opens.
        final Voter_model voter = voter_models_filtered.get(position);
        // The flag picks the path. A null flag does nothing, "y" asks for confirmation first, "n"
        // opens directly with class_name offline_class, and any other value opens with an empty
        // class_name. Every path uses request code 3, so the result returns to Voters_list under
        // that code.
        holder.card_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voter.getFlag() != null) {
                    if (voter.getFlag().equals("y")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Not cancelable, so the dialog closes only through ok or cancel.
                        builder.setCancelable(false);
                        builder.setMessage("Do you want to edit the details again");
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, Epic_details.class);
                                // The whole Voter_model travels as an extra, so the class must be
                                // Serializable or Parcelable for this putExtra call to compile.
                                intent.putExtra("USERLIST", voter);
                                intent.putExtra("class_name", "voterlist_class");
                                intent.putExtra("USERID", user_id_txt);
                                ((Voters_list) context).startActivityForResult(intent, 3);
                            }
                        });
                        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else if (voter.getFlag().equals("n")) {
                        Intent intent = new Intent(context, Epic_details.class);
                        intent.putExtra("USERLIST", voter);
                        intent.putExtra("class_name","offline_class");
                        intent.putExtra("USERID", user_id_txt);
                        ((Voters_list) context).startActivityForResult(intent, 3);
                    } else {

                        Intent intent = new Intent(context, Epic_details.class);
                        intent.putExtra("USERLIST", voter);
                        intent.putExtra("class_name", "");
                        intent.putExtra("USERID", user_id_txt);
                        ((Voters_list) context).startActivityForResult(intent, 3);
                    }
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // Counts the shown list, so an empty query shows every voter and a query with no match
        // shows zero rows.
        return voter_models_filtered.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The result stays local to the filter's worker thread; publishResults hands it to
                // the list on the UI thread.
                List<Voter_model> results;
                // An empty query hands back the full list itself, not a copy.
                if (charString.isEmpty()) {
                    results = voter_models;
                } else {
                    List<Voter_model> filteredList = new ArrayList<>();
                    // Matching is by substring, not prefix. For example, the query "ab1" keeps the
                    // id "XAB12", because "xab12" contains "ab1".
                    for (Voter_model row : voter_models) {

                        // match on the epic id, case-insensitively or as typed
                        if (row.getId().toLowerCase().contains(charString.toLowerCase()) || row.getId().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the reference and calling notifyDataSetChanged redraws every row, so
                // positions now index into the new list.
                voter_models_filtered = (ArrayList<Voter_model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up each row's views once per holder, so a bind needs no further lookups.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView epic_number, name, sectionname, numbers, serial_number;
        CardView card_parent;
        ConstraintLayout parent_color;

        public Viewholder(View itemView) {
            super(itemView);
            epic_number = itemView.findViewById(R.id.epic_id_item);
            name = itemView.findViewById(R.id.name_item);
            numbers = itemView.findViewById(R.id.number);
            sectionname = itemView.findViewById(R.id.section_name);
            card_parent = itemView.findViewById(R.id.card_parent);
            serial_number = itemView.findViewById(R.id.serial_number);
            parent_color = itemView.findViewById(R.id.parent_color);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView never reuses a
        // holder across different positions; onCreateViewHolder ignores the type and inflates the
        // same layout for every row.
        return position;
    }
}
