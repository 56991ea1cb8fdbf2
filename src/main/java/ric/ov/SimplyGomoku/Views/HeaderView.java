/*
 * Inflates a header made of a text view and a border view, then fills them from XML attributes.
 * The text is read from the element's own attributes only. The colours are read in a second pass
 * with headerViewStyle as the default style, so a theme can supply them, and any missing colour
 * falls back to transparent.
 */
package ric.ov.SimplyGomoku.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ric.ov.SimplyGomoku.R;

public final class HeaderView extends LinearLayout
{
    public HeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_header_textview, this, true);

        TextView txtHeader = findViewById(R.id.txtHeader);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderTextView);
        txtHeader.setText(a.getString(R.styleable.HeaderTextView_text));
        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.HeaderTextView, R.attr.headerViewStyle, 0);
        txtHeader.setTextColor(a.getColor(R.styleable.HeaderTextView_textColor, Color.TRANSPARENT));
        findViewById(R.id.viewBorder).setBackgroundColor(a.getColor(R.styleable.HeaderTextView_borderColor, Color.TRANSPARENT));
        a.recycle();
    }
}
