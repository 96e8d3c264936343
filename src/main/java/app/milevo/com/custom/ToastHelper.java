package app.milevo.com.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.milevo.com.R;

public class ToastHelper {

    /**
     * This context is used to create both the toast and the layout inflater.
     */
    private final Context context;

    public ToastHelper(Context c) {
        this.context = c;
    }

    /**
     * duration goes straight to setDuration, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG. The layout is inflated with no parent because the toast owns the view.
     */
    private Toast makeToast(String message,String color,Integer duration)
    {
        Toast toast = new Toast(this.context);
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toast_layout, null);
        TextView tv = v.findViewById(R.id.text);
        LinearLayout ln = v.findViewById(R.id.ln);
        // The background colour comes from the caller, so each public method sets its own tint.
        ln.setBackground(this.roundBackground(color));
        // Message text is always white, whatever the background colour.
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setText(message);
        toast.setDuration(duration);
        toast.setView(v);
        return toast;
    }

    /**
     * Builds a filled rounded rectangle. Color.parseColor throws IllegalArgumentException on a
     * malformed colour string.
     */
    private LayerDrawable roundBackground(String bgcolor) {
        float r = 75;
        // The eight values are x and y radius pairs for the four corners, so every corner gets a
        // radius of 75 px.
        float[] rd =new float[]{r, r, r, r, r, r, r, r};
        ShapeDrawable sd = new ShapeDrawable();
        // Null inset and inner radii make a solid shape with no hole.
        sd.setShape(new RoundRectShape(rd, null, null));
        sd.getPaint().setColor(Color.parseColor(bgcolor));
        sd.getPaint().setStyle(Paint.Style.FILL);
        sd.getPaint().setAntiAlias(true);
        Drawable[] layers = new Drawable[1];
        layers[0] = sd;
        return new LayerDrawable(layers);
    }

    public Toast showSuccess(String message){
        // Success toasts use grey (#757575) and stay for the long duration.
        this.makeToast(message,"#757575", Toast.LENGTH_LONG).show();
        // This returns null, not the toast, so callers cannot cancel it.
        return null;
    }

    public Toast showError(String message){
        // Error toasts use red (#f44336). Otherwise they behave the same as showSuccess.
        this.makeToast(message,"#f44336", Toast.LENGTH_LONG).show();
        return null;
    }

}
