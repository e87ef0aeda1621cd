/*
 * Fills a Spinner with string items through a new ArrayAdapter and preselects the item equal to a
 * given value.
 */
package com.jalvitro.equipinvmgr.common;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jalvitro.equipinvmgr.R;

import java.util.List;

/**
 * Spinnerユーティリティ
 */
public class SpinnerUtil {

    /**
     * 項目を設定し、selectedと一致する項目を選択する
     */
    public static void setItems(Spinner spinner, List<String> items, String selected) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, items);
        // The closed spinner uses the platform item layout, and the drop-down uses the app's own
        // layout.
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The first equal item is selected; a missing or null value leaves the selection as the
        // adapter set it.
        int position = items.indexOf(selected);
        if (position >= 0) spinner.setSelection(position);
    }
}
