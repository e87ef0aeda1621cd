package com.jalvitro.equipinvmgr.scrollviewelement;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalvitro.equipinvmgr.resources.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * スクロールビューコントローラ(レスポンシブ対応)
 */
public class ScrollViewElementController {
    /** 管理する要素の一覧 **/
    private final List<ScrollViewElement> elements = new ArrayList<>();
    /** 親View(こいつはActivity部品であるViewGroup) **/
    private final ViewGroup vgRoot;
    /** 親View(ScrollView) **/
    public ScrollView getParent() {
        return svParent;
    }
    private final ScrollView svParent;

    /** 管理対象を設置するフィールド **/
    public LinearLayout getControlField() {
        return llField;
    }
    /**
     * The LinearLayout inside the ScrollView that holds the managed element views.
     */
    private final LinearLayout llField;

    public int getWidth() {
        return svParent.getWidth();
    }

    public int getHeight() {
        return svParent.getHeight();
    }

    private ScrollViewElementController(ViewGroup vgRoot, ScrollView svParent, LinearLayout llField) {
        this.vgRoot = vgRoot;
        this.svParent = svParent;
        this.llField = llField;
        // Runs after every layout pass, not only on rotation, and each call sets the LayoutParams
        // again.
        this.svParent.getViewTreeObserver().addOnGlobalLayoutListener(this::fixSizeByOrientation); // 向きが変わったらサイズ調整
    }

    /**
     * インスタンスを生成する
     * @param vgRoot 親View(こいつはActivity部品であるViewGroup)
     * @param svParent この要素の親にするスクロールビュー
     * @param llField 管理対象を設置するフィールド
     * @return 実体
     */
    public static ScrollViewElementController create(ViewGroup vgRoot, ScrollView svParent, LinearLayout llField) {
        return new ScrollViewElementController(vgRoot, svParent, llField);
    }

    /**
     * 指定した出現IDの要素が既に存在するか否か
     * @param elementId 調べる出現ID
     * @return 存在するならtrue、しないならfalse
     */
    private boolean existsView(int elementId) {
        // Searches the whole activity ViewGroup, not only the field, so a view already attached
        // anywhere with this id is rejected, and then the elements not yet applied to the field.
        return this.vgRoot.findViewById(elementId) != null
                || (elementId != View.NO_ID && this.elements.stream().anyMatch(e -> e.getId() == elementId));
    }

    /**
     * 要素を追加する
     * @param elements 追加する要素
     * @implSpec 出現IDが重複していたら追加しない
     */
    public void addElement(ScrollViewElement element) {
        // An element whose id is already in the field, or already added and not yet applied, is
        // skipped.
        if (existsView(element.getId())) return;
        element.setParent(this);
        this.elements.add(element);
    }

    /**
     * 指定した要素を取得する(そのまま変更したら反映)
     * @param elementId 要素の出現ID
     * @return 指定した要素
     */
    public View getElementView(int elementId) {
        // Linear scan that returns the first child with a matching id, or null.
        for (int i = 0; i < llField.getChildCount(); i++) {
            if (llField.getChildAt(i).getId() == elementId) {
                return llField.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * 指定した要素にレイアウトパラメーターを適用する
     * @param elementId 要素の出現ID
     * @param layoutParams 指定するレイアウトパラメーター
     */
    public void applyLayoutParamsOfElement(int elementId, ViewGroup.LayoutParams layoutParams) {
        int len = llField.getChildCount();
        for (int i = 0; i < len; i++) {
            if (llField.getChildAt(i).getId() == elementId) {
                llField.getChildAt(i).setLayoutParams(layoutParams);
                break;
            }
        }
    }

    /**
     * 保持する要素をフィールドへ設置する
     */
    public void applyElementsToField() {
        // Adds each element's view once; calling this twice adds the same view twice, which throws
        // because the view already has a parent.
        this.elements.forEach(ele -> llField.addView(ele.getBaseView()));
    }

    /**
     * 向きを変更した場合に呼び出され# 向き->インスタンス->要素の順で変えていく
     */
    public void fixSizeByOrientation() {
        // Orientations other than portrait and landscape leave the sizes unchanged.
        switch (Resources.getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                this.fixHeightOfElements();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                this.fixWidthOfElements();
                break;
        }
    }

    /**
     * 横向けサイズ整形
     */
    public void fixWidthOfElements() {
        this.elements.forEach(ScrollViewElement::fixWidth);
    }

    /**
     * 縦向けサイズ整形
     */
    public void fixHeightOfElements() {
        this.elements.forEach(ScrollViewElement::fixHeight);
    }
}
