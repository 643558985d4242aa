/*
 * Shows each element of a JSONArray as one bulleted text row in a RecyclerView, building every row
 * in code instead of from a layout file.
 */
package brarera.learn.english.ui.dialog.bottom.update;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

import org.json.JSONArray;

public class RangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private final JSONArray rangeModels;
	
	public RangeAdapter(JSONArray rangeModels) {
		this.rangeModels = rangeModels;
	}
	
	@Override
	public int getItemCount() {
		// One row per array element, so an empty array shows no rows.
		return rangeModels.length();
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		// opt returns the element as an Object, and string concatenation turns it into text after
		// the bullet prefix. The cast holds because onCreateViewHolder only creates HolderRange.
		HolderRange.getRangeText((HolderRange) holder).setText("\u25cf  " + rangeModels.opt(position));
	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType)
	{
		ConstraintLayout constraintLayout=new ConstraintLayout(group.getContext());
		// Each row takes the full width and wraps the height of its text.
		constraintLayout.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Theme.depricatedAf(25), -1, -1, -1));
		
		return new HolderRange(constraintLayout);
	}
	
	public static class HolderRange extends RecyclerView.ViewHolder
	{
		private TextView txtRange;
		
		public HolderRange(@NonNull ViewGroup viewGroup)
		{
			super(viewGroup);
			// The TextView is created once per holder and reused for every position bound to it.
			txtRange = new TextView(viewGroup.getContext());
			txtRange.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.depricatedFontSize16);
			txtRange.setTypeface(AppLoader.fontFamily500);
			txtRange.setTextColor(Colors.userInput());
			viewGroup.addView(txtRange, Param.consParam(-2,-2,0,-1
				,0,0,-1,Dimen.depricatedM8,Dimen.depricatedM8,-1));
			
		}
		
		public static TextView getRangeText(HolderRange holderRange)
		{
			return holderRange.txtRange;
		}
		
	}
}
