/*
 * Backs a pinned-section list of currencies in which one flat list mixes header items and currency
 * items. setDatas stamps each item with its section index and stamps each header with the index of
 * the row after it. Headers get a pinnable view type and a primary-dark background, while currency
 * rows cycle through three other types. Tapping a currency returns its native symbol and code to
 * the host Activity and closes it, so the context passed in must be an Activity. Subclasses hook
 * prepareSections and onSectionAdded to collect the headers.
 */
package com.lanvemex.emicalculator.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvemex.emicalculator.R;
import com.lanvemex.emicalculator.models.Item;

import java.util.ArrayList;
import java.util.List;

public class CurrenciesAdapter extends BaseAdapter implements PinnedSectionListAdapter {
    /**
     * Starts empty, so counts are 0 before any data arrives; setDatas replaces it as a whole.
     */
    private List<Item> datas = new ArrayList<Item>();

    private Context mContext;

    public CurrenciesAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Setting section positions for current list
     *
     * @param datas         list items, sections have type 0
     * @param countSections number of sections
     */
    public void setDatas(List<Item> datas, int countSections) {
        // Runs first so a subclass can size its storage before onSectionAdded fills it, in header
        // order starting from 0.
        prepareSections(countSections);
        int sectionPosition = 0;
        for (int listPosition = 0; listPosition < datas.size(); listPosition++) {
            Item it = datas.get(listPosition);
            // A currency item that comes before any header gets sectionPosition -1, because the
            // counter is still 0 at that point.
            if (it.type == Item.SECTION) {
                // A header stores its section's index and the list index after it. For example,
                // the second header, at 5, gets sectionPosition 1 and listPosition 6.
                it.sectionPosition = sectionPosition;
                it.listPosition = listPosition + 1;
                onSectionAdded(it, sectionPosition);
                sectionPosition++;
            } else {
                // A currency row belongs to the section of the header above it.
                it.sectionPosition = sectionPosition - 1;
            }
        }
        // The caller's list is kept, not copied, so clear and any later edits to that list act on
        // this adapter directly.
        this.datas = datas;
    }

    /**
     * Called before sections are added; subclasses may prepare their section storage.
     */
    protected void prepareSections(int sectionsNumber) {
    }

    /**
     * Method is called every time when a section is added to the adapter.
     *
     * @param section         section added to the sections list
     * @param sectionPosition section position in array
     */
    protected void onSectionAdded(Item section, int sectionPosition) {
    }

    /**
     * Clears all the list data
     */
    public void clear() {
        datas.clear();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Item getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The id is just the position.
        return id;
    }

    @Override
    public int getViewTypeCount() {
        // One type for headers plus the three rotating row types that getItemViewType returns.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position).type == Item.SECTION) {
            return Item.SECTION;
        }
        // Rows cycle through types 1 to 3 by position; for example, position 7 gives 7 % 3 + 1 =
        // 2.
        return position % 3 + 1;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == Item.SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.currency_item, null);
            // The holder stores itself as the view's tag, so the next line can get it back without
            // keeping a reference here.
            new ViewHolder(convertView);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        final Item item = getItem(position);

        // Headers are disabled and their click handlers removed, so a recycled view that last
        // showed a currency cannot still return a result when tapped.
        if (item.type == Item.SECTION) {
            convertView.setOnClickListener(null);
            convertView.setOnTouchListener(null);
            convertView.setEnabled(false);
            viewHolder.rowcur.setOnClickListener(null);

            viewHolder.tvCur.setText(item.text);
            viewHolder.tvCurCode.setVisibility(View.GONE);
            viewHolder.sepv.setVisibility(View.GONE);
        } else {
            viewHolder.rowcur.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    // v is the rowcur layout, so the search stays within this row. The visible
                    // text (the native symbol) is returned as "cur_code" and the tag (the currency
                    // code) as "con_code".
                    TextView tvCurCode = (TextView) v.findViewById(R.id.tvCurCode);
                    returnIntent.putExtra("cur_code", tvCurCode.getText().toString());
                    returnIntent.putExtra("con_code", tvCurCode.getTag().toString());
                    ((Activity) mContext).setResult(Activity.RESULT_OK, returnIntent);
                    ((Activity) mContext).finish();
                }
            });

            viewHolder.tvCur.setText(item.currencyData.getName());
            viewHolder.tvCurCode.setTag(item.currencyData.getCode());
            viewHolder.tvCurCode.setText(item.currencyData.getSymbol_native());
        }

        // Only headers pass this check, so only they get white text and the dark primary
        // background.
        if (isItemViewTypePinned(getItemViewType(position))) {
            viewHolder.tvCur.setTextColor(Color.WHITE);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout rowcur;
        TextView tvCur;
        TextView tvCurCode;
        View sepv;

        public ViewHolder(View view) {
            rowcur = (LinearLayout) view.findViewById(R.id.rowcur);
            tvCur = (TextView) view.findViewById(R.id.tvCur);
            tvCurCode = (TextView) view.findViewById(R.id.tvCurCode);
            sepv = view.findViewById(R.id.vSep);

            view.setTag(this);
        }
    }


}
