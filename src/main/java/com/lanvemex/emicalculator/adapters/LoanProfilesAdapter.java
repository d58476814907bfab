/*
 * Binds loan profiles to RecyclerView rows inflated from loan_profile_item, each showing the
 * profile name, a "Home Loan" label with an icon, and the EMI with the saved currency symbol. The
 * list is held by reference, so the owner and the adapter share one list object. A tap on a row
 * calls the listener set through SetOnItemClickListener with the row's current position, which the
 * owner uses to index its own list.
 */
package com.lanvemex.emicalculator.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvemex.emicalculator.R;
import com.lanvemex.emicalculator.models.LoanProfile;
import com.lanvemex.emicalculator.utils.CommonFunctions;
import com.lanvemex.emicalculator.utils.EMIUtil;

import java.util.ArrayList;

public class LoanProfilesAdapter extends RecyclerView.Adapter<LoanProfilesAdapter.ViewHolder> {

    ArrayList<LoanProfile> loanProfiles;
    Context context;
    View view;
    /**
     * Hold only the last created view and holder; each onCreateViewHolder call replaces them.
     */
    ViewHolder viewHolder;
    OnItemClickListener mItemClickListener;

    public LoanProfilesAdapter(Context context, ArrayList<LoanProfile> loanProfiles) {
        this.loanProfiles = loanProfiles;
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
                .inflate(R.layout.loan_profile_item, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Every row gets the same label and icon whatever the profile, and the drawable is loaded
        // again on each bind.
        Drawable img = ContextCompat.getDrawable(context, R.mipmap.loan_compare_menu);
        holder.tvLoantype.setText("Home Loan");
        holder.tvProfile.setText(loanProfiles.get(position).getProfileName());
        holder.tvLoantype.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        // Uses the same format as the total on the profiles screen: the EMI rounded by EMIUtil, a
        // space, then the "cur_sym" preference, or "₹" when it is unset.
        holder.tvEMI.setText(EMIUtil.getRoundedFloatVal2(loanProfiles.get(position).getEmi(),context)+" "+ CommonFunctions.getPreference(context,"cur_sym","₹"));

    }

    @Override
    public int getItemCount() {
        return loanProfiles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvLoantype;
        public TextView tvProfile;
        public TextView tvEMI;

        public ViewHolder(View view) {
            super(view);

            // Find all views ids
            this.tvLoantype = (TextView) view.findViewById(R.id.tvLoantype);
            this.tvProfile = (TextView) view.findViewById(R.id.tvProfile);
            this.tvEMI = (TextView) view.findViewById(R.id.tvEMI);

            // Handle item click on the whole row
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // With no listener set, a tap does nothing.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
