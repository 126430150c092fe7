/*
 * Builds a list of answer options as radio buttons from the MSTCommon rows that match a language
 * and a flag, and later reads back which option is chosen and scores it. AnswerTypeRadioButton
 * must fill the LinearLayout before GetAnswerTypeRadioButtonID scans that same layout. The correct
 * answer is stored in every button's hint, so the second method needs no other shared state. Both
 * loops cast each child of the layout to RadioButton, so each inflated view added must itself be
 * that RadioButton.
 */
package com.zenmevia.bandhantod.Utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zenmevia.bandhantod.DataProvider.DataProvider;
import com.zenmevia.bandhantod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomiseView {
    public static void AnswerTypeRadioButton(final Context context,int Flag, DataProvider dp,int languageid,final LinearLayout LinearANS,int ans) {
        ArrayList<HashMap<String, String>> list = dp
                .getDynamicVal("Select * from MSTCommon Where LanguageID = "+languageid+" and Flag = " + Flag+"  order by Sequence");

        // Clearing first means calling this again for the next question replaces the options
        // instead of adding to them.
        LinearANS.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.quiz_activity_radiobutton, null);
            final RadioButton radioButton = (RadioButton) view.findViewById(R.id.bnRadio);
            radioButton.setText(list.get(i).get("Value"));
            // The row's ID becomes the button's view id, which is what GetAnswerTypeRadioButtonID
            // returns; a non-numeric ID throws NumberFormatException here.
            radioButton.setId(Integer.parseInt(list.get(i).get("ID")));
            // The expected answer id rides along in the hint so scoring can compare it with the
            // chosen button's id.
            radioButton.setHint(String.valueOf(ans));

            LinearANS.addView(view);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The buttons sit in a plain LinearLayout rather than a RadioGroup, so single
                    // choice is kept by unchecking every sibling and then restoring this button's
                    // own state.
                    for (int i = 0; i < LinearANS.getChildCount(); i++) {
                        RadioButton view = (RadioButton) LinearANS.getChildAt(i);
                        view.setChecked(false);
                    }
                    radioButton.setChecked(isChecked);

                }
            });
        }

    }
    public static  int GetAnswerTypeRadioButtonID(LinearLayout LinearANS,Validate validate)
    {
        // Both stay 0 when nothing is checked; if several were checked, the last one in layout
        // order wins.
        int GetAns = 0;
        int value = 0;
            for (int i = 0; i < LinearANS.getChildCount(); i++) {
                final RadioButton view = (RadioButton) LinearANS.getChildAt(i);
                if (view.isChecked()) {
                    GetAns = view.getId();
                    value = Integer.parseInt(view.getHint().toString());
                }
            }
        // A stored answer of 0 turns scoring off. For example, with hint "3" and the checked
        // button's id 3, NOOfRightAns goes up by one; with id 4 it stays the same.
        if(! (value==0))
        {
            if(value==GetAns)
            {
                validate.SaveSharepreferenceInt("NOOfRightAns",
                        Validate.RetriveSharepreferenceInt("NOOfRightAns") + 1);
            }
        }
            return GetAns;
    }
}
