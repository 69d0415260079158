/*
 * Shows a bottom sheet where the user picks message text size, alignment and style from three
 * spinners and toggles auto-expand. Each pick writes both the resolved value and the spinner
 * position into the "textSettingsPref" preferences, then asks the host, through TextSortSetting,
 * to reload its text settings. When the view is built, the stored positions are read back to
 * preselect each control, so the sheet opens on the last choice. The host activity should
 * implement TextSortSetting, and MyApplication.sLastActivity must be set before the view is
 * created.
 */
package com.tallatia.love_msgs.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.tallatia.love_msgs.R;
import com.tallatia.love_msgs.app.MyApplication;
import com.tallatia.love_msgs.interfaces.TextSortSetting;

public class TextBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Stays null when the host does not implement TextSortSetting, because the failed cast is only
     * printed; each call to it sits in a try block, so a null host just prints a stack trace.
     */
    TextSortSetting textSortSetting;
    private final String TAG = "TextBottomSheetDialog";
    SharedPreferences textSettings;
    /**
     * Each label array lines up index for index with its value array below, and the spinner
     * position is the shared index; for example, position 3 in the size spinner shows "18px" and
     * stores 18.
     */
    String[] textSizeArray = {"12px", "14px", "16px", "18px", "20px", "22px", "24px", "26px", "28px"};
    String[] textAlignmentArray = {"Left", "Center", "Right"};
    String[] textStyleArray = {"Normal", "Bold", "Italic", "Bold Italic"};
    private int[] textSizeArrayValue = {12, 14, 16, 18, 20, 22, 24, 26, 28};
    /**
     * Stored as Gravity constants, so readers of "textAlignment" get a gravity value, not the
     * label.
     */
    private int[] textAlignmentArrayValue = {Gravity.START, Gravity.CENTER, Gravity.END};
    /**
     * Stored as Typeface style constants rather than the label text.
     */
    private int[] textStyleArrayValue = {Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC};



    /**
     * Both attach overloads do the same cast; the support Fragment's Context overload also calls
     * the Activity one, so the cast can run twice with the same result.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            textSortSetting = (TextSortSetting) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            textSortSetting = (TextSortSetting) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.text_content_bottom_sheet, container, false);

        Spinner spinnerTextSize = (Spinner) v.findViewById(R.id.spinnerTextSize);
        Spinner spinnerTextAlignment = (Spinner) v.findViewById(R.id.spinnerTextAlignment);
        Spinner spinnerTextStyle = (Spinner) v.findViewById(R.id.spinnerTextStyle);
        Switch switchAutoExpand = (Switch) v.findViewById(R.id.switchAutoExpand);

        // Shared by all four listeners below; the try block at the end reads the same
        // "textSettingsPref" file to restore the controls.
        textSettings = MyApplication.sLastActivity.getSharedPreferences("textSettingsPref", Context.MODE_PRIVATE);


        // Overriding getView restyles only the closed spinner face (15 sp, right-aligned,
        // vertically centered); the open dropdown rows come from getDropDownView and keep the
        // layout's own styling.
        final ArrayAdapter<String> textSizeAdapter = new ArrayAdapter<String>(MyApplication.sLastActivity, R.layout.simple_dropdown_item, R.id.text1, textSizeArray) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(R.id.text1)).setTextSize(15);
                ((TextView) v.findViewById(R.id.text1)).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                return v;
            }


        };
        spinnerTextSize.setAdapter(textSizeAdapter);
        spinnerTextSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                Log.i(TAG, "positions is " + position + " item is " + textSizeArray[position]);

                // Both the value and the position are saved: the value for code that applies the
                // setting, the position so this spinner can be restored when the sheet reopens.
                SharedPreferences.Editor editor = textSettings.edit();
                editor.putInt("textSize", textSizeArrayValue[position]);
                editor.putInt("textSizePosition", position);
                editor.apply();

                // Runs after apply, so the host reads the new value; apply updates the in-memory
                // preferences at once even though the disk write is deferred.
                try {
                    textSortSetting.refreshTextSetting();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final ArrayAdapter<String> textAlignmentAdapter = new ArrayAdapter<String>(MyApplication.sLastActivity, R.layout.simple_dropdown_item, R.id.text1, textAlignmentArray) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(R.id.text1)).setTextSize(15);
                ((TextView) v.findViewById(R.id.text1)).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                return v;
            }


        };
        spinnerTextAlignment.setAdapter(textAlignmentAdapter);
        spinnerTextAlignment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.i(TAG, "positions is " + position + " item is " + textAlignmentArray[position]);

                SharedPreferences.Editor editor = textSettings.edit();
                // Same pattern as the size spinner: position 1 stores Gravity.CENTER together with
                // position 1.
                editor.putInt("textAlignment", textAlignmentArrayValue[position]);
                editor.putInt("textAlignmentPosition", position);
                editor.apply();

                try {
                    textSortSetting.refreshTextSetting();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<String> textStyleAdapter = new ArrayAdapter<String>(MyApplication.sLastActivity, R.layout.simple_dropdown_item, R.id.text1, textStyleArray) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(R.id.text1)).setTextSize(15);
                ((TextView) v.findViewById(R.id.text1)).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                return v;
            }


        };
        spinnerTextStyle.setAdapter(textStyleAdapter);
        spinnerTextStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "positions is " + position + " item is " + textStyleArray[position]);

                SharedPreferences.Editor editor = textSettings.edit();
                // Position 3 stores Typeface.BOLD_ITALIC together with position 3.
                editor.putInt("textStyle", textStyleArrayValue[position]);
                editor.putInt("textStylePosition", position);
                editor.apply();

                try {
                    textSortSetting.refreshTextSetting();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Auto-expand is only saved; unlike the spinners, it does not call refreshTextSetting, so
        // the host sees it the next time it reads the preferences.
        switchAutoExpand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedPreferences.Editor editor = textSettings.edit();
                editor.putBoolean("textAutoExpand", isChecked);
                editor.apply();

            }
        });

        // Restoring runs after the listeners are attached, so a selection change can fire
        // onItemSelected, which rewrites the same value and position and calls refreshTextSetting
        // again. The defaults are size position 2 (16), left alignment, normal style and
        // auto-expand off.
        try {
            SharedPreferences textSettings = MyApplication.sLastActivity.getSharedPreferences("textSettingsPref", Context.MODE_PRIVATE);
            int textSizePosition = textSettings.getInt("textSizePosition", 2);
            int textAlignmentPosition = textSettings.getInt("textAlignmentPosition", 0);
            int textStylePosition = textSettings.getInt("textStylePosition", 0);
            boolean textAutoExpand = textSettings.getBoolean("textAutoExpand", false);

            spinnerTextSize.setSelection(textSizePosition);
            spinnerTextAlignment.setSelection(textAlignmentPosition);
            spinnerTextStyle.setSelection(textStylePosition);
            switchAutoExpand.setChecked(textAutoExpand);
        }catch (Exception e){
            // An exception in any step here skips the steps after it and is only logged, leaving
            // those controls on their adapters' first item.
            Log.e(TAG, "perform wrong selection position on spinner");
        }

        return v;
    }


}
