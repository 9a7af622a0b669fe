/*
 * Builds a rating prompt in code: a gray header text above a row of three buttons that all report
 * to one click handler. The "rate" button saves RatingOn=false, removes the view from the parent
 * it was given, and opens the app's page in the store chosen by the market type. The "later"
 * button only removes the view. The "no" button saves the same flag and removes the view without
 * opening a store.
 */
package ua.peltano.readthoughts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public class rating extends LinearLayout implements View.OnClickListener{
    /**
     * X scale stays at 1 while Y goes from 1 to 0, so the view collapses vertically; the 100 ms
     * duration is set in the constructor.
     */
    final ScaleAnimation ScaleRating = new ScaleAnimation(1f, 1f, 1f, 0f);
    int type_market;
    Context context;
    String Url_app;
    SharedPreferences settings;
    /**
     * Market types choose the store URI in onClick; any other value matches no case and opens
     * nothing.
     */
    public static final int googleplay=0,
            sumsungapps=1,
            amazonapps=2;
    ViewGroup parentLayout;
    /**
     * Layout is the parent this view removes itself from, and path is appended to the store URI.
     */
    public rating(Context context,ViewGroup Layout,String path,int type) {
        super(context);
        ScaleRating.setDuration(100);
        this.parentLayout=Layout;
        this.context=context;
        type_market=type;
        Url_app=path;
        LinearLayout.LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity= Gravity.CENTER_HORIZONTAL;
        this.setLayoutParams(lp);
        this.setBackgroundColor(0);
        this.setOrientation(LinearLayout.VERTICAL);
        TextView textView=new TextView(context);
        textView.setText(getResources().getString(R.string.rating_text));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setBackgroundColor(Color.parseColor("#8d8d8d"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        textView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        // Padding is 5 scaled pixels; with a scaledDensity of 2.0 that gives 10 px on every side.
        int pad=(int)(getResources().getDisplayMetrics().scaledDensity*5);
        textView.setPadding(pad,pad,pad,pad);
        this.addView(textView,0);
        LinearLayout linearLayout=new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(linearLayout);
        AppCompatButton btn_progol=new AppCompatButton(context);
        AppCompatButton btn_pozje=new AppCompatButton(context);
        AppCompatButton btn_net=new AppCompatButton(context);
        btn_progol.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#2196F3")));
        // Each button gets weight 1, so the three share the row width equally; one params object
        // is reused for all of them.
        LinearLayout.LayoutParams para=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        btn_progol.setLayoutParams(para);
        btn_pozje.setLayoutParams(para);
        btn_net.setLayoutParams(para);
        btn_progol.setText(getResources().getString(R.string.rating_progolo));
        // The tags set here are the only way onClick tells the buttons apart.
        btn_progol.setTag("progol");
        btn_pozje.setText(getResources().getString(R.string.rating_pozje));
        btn_pozje.setTag("pozje");
        btn_net.setText(getResources().getString(R.string.rating_net));
        btn_net.setTag("net");
        btn_progol.setOnClickListener(this);
        btn_pozje.setOnClickListener(this);
        btn_net.setOnClickListener(this);
        linearLayout.addView(btn_progol);
        linearLayout.addView(btn_pozje);
        linearLayout.addView(btn_net);
        // This private preferences file holds the RatingOn flag written by the "rate" and "no"
        // buttons.
        settings = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
    }
    @Override
    public void onClick(View v) {
        if (v.getTag().toString()=="progol")
        {
            this.startAnimation(ScaleRating);
            SharedPreferences.Editor key= settings.edit();
            key.putBoolean("RatingOn",false);
            // commit writes synchronously, so the flag is stored before the store app takes the
            // foreground.
            key.commit();
            parentLayout.removeView(this);
            // If no app handles the store URI, ActivityNotFoundException is swallowed; the flag is
            // already saved and the view already removed.
            try {
            switch (type_market){
                case googleplay:{
                    this.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="+Url_app)));
                    break;
                }
                case sumsungapps:{
                    this.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("samsungapps://ProductDetail/"+Url_app)));
                    break;
                }
                case amazonapps:{
                    this.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="+Url_app)));
                    break;
                }
            }
            } catch (ActivityNotFoundException e) {
            }

        }
        else if (v.getTag().toString()=="pozje")
        {
            // Nothing is written here, so RatingOn keeps its previous value.
            this.startAnimation(ScaleRating);
            parentLayout.removeView(this);
        }
        else if (v.getTag().toString()=="net")
        {
            // The same flag is stored as for "rate", but no store page is opened.
            this.startAnimation(ScaleRating);
            SharedPreferences.Editor key= settings.edit();
            key.putBoolean("RatingOn",false);
            key.commit();
            parentLayout.removeView(this);
        }
    }
}
