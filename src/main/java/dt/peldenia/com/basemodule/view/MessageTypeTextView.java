/*
 * Shows a message type label on a colored badge and hides itself when there is no text. One
 * setType looks the label up through Constant.getTypeString; the other takes the label directly
 * and does not read its type argument. Both paint the same default color and then pick visibility
 * from the final text.
 */
package dt.peldenia.com.basemodule.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import dt.peldenia.com.basemodule.R;
import dt.peldenia.com.basemodule.constant.Constant;

public class MessageTypeTextView extends TextView {

    public MessageTypeTextView(Context context) {
        super(context);
    }

    public MessageTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageTypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(String type){
        int idColor = R.color.message_type_default;
        String str = Constant.getTypeString(type);
        setText(str);

        // A GradientDrawable background is recolored in place, so its shape and corners stay. Any
        // other background, including none, is replaced by the plain color resource. Both branches
        // use message_type_default.
        if(getBackground() instanceof GradientDrawable){
            GradientDrawable myGrad = (GradientDrawable)getBackground();
            myGrad.setColor(getResources().getColor(idColor));
        }
        else
            setBackgroundResource(idColor);

        // TextUtils.isEmpty treats null as empty, so a null or blank label hides the view and
        // takes up no layout space.
        if(TextUtils.isEmpty(str))
            setVisibility(View.GONE);
        else
            setVisibility(View.VISIBLE);

    }
    public void setType(String  type,String str){
        int idColor = R.color.message_type_default;
        setText(str);

        if(getBackground() instanceof GradientDrawable){
            GradientDrawable myGrad = (GradientDrawable)getBackground();
            myGrad.setColor(getResources().getColor(idColor));
        }
        else
            setBackgroundResource(idColor);

        if(TextUtils.isEmpty(str))
            setVisibility(View.GONE);
        else
            setVisibility(View.VISIBLE);

    }


}
