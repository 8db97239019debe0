/*
 * Feeds an ExpandableListView from two arrays: group labels in parent, and for each group index
 * the child labels in enfant. Each row view is a new TextView built by getGenericTextView, because
 * convertView is never reused; group rows then get larger text, vertical centring and left
 * padding. Group and child ids are simply their positions.
 */
package vidi.annuaire;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

public class ExpListViewAdapter extends BaseExpandableListAdapter {
	private String[] parent;
	/**
	 * Row i holds the children of parent[i], and getChildrenCount reads enfant[levelNum].length,
	 * so enfant needs at least as many rows as parent.
	 */
	private String[][] enfant;
	private Context context;
	private LayoutInflater inflater;

	public ExpListViewAdapter(String[] tabParent, String[][] tabEnfant,
			Context cxt) {
		parent = tabParent;
		enfant = tabEnfant;
		context = cxt;
		inflater = LayoutInflater.from(context);
	}

	public Object getChild(int levelNum, int childNum) {
		return enfant[levelNum][childNum];
	}

	/**
	 * The id is the child's index within its group, so two groups share ids; hasStableIds reports
	 * false to match.
	 */
	public long getChildId(int levelNum, int childNum) {
		return childNum;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView textView = getGenericTextView();
		textView.setText(getChild(groupPosition, childPosition).toString());
		return textView;
	}

	public int getChildrenCount(int levelNum) {
		return enfant[levelNum].length;
	}

	public Object getGroup(int levelNum) {
		return parent[levelNum];
	}

	public int getGroupCount() {
		return parent.length;
	}

	public long getGroupId(int levelNum) {
		return levelNum;
	}

	@SuppressLint("ResourceAsColor")
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup viewGroup) {
		TextView textView = getGenericTextView();
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextSize(18);
		// Padding is in pixels: 75 on the left, none elsewhere.
		textView.setPadding(75, 0, 0, 0);
		textView.setText(getGroup(groupPosition).toString());
		return textView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Every row is sized full width by 60 pixels high and coloured with R.color.Orange. Callers
	 * then set the text and any styling of their own.
	 */
	public TextView getGenericTextView() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 60);
		TextView textView = new TextView(context);
		textView.setTextColor(context.getResources().getColor(R.color.Orange));
		textView.setLayoutParams(lp);
		return textView;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Log.i("Vidi", "Inside onChildClick at groupPosition = " + groupPosition
				+ " Child clicked at position " + childPosition);
		return true;
	}

}
