/*
 * Lists books as fixed-size cards, each showing a rounded cover image, a single-line name and a
 * round level badge. The list passed by the caller is kept by reference and read at bind time, so
 * the cards show whatever it holds then. Binding starts image loads through the shared
 * ImageLoader. A tap opens a SeasonFragment for that book when AppLoader reports a connection, and
 * shows a toast otherwise.
 */
package brarera.learn.english.adapters;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.fragment.main.book.SeasonFragment;
import brarera.learn.english.model.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.ArrayList;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.Holder> {

    //-----------------------------------------------< private variable >-------------------------------------------------***

    private final ArrayList<BookModel> bookModels;
    private final BaseActivity activity;

    //-----------------------------------------------< constructor >-------------------------------------------------***

    public BookAdapter(BaseActivity activity,ArrayList<BookModel> bookModels){
        this.bookModels=bookModels;
        this.activity=activity;
    }

    //-----------------------------------------------< override fun >-------------------------------------------------***

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each card is a white, rounded ConstraintLayout of Dimen.s310 by Dimen.s480, so the
        // Holder's constrained children can be placed inside it.
        ConstraintLayout consParent=new ConstraintLayout(parent.getContext());
        consParent.setBackground(Theme.createRoundDrawable(Dimen.radius ,Dimen.radius, Colors.white));
        consParent.setLayoutParams(Param.consParam(Dimen.s310,Dimen.s480,-1,-1,-1,-1,-1,Dimen.s26,Dimen.s26,-1));
        return new Holder(consParent);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final BookModel bookModel=bookModels.get(position);
        // The icon goes into the holder's image view, whose overridden setImageDrawable rounds it.
        // The banner is requested with no target view.
        ImageLoader.getInstance(activity).load(bookModel.icon,holder.imgIcon,1);
        ImageLoader.getInstance(activity).load(bookModel.banner,2);
        holder.txtName.setText(bookModel.getNameMeaning());
        holder.txtLevel.setText(bookModel.level);
        // The listener captures this bind's BookModel, so a recycled card opens the book it was
        // last bound to.
        holder.parent.setOnClickListener(view -> onItemClick(bookModel,view));
    }

    @Override
    public int getItemCount() {
        return bookModels.size();
    }

    //-----------------------------------------------< local function >-------------------------------------------------***

    private void onItemClick(BookModel bookModel,View view){
        // The connection flag is checked only at tap time. Without a connection no fragment is
        // pushed.
        if(AppLoader.isConnect){
            SeasonFragment seasonFragment=new SeasonFragment();
            // The book is handed to the new fragment before it is pushed with the scale open and
            // exit animations.
            seasonFragment.setSeason(bookModel);
            activity.pushFragment(seasonFragment,null,R.anim.scale_open_transition,R.anim.scale_exit_transition);
        }else
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");

    }


    //-----------------------------------------------< inner class >-------------------------------------------------***

    public static class Holder extends RecyclerView.ViewHolder{

        public ImageView imgIcon;
        public TextView txtName;
        public TextView txtLevel;
        public ViewGroup parent;
        public Context context;

        public Holder(ViewGroup parent){
            super(parent);
            this.parent=parent;
            this.context =parent.getContext();
            // Every drawable set on this view, including the ones ImageLoader delivers, is wrapped
            // in Theme.ImageRoundDrawable with Dimen.radius. The cover's corners therefore use the
            // same radius as the card background.
            imgIcon=new ImageView(context){
                @Override
                public void setImageDrawable(Drawable drawable) {
                    super.setImageDrawable(new Theme.ImageRoundDrawable(drawable,getResources(),ScaleType.FIT_XY,Dimen.radius,0));
                }
            };
            // The fixed id lets the name and level views be constrained to the image. Each card is
            // its own ConstraintLayout, so repeating the id across holders does not clash.
            imgIcon.setId(20);
            parent.addView(imgIcon,Param.consParam(Dimen.s310,Dimen.s380,0,0,0,-1));
            txtName =new TextView(context);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s30);
            txtName.setTextColor(Colors.black);
            txtName.setTypeface(AppLoader.mediumTypeface);
            txtName.setSingleLine(true);
            txtName.setGravity(Gravity.CENTER);
            parent.addView(txtName,Param.consParam(Dimen.s285,WRAP_CONTENT,-imgIcon.getId(),imgIcon.getId(),imgIcon.getId(),0));
            txtLevel=new TextView(context);
            txtLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtLevel.setBackground(Theme.createRoundDrawable(Dimen.s1250,Dimen.s1250, Colors.greenDark));
            txtLevel.setGravity(Gravity.CENTER);
            txtLevel.setTextColor(Colors.white);
            txtLevel.setTypeface(AppLoader.mediumTypeface);
            // Padding only on the left and top, by Dimen.s7 and Dimen.s2, shifts the level text
            // inside the round badge.
            txtLevel.setPadding(Dimen.s7,Dimen.s2,0,0);
            parent.addView(txtLevel,Param.consParam(Dimen.s65,Dimen.s65,-1,0,-1,imgIcon.getId(),-1,Dimen.s20,-1,Dimen.s20));

        }
    }

}
