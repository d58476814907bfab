/*
 * Feeds a payment schedule to a RecyclerView, turning each EMIStatistics entry into one row that
 * shows its serial label, principal, interest and balance. Rows are inflated from statistics_item.
 * A tap on any row is passed, with its position, to the listener set through
 * SetOnItemClickListener; with no listener set, the tap is ignored.
 */
package com.lanvemex.emicalculator.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvemex.emicalculator.R;
import com.lanvemex.emicalculator.models.EMIStatistics;

import java.util.ArrayList;

public class EMIStatisticsAdapter extends RecyclerView.Adapter<EMIStatisticsAdapter.ViewHolder> {

    /**
     * Held by reference; the adapter does not copy the list it was given.
     */
    ArrayList<EMIStatistics> emiStatisticses;
    Context context;
    View view;
    /**
     * Hold only the most recently created view and holder; each onCreateViewHolder call overwrites
     * them.
     */
    ViewHolder viewHolder;
    OnItemClickListener mItemClickListener;

    public EMIStatisticsAdapter(Context context, ArrayList<EMIStatistics> emiStatisticses) {
        this.emiStatisticses = emiStatisticses;
        this.context = context;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(context)
                .inflate(R.layout.statistics_item, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each dash in the serial label becomes a line break, so a label like "12-3" shows on two
        // lines.
        holder.tvMonth.setText(emiStatisticses.get(position).getSrNo().replace("-","\n"));
        holder.tvPrincipal.setText(emiStatisticses.get(position).getPrincipal());
        holder.tvInt.setText(emiStatisticses.get(position).getInterest());
        holder.tvBalance.setText(emiStatisticses.get(position).getBalance());

    }

    @Override
    public int getItemCount() {
        return emiStatisticses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvMonth;
        public TextView tvPrincipal;
        public TextView tvInt;
        public TextView tvBalance;

        public ViewHolder(View view) {
            super(view);

            // Find all views ids
            this.tvMonth = (TextView) view.findViewById(R.id.tvMonth);
            this.tvPrincipal = (TextView) view.findViewById(R.id.tvPrincipal);
            this.tvInt = (TextView) view.findViewById(R.id.tvInt);
            this.tvBalance = (TextView) view.findViewById(R.id.tvBalance);

            // Handle item click on the whole row
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getPosition gives the row's position at the moment of the tap.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
