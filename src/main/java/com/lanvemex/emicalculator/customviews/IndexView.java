/*
 * Shows a vertical strip of letters, one per section string, that scrolls a list when the strip is
 * touched or dragged. The strip does nothing until init runs. init builds one label per section
 * from its first character and attaches a touch listener. The listener maps the touch height to a
 * section and finds the first adapter item whose text starts with that letter. It then moves the
 * list there and flashes that letter in a fading text view. The adapter is read once, so init must
 * run after the list's adapter is set.
 */
package com.lanvemex.emicalculator.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rey.material.widget.ListView;

import java.util.List;

public class IndexView extends LinearLayout {
    public IndexView(Context context) {
        super(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public IndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(final ListView listView, final TextView sectionToastTV, final List<String> sectionList) {
        setOrientation(LinearLayout.VERTICAL);
        // Clearing first lets init be called again to rebuild the labels instead of appending to
        // them.
        removeAllViews();
        for (int i = 0; i < sectionList.size(); i++) {
            // Each section string must be non-empty, since charAt(0) is read here and again on
            // touch.
            addTextView(sectionList.get(i).charAt(0));
        }

        // One animation is shared by every touch event, so each down or move restarts the fade
        // from full opacity over 1.5 seconds.
        final Animation alpha = new AlphaAnimation(1F, 0F);
        alpha.setDuration(1500);
        alpha.setFillAfter(true);
        final ListAdapter adapter = listView.getAdapter();
        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // With no sections there is no label to map to, so the touch is left
                        // unconsumed.
                        if (sectionList.size() == 0) {
                            return false;
                        }
                        // Maps the touch's local y to a section index in proportion to the view's
                        // height. With a height of 260 and 26 sections, y=130 gives 13. Small
                        // negative y truncates to 0, and y below the bottom stays at the last
                        // section; larger negative values fall to the else branch.
                        int pos = Math.min((int) (event.getY() * sectionList.size() / v.getHeight()), sectionList.size() - 1);
                        if (pos >= 0 && pos <= sectionList.size() - 1) {
                            final char key = sectionList.get(pos).charAt(0);
                            int position = searchPosition(adapter, key);
                            // -1 means no adapter item starts with that letter; the list stays
                            // where it is while the letter is still shown.
                            if (position != -1) {
                                listView.setSelection(position);
                            }
                            sectionToastTV.setText(String.valueOf(key));
                            // The bubble only needs making visible once; after that the fill-after
                            // fade keeps it transparent until the next touch restarts it.
                            if (sectionToastTV.getVisibility() == View.GONE) {
                                sectionToastTV.setVisibility(View.VISIBLE);
                            }
                            sectionToastTV.startAnimation(alpha);
                        } else {
                            listView.setSelection(0);
                        }
                        return true;
                }
                // Up, cancel and other actions are not consumed.
                return false;
            }
        });
    }

    private void addTextView(char c) {

        TextView textView = new TextView(getContext());
        textView.setText(String.valueOf(c));
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Zero height with weight 1 gives every label an equal share of the strip, which matches
        // the proportional y-to-index mapping in onTouch.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1;
        addView(textView, lp);
    }

    private int searchPosition(ListAdapter listAdapter, char uniLetter) {
        for (int i = 0; i < listAdapter.getCount(); i++) {
            Object item = listAdapter.getItem(i);
            // Compares only the first character, case-sensitively, and returns the earliest match.
            if (uniLetter == item.toString().charAt(0)) {
                return i;
            }
        }
        return -1;
    }

}
