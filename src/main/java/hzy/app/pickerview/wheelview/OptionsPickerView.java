/*
 * Shows a bottom-anchored dialog of three NumberPicker columns whose labels come from nested
 * lists: column two lists items2[first index] and column three lists items3[first index][second
 * index]. setPicker stores the lists and hides unused columns. Value-change listeners on the first
 * two columns refill the columns after them through linkWheels, and fill rebuilds one column's
 * labels and clamps its selection. setPicker should run before setSelectOptions, because the
 * latter reads the stored lists.
 */
package hzy.app.pickerview.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import hzy.app.pickerview.R;

/**
 * A bottom dialog with up to three linked wheel columns (the second follows the first, the third
 * the first two); confirm calls the listener with the chosen indices.
 */
public class OptionsPickerView<T> {

    /**
     * Receives the selected row of each column; a hidden column reports 0, and the fourth index is
     * always 0 here.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, int options4, View v);
    }

    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final TextView titleText;
    private List<T> items1;
    private List<? extends List<T>> items2;
    private List<? extends List<? extends List<T>>> items3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pickerview_options);
        titleText = dialog.findViewById(R.id.picker_title_text);
        wheels[0] = dialog.findViewById(R.id.picker_options1);
        wheels[1] = dialog.findViewById(R.id.picker_options2);
        wheels[2] = dialog.findViewById(R.id.picker_options3);
        for (NumberPicker wheel : wheels) {
            // Blocks focus on the picker's inner text field, so rows can only be scrolled, not
            // typed.
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
        }
        // Moving column one resets columns two and three to their first row; moving column two
        // keeps column one and resets column three. Column three has no listener because nothing
        // depends on it.
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> linkWheels(newVal, 0, 0));
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> linkWheels(wheels[0].getValue(), newVal, 0));
        dialog.findViewById(R.id.picker_cancel_text).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.picker_confirm_text).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOptionsSelect(wheels[0].getValue(), items2 == null ? 0 : wheels[1].getValue(),
                    items3 == null ? 0 : wheels[2].getValue(), 0, v);
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * A null options2 or options3 hides that column and makes linkWheels skip it. Each call starts
     * every column at row 0.
     */
    public void setPicker(List<T> options1, List<? extends List<T>> options2, List<? extends List<? extends List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        wheels[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        fill(wheels[0], options1, 0);
        linkWheels(0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        fill(wheels[0], items1, option1);
        linkWheels(wheels[0].getValue(), option2, option3);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * An index past the end of a list gives a null list, which fill shows as one blank row. Column
     * three reads the second column's value after that column was refilled and clamped, so option2
     * 9 with three second-level items uses items3[option1][2].
     */
    private void linkWheels(int option1, int option2, int option3) {
        if (items2 != null) {
            fill(wheels[1], option1 < items2.size() ? items2.get(option1) : null, option2);
        }
        if (items3 != null) {
            List<? extends List<T>> third = option1 < items3.size() ? items3.get(option1) : null;
            int second = wheels[1].getValue();
            fill(wheels[2], third != null && second < third.size() ? third.get(second) : null, option3);
        }
    }

    /**
     * A null or empty list still yields a one-entry array holding "", so the picker always has a
     * valid 0..0 range. Items implementing IPickerViewData supply their own text; others use
     * String.valueOf.
     */
    private void fill(NumberPicker wheel, List<T> items, int select) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // Displayed values are cleared before min and max change, so the old label array is never
        // paired with the new range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        // The selection is clamped into range: select 5 on three labels gives 2, and -1 gives 0.
        wheel.setValue(Math.max(0, Math.min(select, texts.length - 1)));
    }
}
